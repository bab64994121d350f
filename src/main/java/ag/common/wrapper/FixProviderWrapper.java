/*
 * Supplies two configuration strings, the fix provider and the fix remote. Each is read from a
 * string resource on first request and cached in a static field. setFixProvider replaces the
 * provider value, and once the field is non-null its resource is no longer read.
 */
package ag.common.wrapper;

import ag.a24h.R;
import ag.common.tools.WinTools;

import android.content.res.Resources;
import android.util.Log;

public class FixProviderWrapper {
    final private static String TAG = "FixProviderWrapper";
    public static String FixProvider;
    public static String fixRemote;

    public static void setFixProvider(String s) {
        FixProvider = s;
        Log.i(TAG, "FixProvider: " + FixProvider);
    }

    public static String getFixProvider() {
        if (FixProvider == null) {
            final Resources resources = WinTools.getContext().getResources();
            FixProvider = resources.getString(R.string.fix_provider);
        }
        return FixProvider;
    }

    public static String getFixRemote() {
        if (fixRemote == null) {
            final Resources resources = WinTools.getContext().getResources();
            fixRemote = resources.getString(R.string.fix_remote);
        }
        return fixRemote;
    }
}
