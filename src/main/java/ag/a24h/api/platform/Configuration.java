/*
 * Holds the platform settings in one static instance that starts with the field defaults. load
 * fetches the configuration, parses it with Gson and swaps it in. The static getters read
 * whichever instance is current, so the same getters serve callers before and after a load.
 */
package ag.a24h.api.platform;

import ag.a24h.api.Message;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of the platform for the app (GET platform/configuration): {"stop_hls_migration":false,
 * "min_search_chars":2,"playback_stat_report_interval":60,"bouncing_interval":800,
 * "catchup_blackout_safe_area":60,"catchup_blackout_mattress_url":url,
 * "catchup_blackout_mattress_screenshot_url":url}. Until it is loaded the getters give those
 * defaults (no mattress).
 */
public class Configuration extends DataObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Configuration configuration);
    }

    @SerializedName("stop_hls_migration")
    public boolean stopHLSMigration = false;
    @SerializedName("min_search_chars")
    public int minSearchChars = 2;
    @SerializedName("playback_stat_report_interval")
    public long playbackStatReportInterval = 60;
    @SerializedName("bouncing_interval")
    public long bouncingInterval = 800;
    @SerializedName("catchup_blackout_safe_area")
    public long catchupBlackoutSafeArea = 60;
    @SerializedName("catchup_blackout_mattress_url")
    public String catchupBlackoutMattressUrl;
    @SerializedName("catchup_blackout_mattress_screenshot_url")
    public String catchupBlackoutMattressScreenshotUrl;

    /**
     * Replaced as a whole and never changed field by field. Gson builds objects through the
     * no-argument constructor, so keys missing from an answer keep the defaults written above.
     */
    protected static Configuration current = new Configuration();

    public static void load(final Loader loader) {
        DataSource.call(new String[]{"platform", "configuration"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Configuration c = new Gson().fromJson(response, Configuration.class);
                    // fromJson gives null for an empty body. The earlier configuration then stays,
                    // and the loader still receives it.
                    if (c != null) current = c;
                    if (loader != null) loader.onLoad(current);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    // A malformed body reaches the loader as code -1 with the parser's message,
                    // and current keeps its previous value.
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                // Request errors pass through with their own code and message, and current is left
                // untouched.
                if (loader != null) loader.onError(code, message);
            }
        }, null, false);
    }

    public static boolean getStopHLSMigration() {
        return current.stopHLSMigration;
    }

    public static int getMinSearchChars() {
        return current.minSearchChars;
    }

    /**
     * Seconds between two saves of the watch position.
     */
    public static long getPlaybackStatReportInterval() {
        return current.playbackStatReportInterval;
    }

    /**
     * Milliseconds the search waits after the last key before it asks.
     */
    public static long getBouncingInterval() {
        return current.bouncingInterval;
    }

    /**
     * Seconds at both ends of a blacked-out programme that may still be watched.
     */
    public static long getCatchupBlackoutSafeArea() {
        return current.catchupBlackoutSafeArea;
    }

    public static String getCatchupBlackoutMattressUrl() {
        // Null until a loaded answer supplies it, since this field has no default.
        return current.catchupBlackoutMattressUrl;
    }

    public static String getCatchupBlackoutMattressScreenshotUrl() {
        return current.catchupBlackoutMattressScreenshotUrl;
    }
}
