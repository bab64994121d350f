package ag.common.wrapper;

import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.models.DeviceList;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.Info;
import ag.a24h.tools.Constants;
import ag.common.data.HTTPTransport;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Properties of the app and the device that several layers need (user agent, language, server
 * domains, money format), and the app-wide leave and sign-out.
 */
public class PropertyWrapper extends Wrapper {
    private static final String TAG = PropertyWrapper.class.getSimpleName();

    private static String userAgent;
    private static String currentLanguage;

    /**
     * A sum with the currency sign, as prices and balances are shown.
     */
    public static String amount(float value) {
        return Constants.amount(value);
    }

    /**
     * The interface language code ("ru", "en" …) the app's resources now use.
     */
    public static String getCurrentLanguage() {
        if (currentLanguage == null) {
            Context context = context();
            currentLanguage = context == null ? Locale.getDefault().getLanguage()
                    : context.getResources().getConfiguration().locale.getLanguage();
        }
        return currentLanguage;
    }

    /**
     * Called after an activity switched the interface language: the application's own resources
     * (used by WinTools when no activity is in front) get the same locale, and the cached values
     * that depend on the language (info list, stream types, decline's word forms) are rebuilt.
     */
    public static void updateLocale() {
        Context activity = WinTools.getActivity();
        currentLanguage = null;
        if (activity != null) {
            Locale locale = activity.getResources().getConfiguration().locale;
            Context app = activity.getApplicationContext();
            if (app != null && locale != null) {
                Resources resources = app.getResources();
                Configuration conf = resources.getConfiguration();
                conf.setLocale(locale);
                resources.updateConfiguration(conf, resources.getDisplayMetrics());
            }
        }
        Info.clearList();
        Stream.StreamType.bInitList = false;
        GlobalVar.declineMap = null;
        Log.i(TAG, "language: " + getCurrentLanguage());
    }

    /**
     * "24h/<version> (Android <release>; <brand> <model>; <application type>)" – the agent of the
     * API and media requests.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            String version = value(R.string.versionName);
            String type = value(R.string.application_type);
            userAgent = "24h/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.BRAND + " " + Build.MODEL
                    + (type.isEmpty() ? "" : "; " + type) + ")";
        }
        return userAgent;
    }

    /**
     * The app version as shown on the start screen.
     */
    public static String version() {
        return Info.version();
    }

    /**
     * True on a television (leanback launcher or TV UI mode); other boxes register as set-top
     * boxes.
     */
    public static boolean isTV() {
        Context context = context();
        if (context == null)
            return false;
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
            return true;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * Base address of static files (icons); ends with "/".
     */
    public static String staticDomain() {
        return value(R.string.static_domain);
    }

    /**
     * Base address of channel covers; the channel id and ".jpeg" follow.
     */
    public static String mediaDomain() {
        return value(R.string.media_domain);
    }

    /**
     * Leaves the app (deep link "exit").
     */
    public static void exit() {
        Metrics.eventGlobal("exit");
        if (a24hApplication.getSelf() != null)
            a24hApplication.getSelf().onExitApp();
        else
            WinTools.exitApp();
    }

    /**
     * Full sign-out: the device is also taken off the account.
     */
    public static void logout() {
        logout(true);
    }

    /**
     * Signs out and starts the app again from its launcher. With deleteDevice the device is also
     * removed from the account on the server (as the settings' exit page does); without it only
     * this device forgets the sign-in.
     */
    public static void logout(boolean deleteDevice) {
        Log.i(TAG, "logout deleteDevice: " + deleteDevice);
        Metrics.eventGlobal("logout");
        DeviceList device = Device.device;
        if (a24hApplication.getSelf() != null)
            a24hApplication.getSelf().applicationLogout();
        if (deleteDevice && device != null && Auth.isAuth()) {
            device.delete(new DeviceList.loadDevice() {
                @Override
                public void onLoad(DeviceList deviceList) {
                    clearSignIn();
                }

                @Override
                public void onError(int code, Message message) {
                    clearSignIn();
                }
            });
        } else {
            clearSignIn();
        }
    }

    private static void clearSignIn() {
        Auth.setCurrentToken(null);
        HTTPTransport.setToken(null);
        GlobalVar.GlobalVars().setPrefStr("token", "");
        GlobalVar.GlobalVars().setPrefStr("device_id_24h", "");
        GlobalVar.GlobalVars().setPrefStr("phone24h", "");
        Device.device = null;
        MessagingWrapper.removeNewUser();
        if (a24hApplication.getSelf() != null)
            a24hApplication.getSelf().restartApplication();
    }
}
