package ag.a24h._leanback.playback.players.ad;

import android.util.Log;

/**
 * Counts the ad breaks the Valvoro SDK shows in one stream. A new stream request starts the count
 * again.
 */
public class AdValvoroCounter {
    private static final String TAG = AdValvoroCounter.class.getSimpleName();
    static int count = 0;

    public static void reset() {
        Log.i(TAG, "reset: " + count);
        count = 0;
    }
}
