/*
 * Presents channels of the v3 channel list in the shape the older screens use. of copies fields
 * out of a ChannelList, while access checks, availability and playback look the ChannelList for
 * the same id up again on every call and delegate to it. A single channel comes from the list, and
 * from GET channels/{id} only when the list lacks it; favourites come from UsersChannel. The guide
 * is fetched one day at a time and cached per instance, and all and firstActive read that cache.
 * Playback writes static state shared by every instance, which the start callback and fixStartPlay
 * clear again.
 */
package ag.a24h.api.models;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.system.Cover;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A channel as the older screens see it (GET channels/{id}): {"id":1,"name","num","hd",
 * "ar":"16:9","archived_days","real_archived_days","icon":url,"screen_url":url,"cover":{Cover}}.
 * Access, archive and playback are those of the channel list (v3.ChannelList) for the same id;
 * the guide is GET channels/{id}/schedules?date=YYYY-MM-DD (old Schedule entries).
 */
public class Channel extends DataObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Channel[] channels);
    }

    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Channel channel);
    }

    /**
     * The stream types and stream of the older player are those of models.Stream.
     */
    public static class Stream extends ag.a24h.api.models.Stream {
    }

    /**
     * Set by playBack: true when the last start asked for time 0.
     */
    public static boolean bPlaybackLive = true;
    /**
     * Set by playBack from its live argument; the short overloads pass time == 0.
     */
    public static boolean bPlaybackGuideLive = false;
    /**
     * True from a playBack request until its start callback runs or fixStartPlay resets it.
     */
    public static boolean startingPlayback = false;
    /**
     * The channel last passed to playBack, shared by all instances.
     */
    public static Channel current = null;

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public int num;
    @SerializedName("hd")
    public boolean hd;
    /**
     * Kept by of when the list gives no ratio.
     */
    @SerializedName("ar")
    public String ar = "16:9";
    @SerializedName("archived_days")
    public int archived_days;
    @SerializedName("real_archived_days")
    public int real_archived_days;
    /**
     * of copies no icon, so channels built from the list keep this empty string, which getImage
     * falls back to.
     */
    @SerializedName("icon")
    public String icon = "";
    @SerializedName("screen_url")
    public String screenUrl;
    @SerializedName("cover")
    public Cover cover;

    /**
     * The guide loaded by guideList, by day.
     */
    protected transient HashMap<String, Schedule[]> guide = new HashMap<>();

    @Override
    public long getId() {
        return id;
    }

    /**
     * Looked up again on every call, so results follow the current list; callers treat null as a
     * channel the list lacks.
     */
    protected ChannelList list() {
        return ChannelList.get(id);
    }

    /**
     * The older view of a channel of the channel list.
     */
    public static Channel of(ChannelList list) {
        if (list == null) return null;
        Channel c = new Channel();
        c.id = (int) list.getId();
        c.name = list.name;
        c.num = list.num;
        c.hd = list.isHd;
        c.archived_days = list.getArchivedDaysMain();
        c.real_archived_days = list.getArchivedDays();
        c.cover = list.cover;
        String ar = list.getAspectRatio();
        // A null or empty ratio leaves the 16:9 default.
        if (ar != null && !ar.isEmpty()) c.ar = ar;
        return c;
    }

    public static Channel get(long id) {
        return of(ChannelList.get(id));
    }

    /**
     * Answers synchronously when the channel list has the id; otherwise it fetches and parses GET
     * channels/{id}, and a parse failure becomes onError with code -1. A fetched channel is stored
     * nowhere, so a later call fetches it again.
     */
    public static void one(int id, final LoaderOne loader) {
        Channel known = get(id);
        if (known != null) {
            if (loader != null) loader.onLoad(known);
            return;
        }
        DataSource.call(new String[]{"channels", String.valueOf(id)}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Channel c = new Gson().fromJson(response, Channel.class);
                    if (loader != null) loader.onLoad(c);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null);
    }

    /**
     * The favourite channels of the user, in their order.
     */
    public static void favorites(final Loader loader) {
        // Loads user channels with the first argument true, then reads the favourite ids in order
        // from UsersChannel.getFavorites. Ids missing from the channel list are dropped silently,
        // so the result can be shorter than the favourites.
        UsersChannel.load(true, new UsersChannel.Loader() {
            @Override
            public void onLoad(UsersChannel[] items) {
                ArrayList<Channel> list = new ArrayList<>();
                for (Long id : UsersChannel.getFavorites()) {
                    Channel c = get(id);
                    if (c != null) list.add(c);
                }
                if (loader != null) loader.onLoad(list.toArray(new Channel[0]));
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    /**
     * False for a channel missing from the list; otherwise the list's access(0).
     */
    public boolean access() {
        ChannelList list = list();
        return list != null && list.access(0);
    }

    /**
     * Both treat a channel missing from the list as unavailable; this one uses the list's
     * NotAvailable, NotAvailableReal its NotAvailableGlobal.
     */
    public boolean NotAvailable(long time) {
        ChannelList list = list();
        return list == null || list.NotAvailable(time);
    }

    public boolean NotAvailableReal(long time) {
        ChannelList list = list();
        return list == null || list.NotAvailableGlobal(time);
    }

    /**
     * Tells the user why the channel (at that time) cannot be played.
     */
    public void accessMessage(long time) {
        accessMessage(id, time);
    }

    /**
     * Only a nonzero time on a paid channel that is unavailable then gets the no-archive message.
     * Every other case, including time 0 or a channel missing from the list, gets the no-access
     * message plus the channel_no_access action with the id.
     */
    public static void accessMessage(long id, long time) {
        ChannelList list = ChannelList.get(id);
        if (time != 0 && list != null && list.isPayd() && list.NotAvailable(time))
            GlobalVar.GlobalVars().error(new Message(WinTools.getString(R.string.no_archive)), 4);
        else {
            GlobalVar.GlobalVars().error(new Message(WinTools.getString(R.string.data_channel_no_access)), 4);
            GlobalVar.GlobalVars().action("channel_no_access", id);
        }
    }

    public static void accessMessage(long id, boolean atTime) {
        // atTime passes now in Unix seconds minus one. For example, currentTimeMillis 1000000500
        // gives 1000000 - 1 = 999999, so the archive branch can apply. false passes 0, which
        // always takes the no-access branch.
        accessMessage(id, atTime ? System.currentTimeMillis() / 1000 - 1 : 0);
    }

    /**
     * bg prefers cover.bg and dark prefers cover.dark_bg. Any type, including those two when their
     * image is null, then falls to cover.color_bg and finally to icon.
     */
    public String getImage(String type) {
        if (cover != null) {
            if ("bg".equals(type) && cover.bg != null) return cover.bg;
            if ("dark".equals(type) && cover.dark_bg != null) return cover.dark_bg;
            if (cover.color_bg != null) return cover.color_bg;
        }
        return icon;
    }

    /**
     * Loads the guide of one day (date as YYYY-MM-DD).
     */
    public void guideList(final String day, final Schedule.Loader loader) {
        // A cached day answers synchronously with no request. Only a successful parse is cached,
        // so a day that failed is requested again on the next call.
        Schedule[] known = guide.get(day);
        if (known != null) {
            if (loader != null) loader.onLoad(known);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("date", day);
        DataSource.call(new String[]{"channels", String.valueOf(id), "schedules"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Schedule[] list = new Gson().fromJson(response, Schedule[].class);
                    // An empty body parses to null and is cached as an empty day, so that day is
                    // not requested again.
                    if (list == null) list = new Schedule[0];
                    guide.put(day, list);
                    if (loader != null) loader.onLoad(list);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, params);
    }

    /**
     * Every loaded guide entry, in time order.
     */
    public Schedule[] all() {
        // Merges the cached days in HashMap order and sorts by timestamp, so the order holds
        // however the days were loaded. Entries present in two days appear twice, and an empty
        // cache gives an empty array.
        ArrayList<Schedule> list = new ArrayList<>();
        for (Schedule[] day : guide.values())
            java.util.Collections.addAll(list, day);
        list.sort((a, b) -> Long.compare(a.timestamp, b.timestamp));
        return list.toArray(new Schedule[0]);
    }

    /**
     * The loaded entry on air now.
     */
    public Schedule firstActive() {
        // An entry is on air when timestamp <= now < etm(), for example 1000 <= 1500 < 1800. The
        // earliest such entry of the sorted list wins, and the result is null when no loaded day
        // covers now.
        long now = System.currentTimeMillis() / 1000;
        for (Schedule s : all())
            if (s.timestamp <= now && now < s.etm()) return s;
        return null;
    }

    /**
     * Clears a start left pending, so the next start goes through.
     */
    public void fixStartPlay() {
        // Resets the shared flag and the list's load flag through setIsLoad(false); when the list
        // lacks the channel, only the flag is reset.
        startingPlayback = false;
        ChannelList list = list();
        if (list != null) list.setIsLoad(false);
    }

    /**
     * Live start: time 0 with live true, and user is passed as both user and show.
     */
    public void startPlayBack(boolean user, Runnable started) {
        playBack(0, true, user, user, started);
    }

    public void startPlayBack(long time, boolean user, Runnable started) {
        // live is true only for time 0, so an archive time plays as non-live.
        playBack(time, time == 0, user, user, started);
    }

    public boolean playBack(long time, boolean user, Runnable started) {
        return playBack(time, time == 0, user, user, started);
    }

    /**
     * Plays the channel (time in seconds, 0 = live) through the channel list; started runs when
     * it starts.
     */
    public boolean playBack(long time, boolean live, boolean user, boolean show, final Runnable started) {
        // When the list lacks the channel, nothing starts: the user gets accessMessage and the
        // method returns false. True only means the start was requested, not that it succeeded.
        ChannelList list = list();
        if (list == null) {
            accessMessage(id, time);
            return false;
        }
        // The shared state is set before the request, so it already names this channel while the
        // start is pending.
        bPlaybackLive = time == 0;
        bPlaybackGuideLive = live;
        current = this;
        startingPlayback = true;
        // startingPlayback is cleared for every result. started runs only on ok, access shows the
        // message for the same time, and any other result gives the user nothing.
        list.startPlayBack(time, user, null, null, (Start) type -> {
            startingPlayback = false;
            if (type == StartType.ok) {
                if (started != null) started.run();
            } else if (type == StartType.access)
                accessMessage(id, time);
        });
        return true;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
