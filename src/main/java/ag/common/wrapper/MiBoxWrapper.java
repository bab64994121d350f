package ag.common.wrapper;

import ag.common.tools.Vendor;
import ag.common.tools.WinTools;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

/**
 * Xiaomi Mi Box: its screen saver starts over video that the box does not see as playing. While
 * the main screen is in front the screen is kept on; leaving the screen gives control back to the
 * box.
 */
public class MiBoxWrapper extends Wrapper {
    private static final String TAG = MiBoxWrapper.class.getSimpleName();
    private static Activity keptOn;

    public static boolean isMiBox() {
        return Vendor.isXiaomi() != 0;
    }

    public static void initMiBox() {
        if (!isMiBox())
            return;
        Activity activity = WinTools.CurrentActivity();
        if (activity == null || activity.getWindow() == null)
            return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        keptOn = activity;
        Log.i(TAG, "keep screen on");
    }

    public static void restoreMiBox() {
        if (keptOn == null)
            return;
        if (keptOn.getWindow() != null)
            keptOn.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        keptOn = null;
        Log.i(TAG, "screen saver allowed");
    }
}
