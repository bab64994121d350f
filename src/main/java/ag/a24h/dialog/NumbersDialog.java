package ag.a24h.dialog;

import ag.a24h.common.EventsHandler;

/**
 * Asks for a numeric code (the parental PIN) in the PIN dialog. onSubmit decides on the complete
 * code: true closes the dialog and then runs onHide, false clears the field for another try.
 */
public class NumbersDialog extends PasswordDialog {

    public interface Result {
        boolean onSubmit(String value);

        void onHide();
    }

    public NumbersDialog(EventsHandler activity) {
        super(activity);
    }

    public static NumbersDialog run(EventsHandler activity, String title, Result result) {
        if (activity == null) return null;
        NumbersDialog dialog = new NumbersDialog(activity);
        dialog.setTitle(title);
        dialog.setPasswordDialogListener(new PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                boolean ok = result == null || result.onSubmit(value);
                if (ok) {
                    dialog.dismiss();
                    if (result != null) result.onHide();
                }
                return ok;
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        return dialog;
    }
}
