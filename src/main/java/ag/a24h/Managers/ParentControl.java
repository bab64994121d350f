/*
 * Shows a PIN dialog and compares each entry with the parental code of the loaded user, reporting
 * the outcome to a ParentControlCallback. parentControlCheckSettings is a preset for settings
 * pages that keeps the dialog open after a wrong PIN. The metrics page switches to the dialog's
 * page and goes back to the previous one on cancel or on a closing error.
 */
package ag.a24h.Managers;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PasswordDialog;
import ag.a24h._leanback.dialog.callback.ParentControlCallback;
import ag.a24h._leanback.dialog.password.PasswordDialogListener;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.util.Log;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * The parental PIN check in front of protected settings and adult profiles: a PIN dialog whose
 * entry must equal the user's parental code. The right PIN reports success, back reports cancel;
 * a wrong PIN is told to the user and, unless closeOnError, may be entered again.
 */
public class ParentControl extends Manager {
    private static final String TAG = ParentControl.class.getSimpleName();

    /**
     * Static count of wrong entries shared by all dialogs; it is sent with each password_error
     * event before being incremented, so the first error reports 0, and it is reset to 0 only by a
     * correct PIN.
     */
    private static int errors = 0;

    /**
     * The check before a protected settings page or setting.
     */
    public static void parentControlCheckSettings(ParentControlCallback callback) {
        parentControlCheck(false, "settings_password_dialog",
                WinTools.getString(R.string.pincode_parent_access),
                WinTools.getString(R.string.settings_restrictions_parentcontrols_description), callback);
    }

    public static void parentControlCheck(boolean closeOnError, String page, String title, String description,
                                          final ParentControlCallback callback) {
        // Without a current activity no dialog can be built, so the caller is told cancel at once.
        if (WinTools.getActivity() == null) {
            if (callback != null) callback.cancel();
            return;
        }
        Log.i(TAG, "check: " + page + " " + description);
        // The page shown before the dialog is kept so Metrics.back can restore it on cancel or on
        // a closing error.
        final String back = Metrics.getCurrentPage();
        Metrics.pageIndex(page);
        final PasswordDialog dialog = new PasswordDialog(WinTools.getActivity());
        dialog.setTitle(title);
        dialog.setPasswordDialogListener(new PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                // False whenever no user or no parental code is loaded, so then no entry can pass;
                // the match is an exact string comparison.
                boolean ok = Users.user != null && Users.user.parental_code != null && Users.user.parental_code.equals(value);
                if (ok) {
                    errors = 0;
                    Metrics.event("password_ok");
                    dialog.dismiss();
                    if (callback != null) callback.success();
                } else {
                    Metrics.event("password_error", errors++);
                    String text = WinTools.getString(R.string.settings_password_error);
                    GlobalVar.GlobalVars().error(new Message(text), 4L);
                    if (WinTools.getContext() != null)
                        Toasty.error(WinTools.getContext(), text, Toast.LENGTH_SHORT).show();
                    if (closeOnError) {
                        dialog.dismiss();
                        Metrics.back(back);
                        if (callback != null) callback.cancel();
                    } else {
                        // Clears the field for another try; the dialog stays open and the callback
                        // is not called yet.
                        dialog.setValue("");
                    }
                }
                return ok;
            }

            @Override
            public void cancel() {
                // When the dialog reports cancel, the previous page is restored and the caller
                // gets cancel.
                Metrics.back(back);
                if (callback != null) callback.cancel();
            }
        });
        dialog.show();
    }
}
