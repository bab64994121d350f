/*
 * Runs a three-step profile creation wizard: a name dialog, then an avatar dialog, then an age
 * dialog, and finally Profiles.create. Each dialog's dismiss listener schedules the next step, or
 * the previous one, through call. Cancelling the avatar or age step goes back one step with
 * needAlert false. Cancelling the name step ends the flow. The Callback stored by
 * createProfile(Callback) is shared by every step and receives the created profile, or null on a
 * name cancel or a create error.
 */
package ag.a24h.Managers;

import ag.a24h._leanback.dialog.AvatarCategoriesDialog;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AgeDialog;
import ag.a24h.dialog.ChangeNameDialog;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Handler;

public class ProfileManager extends  Manager {
    protected EventsActivity activity;
    protected String metrics_key;

    public static ProfileManager  instance(String metrics_key, EventsActivity activity) {
        return new ProfileManager(metrics_key, activity);
    }

    ProfileManager(String metrics_key, EventsActivity activity) {
        this.activity = activity;
        this.metrics_key = metrics_key;
    }

    protected Callback cancelRunnable;

    /**
     * Entry point: stores the callback that the later steps read, then starts with an empty name
     * and the alert enabled.
     */
    public void createProfile(Callback cancelRunnable) {
        this.cancelRunnable = cancelRunnable;
        createProfile("", true);
    }

    protected  void call(Runnable runnable) {
        // Each step change is posted with a 100 ms delay on a Handler bound to the calling
        // thread's looper, so the next dialog opens only after the current dismiss callback has
        // returned.
        new Handler().postDelayed(runnable::run, 100);
    }

    public void createProfile(String name, boolean needAlert) {
        ChangeNameDialog dialog = new ChangeNameDialog( metrics_key, activity,  needAlert);

        dialog.setValue(name);

        dialog.show();
        // The listener fires on any dismiss, and isCancel tells a cancel from a confirmed name.
        dialog.setOnDismissListener( dialog1 -> {

            if(dialog.isCancel()) {
                if(cancelRunnable != null)
                    cancelRunnable.run(null);
            } else {
                call(() ->createProfileImage(dialog.getValue(), true));
            }
        });

    }

    protected void createProfileImage( String name, boolean needAlert) {
        AvatarCategoriesDialog dialog = new AvatarCategoriesDialog(  metrics_key, activity, needAlert);
        dialog.show();
        dialog.setOnDismissListener( dialog1 -> {

            // A missing avatar is treated like a cancel: the flow returns to the name step,
            // prefilled with the entered name and with needAlert false.
            if(dialog.isCancel() || dialog.getCurrentAvatar() == null) {
                Metrics.back(metrics_key+"_name", ChangeNameDialog.change_name);
                call(() ->createProfile(name, false));

            } else {
                call(() ->createProfileAdult(name, dialog.getCurrentAvatar().id));
            }
        });
    }

    protected void createProfileAdult(String name, long id) {
        AgeDialog dialog = new AgeDialog(metrics_key, activity);

        // Unlike the other two steps, the listener is attached before show.
        dialog.setOnDismissListener( dialog1 -> {
            if(dialog.isCancel()) {
                Metrics.back(metrics_key+"_avatar_category");
                call(() ->createProfileImage(name, false));
            } else {
                call(() ->create(name, id, dialog.getValue()));
            }
        });
        dialog.show();

    }

    protected void create(String name, long id, boolean adult) {
        // On error the callback gets null first, and then the error message is shown globally.
        Profiles.create(name, id, adult, new Profiles.LoadProfile(){
            @Override
            public void onLoad(Profiles profile) {
                if (cancelRunnable != null)
                    cancelRunnable.run(profile);
            }

            @Override
            public void onError(int code, Message message) {
                if(cancelRunnable != null)
                    cancelRunnable.run(null);
                GlobalVar.GlobalVars().error( message, 2);
            }
        });
    }

    public interface Callback {
        void run(Profiles profiles);
    }
}
