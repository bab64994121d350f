/*
 * Checks whether Google Play services are usable on the device and opens the app's store page for
 * rating. noGMS() runs the check once and caches the answer in gmsEnable, where null means not
 * checked yet. Any error during the check counts as unavailable.
 */
package ag.common.wrapper;

import ag.common.tools.WinTools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesMissingManifestValueException;

import java.util.List;

public class GMSWrapper extends Wrapper {
    final private static String TAG = "GMSWrapper";

    static public Boolean gmsEnable = null;

    static public boolean noGMS() {
        if (gmsEnable == null) {
            gmsEnable = gmsServer();
        }
        return !gmsEnable;
    }

    /**
     * Returns true only when isGooglePlayServicesAvailable reports SUCCESS. A missing availability
     * instance or any caught error returns false. The readable status is logged on each check.
     */
    static public boolean gmsServer() {
        try {
            final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            if (null != apiAvailability) {
                final int result = apiAvailability.isGooglePlayServicesAvailable(WinTools.getContext());
                Log.i(TAG, "GMS error:" + GoogleApiAvailability.getInstance().getErrorString(result));
                return ConnectionResult.SUCCESS == result;
            }
        } catch (NoSuchMethodError | NoSuchFieldError | IllegalArgumentException | IllegalMonitorStateException |
                ArrayIndexOutOfBoundsException | ExceptionInInitializerError | ClassCircularityError |
                VerifyError | AbstractMethodError | NoClassDefFoundError | GooglePlayServicesMissingManifestValueException e) {
            e.printStackTrace();
        } catch (IncompatibleClassChangeError e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens this package's market: listing only when the Play Store app is among its handlers. It
     * launches that activity explicitly with the new-task, reset-task and clear-top flags. Returns
     * false, starting nothing, when no such handler is found.
     */
    static public boolean openAppRating(final Context context) {
        String package_name = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));

        final List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo info : acts) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo ai = info.activityInfo;
                ComponentName componentName = new ComponentName(ai.applicationInfo.packageName, ai.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
