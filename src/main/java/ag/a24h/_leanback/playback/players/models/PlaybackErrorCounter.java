package ag.a24h._leanback.playback.players.models;

import android.util.Log;

/**
 * Tells a new playback error from a repeat of the last one. An error that comes within
 * repeatTime of the previous one is a repeat: the players then skip the metrics and retry later.
 */
public class PlaybackErrorCounter {
    private static final String TAG = PlaybackErrorCounter.class.getSimpleName();
    /**
     * Longer than the 30 s retry that follows a new error, so a retry that fails again counts as a
     * repeat.
     */
    protected static final long repeatTime = 60 * 1000;
    protected static long lastError = 0;
    protected static int count = 0;

    public static boolean isNewError() {
        long now = System.currentTimeMillis();
        boolean isNew = now - lastError > repeatTime;
        count = isNew ? 1 : count + 1;
        lastError = now;
        Log.i(TAG, "isNewError: " + isNew + " count: " + count);
        return isNew;
    }
}
