/*
 * Installed as the default uncaught-exception handler. It records each crash with the Firebase and
 * Yandex wrappers and queues a crash metric on the current activity's UI thread. It then passes
 * the throwable to the handler that was the default before it.
 */
package ag.system;

import ag.common.tools.WinTools;
import ag.common.wrapper.FirebaseWrapper;
import ag.counters.Metrics;
import ag.counters.YandexWrapper;

import android.app.Activity;
import android.util.Log;

public class TryMe implements Thread.UncaughtExceptionHandler {
    /**
     * Read when the instance is built, which init does before installing it, so this holds the
     * earlier default rather than this handler.
     */
    final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            Log.d("TryMe", "Something wrong happened!");
            FirebaseWrapper.recordException(e);

            YandexWrapper.report(e);
            Activity activity = WinTools.CurrentActivity();
            if (activity != null)
                activity.runOnUiThread( ()-> Metrics.event("crash", 0));
            e.printStackTrace();
        } catch (OutOfMemoryError ignored){
            ignored.printStackTrace();
        } catch (AssertionError ignored){
            ignored.printStackTrace();
        } catch (IncompatibleClassChangeError ignored){
            ignored.printStackTrace();
        } finally {
            // The previous handler runs last, once the report is made and the crash metric is
            // posted, since it may end the process.
            if (oldHandler != null)
                oldHandler.uncaughtException(thread, e);
        }
    }

    public static void init(){
        try {
            Thread.setDefaultUncaughtExceptionHandler(new TryMe());
        } catch (NoSuchFieldError ignored){
            ignored.printStackTrace();
        }
    }
}
