package ag.counters;

import ag.common.wrapper.SentryWrapper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app-usage counter of the advertising partner (user, screens, crashes), whose
 * library is not part of this build: it logs what it would report, and a crash also goes to the
 * crash trail.
 */
public class YandexWrapper {
    private static final String TAG = YandexWrapper.class.getSimpleName();

    public static void user(String id, boolean isGuest, String device) {
        Log.i(TAG, "user: " + id + " guest: " + isGuest + " device: " + device);
    }

    public static void Resume(Activity activity) {
        Log.i(TAG, "resume: " + activity.getClass().getSimpleName());
    }

    public static void Pause(Activity activity) {
        Log.i(TAG, "pause: " + activity.getClass().getSimpleName());
    }

    /**
     * An uncaught error of the app.
     */
    public static void report(Throwable e) {
        Log.i(TAG, "report: " + e);
        SentryWrapper.recordException(e);
    }
}
