/*
 * Asks the server for the current App version and, when it is newer, offers a self-update, a store
 * update, or continuing. The static app holds the last loaded App and is read by needUpdate,
 * selfUpdateStart and restart. isUpdate is set once an update choice is made. Self-update needs
 * WRITE_EXTERNAL_STORAGE: when that is missing, it asks for the permission and stops.
 * onRequestPermissionsResult then calls restart, which retries selfUpdateStart, or runs the home
 * continuation when nothing was granted.
 */
package ag.a24h.Managers;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.api.models.App;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.NetworkConnectionErrorDialog;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.List;

public class UpdateManager extends Manager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    protected static int update_error;
    /**
     * Request code passed to requestPermissions in checkAndRequestPermissions.
     */
    public static int UPDATE_CODE = 1111;
    protected static App app;
    protected static boolean isUpdate;

    public static void check(EventsActivity initAppActivity, Runnable runnable) {
        Log.i(TAG, "check");
        check(initAppActivity, true, runnable);
    }

    /**
     * Performs no check and runs home at once.
     */
    public static void checkGoogle(EventsActivity initAppActivity, Runnable home) {
        home.run();
    }

    /**
     * With start true, the prompt is skipped on models whose name contains "MiTV-" or when the
     * server version is not above R.integer.ver. For example, server 120 with local 120 runs
     * runnable, while 121 shows the prompt. With start false, the prompt is always shown. A failed
     * request just continues via runnable.
     */
    public static void check(EventsActivity initAppActivity, boolean start, Runnable runnable) {
        App.checkUpdate(new App.AppLoader() {
            @Override
            public void onLoad(App app1) {
                app = app1;
                String model = Build.MODEL;
                Log.i(TAG, "Start Update model:"+model);
                 if(start && (model.contains("MiTV-") || app1.version <= WinTools.getContext().getResources().getInteger(R.integer.ver))) {
                     if(runnable != null) {
                         runnable.run();
                     }
                 } else {
                     needUpdate(initAppActivity, 0, null, runnable);
                 }
            }

            @Override
            public void onError(int code, ag.a24h.api.Message message) {
                if(runnable != null) {
                    runnable.run();
                }
            }
        });
    }


    /**
     * code and list are not read here. Choice 0 self-updates, 1 opens the store, anything else
     * continues via runnable. Cancelling the dialog also runs runnable. If the dialog throws while
     * opening, the exception is logged and runnable is run.
     */
    protected static void needUpdate(EventsActivity initAppActivity, long code, List<String> list, Runnable runnable) {
        try {
            NetworkConnectionErrorDialog networkConnectionErrorDialog = new NetworkConnectionErrorDialog(WinTools.getActivity());

            networkConnectionErrorDialog.setOnCancelListener(dialogInterface -> {
                runnable.run();
            });
            // Reads the static app set in check, so this must run after a successful load.
            networkConnectionErrorDialog.needUpdate(app.version, which -> {
                switch ((int) which) {
                    case 0:
                        Metrics.event("self_update", 0);
                        isUpdate = true;
                        selfUpdateStart(initAppActivity, runnable);
                        break;
                    case 1:
                        Metrics.event("market_update", 0);
                        isUpdate = true;
                        marketUpdate(runnable);
                        break;
                    default:
                        Metrics.event("cancel", 0);
                        runnable.run();
                        Metrics.backPage(0);
                }
            });
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            if(runnable != null) {
                runnable.run();
            }
        }
    }


    /**
     * Returns true only when the storage permission is already granted. Otherwise it returns
     * false. On API 23 and above it also shows a confirm dialog whose accept requests the
     * permissions with UPDATE_CODE. Below API 23 nothing is shown.
     */
    protected static boolean checkAndRequestPermissions(final EventsActivity initAppActivity) {
        if( ContextCompat.checkSelfPermission(initAppActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Metrics.pageIndex("permission_update");
                BaseDialog.confirm( WinTools.getContext().getString(R.string.update_title),
                        WinTools.getContext().getString(R.string.update_title_message),
                        WinTools.getContext().getString(R.string.app_update),
                        WinTools.getContext().getString(R.string.NO_NOW),  new BaseDialog.ConfirmAction() {

                            @Override
                            public void onAccept() {
                                Metrics.event("permission_start", 0);
                                initAppActivity.requestPermissions(new String[]{
                                        Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.INSTALL_PACKAGES,
                                }, UPDATE_CODE);
                            }

                            @Override
                            public void onCancel() {
                                Metrics.event("cancel", 0);
                                Metrics.backPage(0);
                            }
                        }
                )
                        .show();
            }
            return false;
        }

        return true;
    }

    public static void selfUpdateStart(EventsActivity initAppActivity, Runnable runnable) {
        // Without the permission this returns without running runnable, and the flow resumes
        // through onRequestPermissionsResult.
        if (!checkAndRequestPermissions(initAppActivity)) return;

        // With no App loaded yet, it re-runs check with start true, which may show the prompt
        // again.
        if ( app == null ) {
            check(initAppActivity, runnable);
        } else {
            // Only a false flag is handled, by showing an error alert, and runnable is not called
            // on this branch.
            app.update( flag -> {
                if (!flag) {
                    Metrics.pageIndex("update_error");
                    BaseDialog.alert(    WinTools.getString(R.string.title_error),
                            WinTools.getString(R.string.error_update),
                            initAppActivity.getString(R.string.dialog_ok), new BaseDialog.ConfirmAction() {
                                @Override
                                public void onAccept() {
                                    Metrics.backPage(update_error);
                                }

                                @Override
                                public void onCancel() {
                                    Metrics.backPage(update_error);
                                }
                            }).show();
                }
            });
        }

    }

    protected static void marketUpdate(Runnable runnable) {
        final String appPackageName = WinTools.getContext().getPackageName(); // getPackageName() from Context or Activity object

        try {
            Activity activity = WinTools.CurrentActivity();
            if(activity != null) {
                // The market: scheme opens the app store page for this app's own package name.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // With no current activity nothing is launched and runnable is not run.
                activity.startActivityForResult(intent, 0);
            }
        } catch (android.content.ActivityNotFoundException | NullPointerException anfe) {
            anfe.printStackTrace();
            if(runnable != null) {
                runnable.run();
            }
        }
    }

    public static void onRequestPermissionsResult(String[] permissions, int[] grantResults, EventsActivity initAppActivity, Runnable home) {
        // Restart the update once the storage permission has been granted
        boolean callInit = false;

        // restart is called once for each granted WRITE_EXTERNAL_STORAGE entry. If none is
        // granted, home runs instead.
        for (int i = 0; i < permissions.length; i++) {
            if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    restart(initAppActivity, home);
                    callInit = true;
                }
             }
        }

        if(!callInit) {
            home.run();
        }
    }

    public static void restart(EventsActivity initAppActivity, Runnable runnable) {
        // restartUpdate is called for its effect. Only a false result retries selfUpdateStart,
        // while a null app or a true result continues via runnable.
        if ( app != null && !app.restartUpdate() ) {
            selfUpdateStart(initAppActivity, runnable);
            return;
        }
        if(runnable != null) {
            runnable.run();
        }
    }

}
