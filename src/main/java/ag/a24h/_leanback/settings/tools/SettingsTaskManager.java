package ag.a24h._leanback.settings.tools;

import ag.a24h.Managers.UpdateManager;
import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AgreementDialog;
import ag.a24h.dialog.AlertImageDialog;
import ag.a24h.dialog.TimeZoneDialog;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.speedTest.SpeedTestDialog;
import ag.common.tools.WinTools;
import ag.common.wrapper.SberWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What the entries of the settings do when they have no pane of their own: check for an update,
 * measure the speed, open the system settings, send the PIN by SMS (505, restore the PIN), show the
 * time zones (106), open a settings page, show an agreement, rate the app.
 */
public class SettingsTaskManager {
    /**
     * Set while an update check runs; on resume (after the install permission screen) the update
     * goes on with restartUpdate().
     */
    public static boolean isUpdate = false;

    public static void run(int id) {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        Metrics.event("settings_task", id);
        switch (id) {
            case 604:
                isUpdate = true;
                UpdateManager.check(activity, () -> {
                    isUpdate = false;
                    Toast.makeText(activity, R.string.ui_update_none, Toast.LENGTH_SHORT).show();
                });
                break;
            case 605:
                new SpeedTestDialog(activity).show();
                break;
            case 606:
                try {
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 505:
                sendPassword();
                break;
            case 106:
                new TimeZoneDialog(activity).show();
                break;
            default:
                // Entries with a page of the settings pages (e.g. 401 promo code) open it; an
                // unknown id gets the error page, which has no fragment.
                if (Settings2Activity.getPage(id).fragment != null) {
                    Intent intent = new Intent(activity, ActivityManager.settingsActivity);
                    intent.putExtra("page", id);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    public static void restartUpdate() {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        UpdateManager.restart(activity, () -> isUpdate = false);
    }

    public static void agreement(String key, String url, String name) {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null || url == null || url.isEmpty()) return;
        String page = Metrics.getCurrentPage();
        AgreementDialog dialog = new AgreementDialog(activity);
        dialog.setUrl(url, key);
        dialog.setAccepted(false);
        dialog.setTitle(name);
        dialog.setOnDismissListener(d -> {
            if (!page.equals(Metrics.getCurrentPage())) Metrics.back(page);
        });
        dialog.show();
    }

    /**
     * Sends the parental PIN to the user's phone and shows the answer.
     */
    public static void sendPassword() {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        Metrics.event("parent_control_send", 0);
        Users.parentalCode(new Users.SMSResult.load() {
            @Override
            public void onLoad(Users.SMSResult result) {
                AlertImageDialog dialog = new AlertImageDialog(activity);
                dialog.setMessage(new Message(new Message.Error(result.result)));
                dialog.setState(false);
                dialog.show();
            }

            @Override
            public void onError(int code, Message error) {
                if (error == null || error.error == null || error.error.message == null) return;
                AlertImageDialog dialog = new AlertImageDialog(activity);
                dialog.setMessage(error);
                dialog.setState(true);
                dialog.show();
            }
        });
    }

    /**
     * Opens the app's page in the store.
     */
    public static void startRating() {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        Metrics.event("rating", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the platform of the device family to show its rating of the app.
     */
    public static void startSberRating() {
        Metrics.event("sber_rating", 0);
        SberWrapper.sendAction(new SberWrapper.SberData("rating").payload());
    }
}
