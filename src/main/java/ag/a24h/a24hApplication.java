package ag.a24h;

import ag.a24h.api.Device;
import ag.a24h.api.Profiles;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.AndroidTVWrapper;
import ag.common.wrapper.FirebaseWrapper;
import ag.common.wrapper.NotificationWrapper;
import ag.system.ActivityManager;
import ag.system.CalligraphyManger;
import ag.system.MemoryChecker;
import ag.system.OnlineChecker;
import ag.system.TryMe;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Application. On create it makes the context and preferences reachable (WinTools,
 * GlobalVar), installs the crash handler and fonts, lets the analytics wrapper decide whether it
 * starts (FirebaseWrapper reads R.bool.use_fire_base) and starts the connectivity watch. Nothing
 * here needs a cloud configuration.
 */
public class a24hApplication extends Application {
    private static final String TAG = a24hApplication.class.getSimpleName();

    private static a24hApplication self;

    /**
     * Set once the launcher has started in this process.
     */
    public static boolean isStart = false;

    public static Class<?> settingsActivity = ActivityManager.settingsActivity;
    public static Class<?> programActivity = ActivityManager.programActivity;
    public static Class<?> multiActivity = ActivityManager.multiActivity;
    public static Class<?> singleActivity = ActivityManager.singleActivity;

    /**
     * Screen orientation every EventsActivity applies and observes. It holds no value until the
     * app wants to force one; the manifest's orientation applies until then.
     */
    private MutableLiveData<Integer> orientation;

    public static a24hApplication getSelf() {
        return self;
    }

    public static a24hApplication getApplication() {
        return self;
    }

    public static Class<?> getStartActivity() {
        return ActivityManager.getStartActivity();
    }

    public static FirebaseAnalytics getFireBaseAnalytics() {
        return FirebaseWrapper.getFireBaseAnalytics();
    }

    /**
     * The version name of the installed package, "" when it cannot be read.
     */
    public static String version() {
        if (self == null)
            return "";
        try {
            PackageInfo info = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        Log.i(TAG, "onCreate");

        WinTools.init(this);
        GlobalVar.GlobalVars().setApp(this);
        orientation = new MutableLiveData<>();

        TryMe.init();
        CalligraphyManger.init(this);
        // Picasso gets its context here, as its library's content provider would give it.
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            FirebaseWrapper.initFireBase();
        } catch (RuntimeException | LinkageError e) {
            // A missing or broken analytics setup must not stop the app.
            e.printStackTrace();
        }
        OnlineChecker.checksOnline();
        memory("onCreate");
    }

    public MutableLiveData<Integer> getOrientation() {
        return orientation;
    }

    public void memory(String tag) {
        MemoryChecker.memory(tag);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MemoryChecker.freeMemory();
    }

    /**
     * Re-reads the application state after a sign-in, sign-out or profile change: preferences
     * and the analytics device properties.
     */
    public void updateApplication() {
        Log.i(TAG, "updateApplication");
        GlobalVar.GlobalVars().setApp(this);
        FirebaseWrapper.initProperty();
    }

    /**
     * Home-screen channels of the launcher.
     */
    public void initChannels() {
        AndroidTVWrapper.initChannels();
    }

    /**
     * The device the server registered for this sign-in.
     */
    public void newDevice(Device device) {
        Log.i(TAG, "newDevice: " + (device == null ? null : device.id));
        Device.device = device;
    }

    /**
     * Drops what belongs to the signed-in user before the token is cleared.
     */
    public void applicationLogout() {
        Log.i(TAG, "applicationLogout");
        Profiles.current = null;
        NotificationWrapper.clearNotificationTime();
        MemoryChecker.freeMemory();
    }

    /**
     * Starts the app again from its launcher in a fresh task.
     */
    public void restartApplication() {
        Log.i(TAG, "restartApplication");
        Intent intent = new Intent(this, ActivityManager.getStartActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void restart() {
        restartApplication();
    }

    public void exitConfirm() {
        WinTools.exitConfirm();
    }

    public void onExitApp() {
        Log.i(TAG, "onExitApp");
        isStart = false;
        WinTools.exitApp();
    }
}
