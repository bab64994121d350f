package ag.common.system;

import ag.common.tools.WinTools;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * Whether the app runs on a phone or tablet rather than a TV or set-top box.
 */
public class DeviceType {

    /**
     * True for a touch device that is neither in TV mode nor a leanback device.
     */
    public static boolean isMobile() {
        Context context = WinTools.getContext();
        if (context == null)
            return false;
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
            return false;
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                && !pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
