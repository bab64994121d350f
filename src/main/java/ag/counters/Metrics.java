package ag.counters;

import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.common.tools.WinTools;
import ag.counters.metrics.MetricsTransport;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeMap;

/**
 * The app's usage counter: which page is open and where the user came from, events on a page,
 * and playback (start, progress marks, errors). Every hit goes out through
 * {@link MetricsTransport} as a signed GET to R.string.metrics_url + name, where name is
 * "event", "playback", "playback_start" or "playback_error" (sig = md5(metrics_key + the values
 * in key order)). It joins the older ag.a24h.api.Metrics (whose page/back/event/playback forms it
 * keeps) with the transport; the page bookkeeping is kept even while nothing can be sent.
 */
public class Metrics {
    private static final String TAG = Metrics.class.getSimpleName();

    public static final String EVENT = "event";
    public static final String PLAYBACK = "playback";
    public static final String PLAYBACK_START = "playback_start";
    public static final String PLAYBACK_ERROR = "playback_error";

    private static final String START = "start";
    private static final int MAX_PAGES = 50;

    private static final ArrayList<String> pages = new ArrayList<>();
    private static String currentPage = START;
    private static String lastPage = START;
    private static boolean appIsStarted = false;
    private static final HashSet<String> unique = new HashSet<>();

    private static long currentChannel = 0;

    // ---------------------------------------------------------------- pages

    public static String getCurrentPage() {
        return currentPage;
    }

    public static boolean getAppIsStarted() {
        return appIsStarted;
    }

    /**
     * Set once the first data load after start is done; hits carry it as "st".
     */
    public static void setAppIsStarted(boolean started) {
        appIsStarted = started;
    }

    /**
     * A page (screen, dialog) opened from a list or menu, without an object.
     */
    public static void pageIndex(String page) {
        page(page, 0);
    }

    /**
     * A page opened for an object (value is its id).
     */
    public static void page(String page, long value) {
        page(page, String.valueOf(value));
    }

    public static void page(String page, String value) {
        open(page);
        send(page, "init", value, null, null);
    }

    /**
     * Back on a page opened earlier: the pages opened after it are left.
     */
    public static void back(String page) {
        back(page, "0");
    }

    public static void back(String page, long value) {
        back(page, String.valueOf(value));
    }

    public static void back(String page, String value) {
        if (page == null)
            return;
        int i = pages.lastIndexOf(page);
        if (i >= 0) {
            while (pages.size() > i + 1)
                pages.remove(pages.size() - 1);
            change(page);
        } else {
            open(page);
        }
        send(page, "back", value, null, null);
    }

    /**
     * Back to the page before the current one.
     */
    public static void backPage() {
        backPage(0);
    }

    public static void backPage(long value) {
        if (pages.size() > 1)
            pages.remove(pages.size() - 1);
        String page = pages.isEmpty() ? lastPage : pages.get(pages.size() - 1);
        if (pages.isEmpty())
            pages.add(page);
        change(page);
        send(page, "back", String.valueOf(value), null, null);
    }

    /**
     * Back to the page that was current before the last page change.
     */
    public static void backLast() {
        back(lastPage);
    }

    private static void open(String page) {
        if (!pages.isEmpty() && pages.get(pages.size() - 1).equals(page)) {
            change(page);
            return;
        }
        pages.add(page);
        while (pages.size() > MAX_PAGES)
            pages.remove(0);
        change(page);
    }

    private static void change(String page) {
        if (!currentPage.equals(page)) {
            lastPage = currentPage;
            currentPage = page;
        }
    }

    // ---------------------------------------------------------------- events

    public static void event(String event) {
        event(event, 0);
    }

    public static void event(String event, long value) {
        send(currentPage, event, String.valueOf(value), null, null);
    }

    /**
     * An event with a second value (e.g. the place of an item: "column x row").
     */
    public static void event(String event, long value, String value2) {
        send(currentPage, event, String.valueOf(value), value2, null);
    }

    /**
     * An event with a second value and the target it leads to (e.g. "offer").
     */
    public static void event(String event, long value, String value2, String target) {
        send(currentPage, event, String.valueOf(value), value2, target);
    }

    public static void eventTarget(String event, long value, String target) {
        send(currentPage, event, String.valueOf(value), null, target);
    }

    /**
     * Counted once per run of the app.
     */
    public static void eventUnique(String event) {
        if (unique.add(event))
            event(event, 0);
    }

    /**
     * An event of the app as a whole (sign-in, token, device), not of the page in front.
     */
    public static void eventGlobal(String event) {
        send("global", event, "0", null, null);
    }

    private static void send(String page, String event, String value, String value2, String target) {
        Log.i(TAG, String.format("metrics: last_page:%s\t=>\tpage:%s\t\tevent:%s\tvalue:%s", lastPage, page, event, value));
        MetricsTransport transport = transport();
        if (transport == null)
            return;
        TreeMap<String, String> params = common(transport, MetricsTransport.intCounter());
        params.put("p", page);
        params.put("pp", lastPage);
        params.put("t", event);
        params.put("v", value == null ? "" : value);
        if (value2 != null) params.put("v2", value2);
        if (target != null) params.put("tg", target);
        transport.call(EVENT, params);
    }

    // ---------------------------------------------------------------- playback

    /**
     * A playback has started (live or archive of a channel). The progress marks of
     * {@link MetricsPlayback} count from here.
     */
    public static void playbackStart(String stat, long channelId, Content parentContent, ScheduleContent scheduleContent,
                                     int userStart, long time, int type) {
        long program = scheduleContent != null ? scheduleContent.getId() : 0;
        MetricsPlayback.addPlayback(channelId, time, program, userStart, stat == null ? "" : stat);
        if (currentChannel != channelId) {
            MetricsTransport.intCounterPlayback();
            currentChannel = channelId;
        }
        MetricsTransport transport = transport();
        if (transport == null)
            return;
        TreeMap<String, String> params = common(transport, MetricsTransport.getCounterPlayback());
        params.put("stat", stat == null ? "" : stat);
        params.put("cn", String.valueOf(channelId));
        params.put("sch", String.valueOf(program));
        params.put("cnt", parentContent != null ? parentContent.getStringId() : "0");
        params.put("us", String.valueOf(userStart));
        params.put("pos", String.valueOf(time));
        params.put("type", String.valueOf(type));
        params.put("p", currentPage);
        transport.call(PLAYBACK_START, params);
    }

    /**
     * The player's position (seconds) of the stream with this stat id; a passed mark is sent
     * once through {@link #playback(MetricsPlayback, int)}.
     */
    public static void playbackUpdate(String stat, long position) {
        MetricsPlayback.update(stat, position);
    }

    /**
     * A progress mark of a playback (type 2…7 for 2, 5, 10, 20, 30 and 40 minutes).
     */
    public static void playback(MetricsPlayback playback, int type) {
        MetricsTransport transport = transport();
        if (transport == null || playback == null)
            return;
        TreeMap<String, String> params = common(transport, MetricsTransport.getCounterPlayback());
        params.put("type", String.valueOf(type));
        params.put("cn", String.valueOf(playback.getChannel()));
        params.put("pr", String.valueOf(playback.getProgram()));
        params.put("vi", String.valueOf(playback.getVideo()));
        params.put("ep", String.valueOf(playback.getEpisode()));
        params.put("pos", String.valueOf(playback.getPosition()));
        params.put("us", String.valueOf(playback.getPlaybackStart()));
        transport.call(PLAYBACK, params);
    }

    /**
     * A player failed: its error code and kind, the stream type and address, the position
     * (seconds), the message and what was playing (library or channel id).
     */
    public static void playbackError(int code, String type, long streamType, String url, long position,
                                     String message, long libraryId, long channelId) {
        Log.i(TAG, "playbackError: " + code + " " + type + " " + message);
        MetricsTransport transport = transport();
        if (transport == null)
            return;
        TreeMap<String, String> params = common(transport, MetricsTransport.intCounter());
        params.put("code", String.valueOf(code));
        params.put("et", type == null ? "" : type);
        params.put("stp", String.valueOf(streamType));
        params.put("url", url == null ? "" : url);
        params.put("pos", String.valueOf(position));
        params.put("msg", message == null ? "" : message);
        params.put("lib", String.valueOf(libraryId));
        params.put("cn", String.valueOf(channelId));
        params.put("p", currentPage);
        transport.call(PLAYBACK_ERROR, params);
    }

    // ---------------------------------------------------------------- transport

    /**
     * The transport reads its settings from the resources, so it is made only once a context
     * exists; before that the hits are only logged.
     */
    private static MetricsTransport transport() {
        if (WinTools.getContext() == null)
            return null;
        try {
            MetricsTransport transport = MetricsTransport.getMetricsTransport();
            return transport.getSession() == null ? null : transport;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static TreeMap<String, String> common(MetricsTransport transport, long counter) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("did", nz(transport.getDeviceSerials()));
        params.put("sid", nz(transport.getSession()));
        params.put("vd", nz(transport.getVendor()));
        params.put("ver", nz(transport.getVersion()));
        params.put("av", String.valueOf(MetricsTransport.getAppVersion()));
        params.put("sv", String.valueOf(MetricsTransport.getAppStartVersion()));
        params.put("c", String.valueOf(counter));
        params.put("gi", String.valueOf(transport.addGlobalIndex()));
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("st", appIsStarted ? "1" : "0");
        if (Profiles.current != null) {
            params.put("pf", nz(Profiles.current.id));
            if (Profiles.current.profile != null && Profiles.current.profile.id != null)
                params.put("pt", String.valueOf(Profiles.current.profile.id));
        }
        if (Users.user != null) {
            params.put("uid", String.valueOf(Users.user.id));
            // the transport signs this key with the user's subscriptions
            params.put("ss", nz(Users.getCurrentUserSubscriptions()));
        }
        return params;
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
