package ag.common.data;

import ag.a24h.api.FailOver;
import ag.a24h.api.Message;
import ag.a24h.common.EventsActivity;
import ag.common.tools.GlobalVar;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Polls GET failover while an activity runs. When the server reports fail-over enabled with a
 * reserve address, every later request goes to that address and FailOver.isFailOver is set
 * (errors are then kept quiet); when it is disabled again the first address comes back. The
 * server's entrance and exit messages are shown on the switch.
 */
public class FailOverChecker {
    private static final String TAG = "FailOverChecker";
    /**
     * Delay between two checks, and after a failed check.
     */
    public static long interval = 60 * 1000L;
    public static long intervalError = 30 * 1000L;

    /**
     * Address in use before the switch, restored when fail-over ends.
     */
    private static String mainApi = null;

    public static void testState(final Runnable next, final EventsActivity activity) {
        FailOver.load(new FailOver.Loader() {
            @Override
            public void onLoad(FailOver element) {
                apply(element);
                schedule(next, activity, interval);
            }

            @Override
            public void onError(int code, Message message) {
                Log.i(TAG, "failover check error: " + code);
                schedule(next, activity, intervalError);
            }
        });
    }

    /**
     * Switches the transport to the state the server reports.
     */
    static void apply(FailOver element) {
        if (element == null) return;
        HTTPTransport http = DataSource.getTransport();
        boolean enable = element.enabled && element.api != null && !element.api.isEmpty();
        if (enable && !FailOver.isFailOver) {
            mainApi = http.getApi();
            String api = element.api.endsWith("/") ? element.api : element.api + "/";
            Log.i(TAG, "fail-over on: " + api);
            http.setApi(api);
            DataSource.clearCache();
            FailOver.setFailOver(true);
            if (element.entranceMessage != null && !element.entranceMessage.isEmpty())
                GlobalVar.GlobalVars().info(new Message(element.entranceMessage), 4);
        } else if (!element.enabled && FailOver.isFailOver) {
            Log.i(TAG, "fail-over off");
            // null makes the transport read R.string.apiUrl again.
            http.setApi(mainApi);
            DataSource.clearCache();
            FailOver.setFailOver(false);
            if (element.exitMessage != null && !element.exitMessage.isEmpty())
                GlobalVar.GlobalVars().info(new Message(element.exitMessage), 4);
        }
    }

    private static void schedule(final Runnable next, final EventsActivity activity, long delay) {
        if (next == null) return;
        if (activity != null && activity.isFinish()) return;
        new Handler(Looper.getMainLooper()).postDelayed(next, delay);
    }
}
