package ag.a24h._leanback.system;

import ag.common.tools.WinTools;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

/**
 * Keeps the screen awake while playback runs (playState 2) and lets the screen saver back in
 * otherwise. The state is kept so update() can apply it again to a resumed activity.
 */
public class ScreenServer {
    private static final String TAG = ScreenServer.class.getSimpleName();
    private static boolean isOn = false;

    public static void on() {
        isOn = true;
        apply();
    }

    public static void off() {
        isOn = false;
        apply();
    }

    public static void update() {
        apply();
    }

    private static void apply() {
        Activity activity = WinTools.getActivity();
        if (activity == null || activity.getWindow() == null) return;
        Log.i(TAG, "keep screen on: " + isOn);
        activity.runOnUiThread(() -> {
            if (isOn)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
    }
}
