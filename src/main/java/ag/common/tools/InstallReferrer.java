package ag.common.tools;

import ag.a24h.api.Device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the store's install-referrer service, whose library is not part of this build: it
 * reports where the app was installed from as the installing package (the store); a side-loaded
 * app reports "direct". It is stored in the device settings on the server once.
 */
public class InstallReferrer {
    private static final String TAG = InstallReferrer.class.getSimpleName();

    public static void checkInstallReferrer() {
        Context context = WinTools.getContext();
        if (context == null || Device.device == null)
            return;
        String installer = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            else
                installer = pm.getInstallerPackageName(context.getPackageName());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
        }
        String referrer = "utm_source=" + (installer == null || installer.isEmpty() ? "direct" : installer);
        Log.i(TAG, "referrer: " + referrer);
        Device.device.referrerUrl(referrer);
    }
}
