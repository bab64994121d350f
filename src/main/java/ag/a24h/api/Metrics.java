/*
 * Sends analytics hits to a metrics server as signed HTTP GET requests. Static entry points (page,
 * back, backPage, event, playback) lazily create one shared instance through init(). That instance
 * loads its configuration from app resources and builds a query string plus an MD5 "sig" over the
 * same values. call() fires the request only when metrics are enabled. Static fields carry the
 * current and previous page, a navigation counter and the playback channel counter across calls,
 * so the order in which page and event calls arrive changes what is reported.
 */
package ag.a24h.api;

import ag.a24h.R;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

import com.jaredrummler.android.device.DeviceName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.sentry.Sentry;
import io.sentry.event.BreadcrumbBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Metrics {

    private static final String TAG = Metrics.class.getSimpleName();
    /**
     * Stays true until resources were reachable and loaded, so every later init() retries
     * initData() until a context exists.
     */
    protected boolean needInitData = true;

    private String baseUrl;
    private String Version;
    private int timeOut;
    private String metrics_key;
    /**
     * Starts false, so call() sends nothing while configuration is not yet loaded or when the
     * resource flag disables metrics.
     */
    private boolean useMetrics = false;
    private String device_serials;
    private String session;
    private String userAgent;
    private final String vendor = "androidSTB";

    /**
     * currentPage and lastPage are static and updated only in call_event when the page differs,
     * forming a one-step history used by backPage and the "pp" parameter.
     */
    private static String currentPage = "start";
    private static long nCounter = 0;

    private static String lastPage = "start";
    private static Metrics self;

    /**
     * Last channel passed to playback(); a change of channel is what advances nPlaybackCounter.
     */
    private static long currentChannel = 0;
    private static long nPlaybackCounter = 0;


    private Metrics() {
        initData();
    }

    /**
     * Reads URL, version, timeout, key and the enabled flag from resources, and the device id from
     * the secure settings ANDROID_ID. It also creates a session id and records session, serial and
     * version as Sentry breadcrumbs. It does nothing if already initialised or if no context or
     * resources are available yet.
     */
    protected void initData() {
        if (needInitData && WinTools.getContext() != null &&
                WinTools.getContext().getResources() != null) {
            Resources resources = WinTools.getContext().getResources();
            useMetrics = resources.getBoolean(R.bool.metrics_use);
            baseUrl = resources.getString(R.string.metrics_url);
            Version = String.valueOf(resources.getInteger(R.integer.metrics_version));
            timeOut = resources.getInteger(R.integer.metrics_timeout);
            metrics_key = resources.getString(R.string.metrics_key);
            device_serials = Settings.Secure.getString(WinTools.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Session id is the 32-char MD5 hex of a random fraction of the current time, so each
            // initialisation gets a new id.
            session = md5("" + (Math.random() * System.currentTimeMillis()));

            // userAgent stays null when the app object is missing; the HTTP client is then given a
            // null agent.
            if (GlobalVar.GlobalVars().app() != null) {
                userAgent = DeviceName.getDeviceName() +
                        " v:" + GlobalVar.GlobalVars().app().getResources().getInteger(ag.a24h.R.integer.ver);
            }

            Sentry.getContext().recordBreadcrumb(
                    new BreadcrumbBuilder().setMessage("session: " + session).build()
            );
            Map<String, String> data = new HashMap<>();
            data.put("session", session);
            data.put("serials", device_serials);
            Sentry.getContext().recordBreadcrumb(
                    new BreadcrumbBuilder().setData(data).build()
            );
            Sentry.getContext().recordBreadcrumb(
                    new BreadcrumbBuilder().setMessage("device_serials:" + device_serials).build()
            );
            if (GlobalVar.GlobalVars().app() != null) {
                Sentry.getContext().recordBreadcrumb(
                        new BreadcrumbBuilder().setMessage("version:" + GlobalVar.GlobalVars().app().getResources().getInteger(ag.a24h.R.integer.ver)).build()
                );
            }

            needInitData = false;
        }
    }

    /**
     * Creates the singleton on first use; afterwards it only retries initData(), which is a no-op
     * once loaded.
     */
    private static void init() {
        if(self == null) {
            self = new Metrics();
        } else {
            self.initData();
        }
    }

    public static void page(String page, long caller){
        page(page, String.valueOf(caller));
    }

    /**
     * Counts a page view and reports it as event type "init" on that page; call_event then makes
     * it the current page.
     */
    public static void page(String page, String caller){
        nCounter++;
        String value = caller;
        event(page, "init", value);
    }

    public static void back(String page, String caller){
        nCounter++;
        String value = caller;
        event(page, "back", value);
    }


    /**
     * Reports "back" against the previous page, which also swaps the pages: after start→home,
     * backPage sends p=start, pp=home and makes start current again.
     */
    public static void backPage(long caller){
        nCounter++;
        String value = String.valueOf(caller);
        event(lastPage, "back", value);
    }



    /**
     * Attaches the event to the current page without bumping nCounter, so it carries the same
     * counter as the last page or back hit.
     */
    public static void event(String event, long value){
        event(currentPage, event, String.valueOf(value));
    }

    public static void event(String event, String value){
        event(currentPage, event, value);
    }


    private static void event(String page, String event, String value){
        init();
        self.call_event(page, event, value);
    }

    /**
     * Updates the page history, then builds the parameter map and its signature and hands the URL
     * to call().
     */
    private void call_event(String page, String event, String value){

        // lastPage is updated before logging and before "pp" is set, so "pp" always names the page
        // left, not the one entered.
        if(!currentPage.equals(page)){
            lastPage = currentPage;
            currentPage = page;
        }

        Log.i(TAG, String.format("metrics coll: last_page:%s\t=>\tpage:%s\t\tevent:%s\tvalue:%s", lastPage, page, event, value));

        HashMap<String, String> params = new HashMap<>();
        params.put("did", device_serials);
        params.put("sid", session);
        params.put("p", page);
        params.put("t", event);
        params.put("v", value);
        params.put("c", String.valueOf(nCounter));
        params.put("pp", lastPage);
        params.put("vd", vendor);
        String pf = "";
        String pt = "";
        // Profile id and profile type are sent only when a profile is selected; otherwise pf and
        // pt stay empty and add nothing to the signed string.
        if(Profiles.current != null) {
            pf = Profiles.current.id;
            params.put("pf", pf);
            pt = String.valueOf(Profiles.current.profile.id);
            params.put("pt", pt);
        }
        params.put("ver", Version);
        // The signature covers values in this fixed order, independent of the HashMap iteration
        // order used for the query string. The key is prepended, so the server can only check it
        // if it concatenates the same fields in the same order.
        String key = this.metrics_key + this.device_serials + event + page +lastPage+ pf + pt + this.session + this.nCounter + value + this.vendor + this.Version;
        params.put("sig", md5(key));

        String url = this.baseUrl + "event?";
        StringBuilder Str = new StringBuilder(url);
        // Appends key=value& for each entry with no escaping, leaving a trailing '&'; values
        // containing spaces or '&' reach the URL raw because client encoding is off.
        for (Map.Entry<String, String> entry: params.entrySet()) {
            Str.append(entry.getKey());
            Str.append("=");
            Str.append(entry.getValue());
            Str.append("&");
        }
        url = Str.toString();
        call(url);
    }


    /**
     * Increments the playback counter only when the channel id differs from the previous call, so
     * repeated hits on one channel share a counter value.
     */
    public static void playback(long ChannelID, long ChannelNumber, long Сategory_InGroup){
        init();
        if(currentChannel != ChannelID) {
            nPlaybackCounter++;
            currentChannel = ChannelID;
        }
        self.call_playback(ChannelID, ChannelNumber, Сategory_InGroup);
    }

    private void call_playback(long ChannelID, long ChannelNumber, long Сategory_InGroup){
        HashMap<String, String> params = new HashMap<>();
        params.put("did", device_serials);
        params.put("sid", session);
        params.put("cn", String.valueOf(ChannelID));
        params.put("ps", String.valueOf(ChannelNumber));
        params.put("g", String.valueOf(Сategory_InGroup));
        params.put("c", String.valueOf(nPlaybackCounter));
        params.put("vd", vendor);

        // Signed string order: key, device, session, channel id, number, category, counter,
        // vendor.
        String key = this.metrics_key + this.device_serials + this.session + ChannelID + ChannelNumber + Сategory_InGroup + this.nPlaybackCounter + this.vendor;
        params.put("sig", md5(key));

        String url = this.baseUrl + "playback?";
        StringBuilder Str = new StringBuilder(url);
        for (Map.Entry<String, String> entry: params.entrySet()) {
            Str.append(entry.getKey());
            Str.append("=");
            Str.append(entry.getValue());
            Str.append("&");
        }
        url = Str.toString();
        call(url);
    }



    /**
     * A new AsyncHttpClient is made per hit, with the configured timeout; success and failure are
     * only logged with status and elapsed milliseconds.
     */
    private void call(String url){
        if(!useMetrics)
            return;

        try {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.setLoggingEnabled(false);
            httpClient.setUserAgent(userAgent);
            httpClient.setTimeout(timeOut);

            //inside will replace space to %20,  and % remove, string %20 becout %%20
            httpClient.setURLEncodingEnabled(false);

            // Start time captured for the elapsed-time figure logged in both callbacks.
            final long tm = System.currentTimeMillis();

            httpClient.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.i(TAG, "url:" + url + " status: " + statusCode + " time:" + (System.currentTimeMillis() - tm));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                    Log.i(TAG, "url:" + url + " status: " + statusCode + " time:" + (System.currentTimeMillis() - tm));
                }
            });
        } catch (NoSuchMethodError e){
            // These errors are printed and swallowed, so a failed send never reaches the caller.
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }


    /**
     * Returns lowercase hex of the MD5 of the string's default-charset bytes, two characters per
     * byte, or "" if MD5 is unavailable.
     */
    private String md5(String s) {
        byte[] bytes = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            bytes = messageDigest.digest();

            final StringBuilder hexString = new StringBuilder();
            for (final byte aMd5bytes : bytes) {
                // The 0xFF mask turns a negative byte into 0..255 (byte -1 becomes "ff"), and the
                // padding makes 0x0A become "0a" rather than "a".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMd5bytes));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}// class
