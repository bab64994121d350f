package ag.common.wrapper;

import ag.common.tools.WinTools;

import android.content.Context;
import android.content.res.Resources;

/**
 * Base of the wrappers around outside services (analytics, crash reports, Play services, the TV
 * launcher). A wrapper decides by itself whether its service runs, from the app's flags and from
 * whether the service's library and configuration are present, so that a missing service never
 * stops the app.
 */
public abstract class Wrapper {

    protected static Context context() {
        return WinTools.getContext();
    }

    /**
     * A string of the app's resources; "" while there is no context yet.
     */
    protected static String value(int resId) {
        Context context = context();
        if (context == null)
            return "";
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
