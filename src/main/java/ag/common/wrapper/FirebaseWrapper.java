/*
 * Keeps the app's Firebase clients in static fields and routes analytics, crash reporting and
 * remote configuration through them. initFireBase() must run first: it creates the app, crash
 * reporter, analytics and Remote Config instances and sets isInit. Most other methods do nothing
 * until isInit is true, or until the analytics or crash reporter field is set. Remote Config
 * drives one setting here, perf_disable, which switches performance collection off once the
 * defaults load and again after the fetch started in initFireBase. The remaining methods attach
 * user and device identity to reports and log content events.
 */
package ag.common.wrapper;

import ag.a24h.R;
import ag.a24h.api.Device;
import ag.a24h.api.Users;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class FirebaseWrapper extends Wrapper {
    final private static String TAG = "FirebaseWrapper";
    /**
     * Set once the analytics instance exists, so it stays true even if a later setup step
     * throws.
     */
    public static boolean isInit = false;

    public static FirebaseAnalytics mFireBaseAnalytics;
    public static FirebaseRemoteConfig mFireBaseRemoteConfig;

    /**
     * Logs the event named paint with the SDK level and device model attached; it is skipped until
     * initFireBase has created the analytics instance.
     */
    public static void logEvent(String paint) {
        if (mFireBaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("SDK", String.valueOf(Build.VERSION.SDK_INT));
            params.putString("MODEL", Build.MODEL);
            mFireBaseAnalytics.logEvent(paint, params);
        }
    }

    public static FirebaseRemoteConfig getFireBaseRemoteConfig() {
        return mFireBaseRemoteConfig;
    }

    public static FirebaseAnalytics getFireBaseAnalytics() {
        return mFireBaseAnalytics;
    }

    public static FirebaseCrashlytics firebaseCrashlytics;

    /**
     * Created on the first call and cached in firebaseCrashlytics.
     */
    public static FirebaseCrashlytics getFirebaseCrashlytics() {
        if (firebaseCrashlytics == null)
            firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        return firebaseCrashlytics;
    }

    /**
     * Crash reports get the account id and the device id. Analytics uses the device id as its user
     * id and adds a guest flag. Users.user must already be loaded, since it is dereferenced.
     */
    public static void initUser() {
        if (isInit) {
            getFirebaseCrashlytics().setUserId(String.valueOf(Users.user.id));
            getFirebaseCrashlytics().setCustomKey("device", Device.getUniqueID());
            getFireBaseAnalytics().setUserProperty("Guest", Users.user.is_guest?"yes":"no");
            getFireBaseAnalytics().setUserId(Device.getUniqueID());
        }
    }

    /**
     * Records only after the crash reporter has been obtained through getFirebaseCrashlytics();
     * before that the throwable is dropped.
     */
    public static void recordException(Throwable e) {
        if (firebaseCrashlytics != null) getFirebaseCrashlytics().recordException(e);
    }

    public static void initFireBase() {
        // For this vendor crash collection is switched off and nothing else is set up, so isInit
        // is not set here.
        if (Vendor.isWildRed()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            return;
        }
        final Resources resources = WinTools.getContext().getResources();
        // Firebase is set up only when the use_fire_base resource flag is true.
        if (resources.getBoolean(R.bool.use_fire_base)) {
            try {
                Log.i(TAG, "Init counter initFireBase");
                FirebaseApp.initializeApp(WinTools.getContext());
                getFirebaseCrashlytics().setCrashlyticsCollectionEnabled(true);

                mFireBaseAnalytics = FirebaseAnalytics.getInstance(WinTools.getContext());
                isInit = mFireBaseAnalytics != null;

                if (Vendor.isWildRed()) {
                    mFireBaseAnalytics.setAnalyticsCollectionEnabled(false);
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
                } else {
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
                    mFireBaseAnalytics.setAnalyticsCollectionEnabled(true);
                }

                // Get Remote Config instance.

                mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Applies perf_disable from the bundled defaults once they load: a true value
                // disables performance collection. A failure is only logged.
                mFireBaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        .addOnCompleteListener(task -> {
                            try {
                                if (task.isSuccessful()) {
                                    final boolean FPermon = (mFireBaseRemoteConfig.getBoolean("perf_disable"));
                                    Log.i(TAG, "perf_disable: " + FPermon);
                                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(!FPermon);
                                } else {
                                    Log.i(TAG, "perf_disable: An error occurred while setting default parameters" + mFireBaseRemoteConfig.getBoolean("perf_disable"));
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        });

                // Fetches with a one-hour cache expiration and then activates. A fetch failure
                // that carries an exception is rethrown, so the listener below sees an
                // unsuccessful task. If activate() is missing at runtime, the fetch error is
                // rethrown if there is one; otherwise the chain yields null.
                mFireBaseRemoteConfig.fetch(3600) // cache expiration in seconds
                        .continueWithTask(task -> {
                            if (task.isSuccessful()) {
                                Log.i(TAG, ">perf_disable: !fetch");

                            } else {
                                if (task.getException() != null)
                                    throw task.getException();
                            }
                            try {
                                return mFireBaseRemoteConfig.activate();
                            } catch (NoSuchMethodError e) {
                                if (task.getException() != null)
                                    throw task.getException();
                            }
                            return null;
                        })
                        .addOnCompleteListener(task -> {
                            // perf_disable is applied again after activation, so a fetched value
                            // replaces the default one.
                            if (task.isSuccessful()) {
                                final boolean FPermon = mFireBaseRemoteConfig.getBoolean("perf_disable");
                                Log.i(TAG, "perf_disable: " + FPermon);
                                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(!FPermon);
                            } else {
                                Log.i(TAG, ">perf_disable: Handle errors");
                            }
                        });

                for (Map.Entry<String, FirebaseRemoteConfigValue> entry : mFireBaseRemoteConfig.getAll().entrySet()) {
                    Log.i(TAG, "FirebaseRemoteConfig Key: " + entry.getKey() + " Value: " + entry.getValue().asString());
                }
                // Sets a 10-minute minimum interval for later fetches; the fetch(3600) call above
                // passes its own expiration.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(600) // 10 minutes interval
                        .build();
                mFireBaseRemoteConfig.setConfigSettingsAsync(configSettings);
                Log.i(TAG, "fpr_session_max_duration_min: " + mFireBaseRemoteConfig.getValue("fpr_session_max_duration_min").asString());

                // activate() applies any values already fetched right away; fetchAndActivate()
                // then fetches again and logs whether anything changed.
                mFireBaseRemoteConfig.activate();
                mFireBaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(
                                task -> {
                                    if (task.isSuccessful()) {
                                        boolean updated = task.getResult();
                                        Log.d(TAG, "Config params updated: " + updated);
                                        Log.i(TAG, "OnCompleteListener fpr_session_max_duration_min: " + mFireBaseRemoteConfig.getValue("fpr_session_max_duration_min").asString());
                                    }
                                });

            } catch (NullPointerException | NoClassDefFoundError | NoSuchFieldError | NoSuchMethodError | ClassCircularityError | RejectedExecutionException | IllegalStateException | ArrayIndexOutOfBoundsException | VerifyError e) {
                e.printStackTrace();
            } catch (LinkageError | ClassCastException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            // Sets the device_serial key on a separate thread, so Device.getUniqueID() does not
            // run on the caller's thread.
            Thread t = new Thread(() -> {
                try {
                    final String s = Device.getUniqueID();
                    getFirebaseCrashlytics().setCustomKey("device_serial", s);
                    Log.i(TAG, "FirebaseCrashlytics:" + s);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            });
            t.start();
        } else {
            Log.i(TAG, "initFireBase - NO");

        }
    }

    /**
     * Logs a SELECT_CONTENT event with the item id and name. Errors, including OutOfMemoryError,
     * are printed and dropped.
     */
    static public void stat(long id, String name) {
        try {
            final Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);

            if (mFireBaseAnalytics != null) {
                mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables performance collection without checking perf_disable, so it replaces whatever that
     * flag set before this call.
     */
    public static void initProperty() {
        if (isInit) {
            try {
                getFirebaseCrashlytics().setCustomKey("device_serial", Device.getUniqueID());
                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);

            } catch (NullPointerException | NoSuchFieldError | NoSuchMethodError | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the user's state as an analytics user property; this needs isInit and a loaded
     * Users.user.
     */
    public static void setUserProperty() {
        if (isInit)
            getFireBaseAnalytics().setUserProperty("userState", Users.user.getUserState());
    }

    public static void logEvent(String event, Bundle bundle) {
        if (isInit)
            getFireBaseAnalytics().logEvent(event, bundle);
    }

    //analytics
    private static ScheduleContent lastScheduleContent;

    /**
     * Logs a VIEW_ITEM event for live content. A call is skipped when its schedule id matches the
     * last logged one, or when it has no content. lastScheduleContent changes only on calls that
     * go on to build an event, so the same item shown twice in a row is logged once.
     */
    public static void scheduleContent(ScheduleContent c) {
        if (isInit) {
            try {
                if ((lastScheduleContent != null) && (lastScheduleContent.content != null)) {
                    if (lastScheduleContent.getStringId().equals(c.getStringId())) {
                        return;
                    }
                }
                if (c.content == null) {
                    return;
                }
                lastScheduleContent = c;
                final Bundle bundle = new Bundle();
                bundle.putString("SDK", String.valueOf(Build.VERSION.SDK_INT));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, lastScheduleContent.content.name);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "live");
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "content-" + lastScheduleContent.content.getStringId());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, lastScheduleContent.content.name);
                mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
