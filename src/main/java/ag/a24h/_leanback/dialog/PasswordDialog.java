package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.dialog.callback.ParentControlCallback;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * The PIN dialog of the settings pages; the same dialog as ag.a24h.dialog.PasswordDialog, plus
 * setting a new parental PIN.
 */
public class PasswordDialog extends ag.a24h.dialog.PasswordDialog {

    public PasswordDialog(EventsHandler activity) {
        super(activity);
    }

    /**
     * Asks for a new parental PIN and saves it for the user; callback.success after the server
     * took it, cancel on back.
     */
    public static void changePinCode(ParentControlCallback callback) {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        PasswordDialog dialog = new PasswordDialog(activity);
        dialog.setTitle(activity.getString(R.string.ui_new_password_title));
        dialog.setPasswordDialogListener(new ag.a24h._leanback.dialog.password.PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                if (Users.user == null) return false;
                Users.user.parentalCode(value, new Users.UserLoad() {
                    @Override
                    public void onLoad(Users user) {
                        dialog.dismiss();
                        if (callback != null) callback.success();
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, 2L);
                        dialog.setValue("");
                    }
                });
                return true;
            }

            @Override
            public void cancel() {
                if (callback != null) callback.cancel();
            }
        });
        dialog.show();
    }
}
