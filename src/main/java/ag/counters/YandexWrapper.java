package ag.counters;

import ag.common.wrapper.SentryWrapper;

import android.app.Activity;
import android.util.Log;

/**
 * The app-usage counter of the advertising partner (sessions, user, crashes). Its library is not
 * part of this build, so the wrapper keeps what it would report: the user, the session (an app
 * session runs from the first screen shown to the last one left, with a pause shorter than
 * {@link #SESSION_TIMEOUT} joining two) and the last crash, which also goes to the crash trail.
 */
public class YandexWrapper {
    private static final String TAG = YandexWrapper.class.getSimpleName();
    public static final long SESSION_TIMEOUT = 10_000;

    private static String userId;
    private static boolean guest;
    private static String deviceId;

    private static int resumed = 0;
    private static long sessionStart = 0;
    private static long pausedAt = 0;
    private static long sessions = 0;
    private static Throwable lastError;

    public static void user(String id, boolean isGuest, String device) {
        userId = id;
        guest = isGuest;
        deviceId = device;
        Log.i(TAG, "user: " + id + " guest: " + isGuest + " device: " + device);
    }

    public static void Resume(Activity activity) {
        long now = System.currentTimeMillis();
        if (resumed == 0 && (sessionStart == 0 || now - pausedAt > SESSION_TIMEOUT)) {
            sessionStart = now;
            sessions++;
            Log.i(TAG, "session " + sessions + " start");
        }
        resumed++;
    }

    public static void Pause(Activity activity) {
        if (resumed > 0)
            resumed--;
        if (resumed == 0)
            pausedAt = System.currentTimeMillis();
    }

    /**
     * An uncaught error of the app.
     */
    public static void report(Throwable e) {
        lastError = e;
        Log.i(TAG, "report: " + e);
        SentryWrapper.recordException(e);
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isGuest() {
        return guest;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Length of the running session in ms (0 when no screen is shown).
     */
    public static long getSessionTime() {
        return resumed > 0 ? System.currentTimeMillis() - sessionStart : 0;
    }

    public static long getSessions() {
        return sessions;
    }

    public static Throwable getLastError() {
        return lastError;
    }
}
