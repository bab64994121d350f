package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Users;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

/**
 * Plain system dialogs of the app (alert, confirm, list choice, payment method) and the holder of
 * the one dialog that counts as "the" alert of the front activity. Every dialog made here becomes
 * that alert and also the alertDialog of its EventsActivity, which reinstates it on resume.
 */
public class DialogTools {
    private static final String TAG = DialogTools.class.getSimpleName();

    private static Activity activity;
    private static Dialog alertDialog;

    /**
     * Index passed to select/selectPayment listeners when the dialog is closed without a choice.
     */
    public static final int CANCEL = -1;
    /**
     * Index passed to the selectPayment listener for the general payment page (no pay form).
     */
    public static final int PAY_OTHER = -10;

    public static void setActivity(Activity value) {
        activity = value;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Dialog getAlertDialog() {
        return alertDialog;
    }

    public static void setAlertDialog(Dialog dialog) {
        alertDialog = dialog;
    }

    private static boolean canShow() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Dialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        alertDialog = dialog;
        if (activity instanceof EventsActivity)
            ((EventsActivity) activity).alertDialog = dialog;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * One-button message; the listener (may be null) gets the OK press. Null when there is no
     * activity to show it on.
     */
    public static Dialog alert(String title, String message, DialogInterface.OnClickListener listener) {
        if (!canShow())
            return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.dialog_ok), (dialog, which) -> {
                    if (listener != null)
                        listener.onClick(dialog, which);
                });
        return show(builder);
    }

    /**
     * Two-button question. The listener gets 0 for yes and 1 for no. focus picks the button that
     * has focus first: 2 yes, any other value no. Cancelling runs the dialog's cancel listener
     * only.
     */
    public static Dialog confirm(String title, String message, String no, String yes, int focus, DialogInterface.OnClickListener listener) {
        if (!canShow())
            return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> {
                    if (listener != null)
                        listener.onClick(dialog, 0);
                })
                .setNegativeButton(no, (dialog, which) -> {
                    if (listener != null)
                        listener.onClick(dialog, 1);
                });
        Dialog dialog = show(builder);
        if (dialog instanceof AlertDialog) {
            Button button = ((AlertDialog) dialog).getButton(focus == 2 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            if (button != null)
                button.requestFocus();
        }
        return dialog;
    }

    /**
     * List choice. The listener gets the index of the chosen item, or -1 when the dialog is
     * closed without a choice.
     */
    public static Dialog select(String title, Name[] items, DialogInterface.OnClickListener listener) {
        if (!canShow())
            return null;
        String[] names = new String[items == null ? 0 : items.length];
        for (int i = 0; i < names.length; i++)
            names[i] = items[i].getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    if (listener != null)
                        listener.onClick(dialog, which);
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null)
                        listener.onClick(dialog, CANCEL);
                });
        return show(builder);
    }

    /**
     * Choice of the payment method for the payment described by intent (extras price, packet).
     * The listener gets the index of the chosen form in Users.payForms, PAY_OTHER for the general
     * payment page, or -1 when closed. Without pay forms the general page is chosen at once.
     */
    public static void selectPayment(Intent intent, DialogInterface.OnClickListener listener) {
        PayForms[] forms = Users.payForms;
        Log.i(TAG, "selectPayment: " + (forms == null ? 0 : forms.length) + " price: " + intent.getFloatExtra("price", 0));
        if (forms == null || forms.length == 0 || !canShow()) {
            if (listener != null)
                listener.onClick(null, PAY_OTHER);
            return;
        }
        String[] names = new String[forms.length + 1];
        for (int i = 0; i < forms.length; i++)
            names[i] = forms[i].title;
        names[forms.length] = activity.getString(R.string.core_pay_other);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.payment_system_title))
                .setItems(names, (dialog, which) -> {
                    if (listener != null)
                        listener.onClick(dialog, which == forms.length ? PAY_OTHER : which);
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null)
                        listener.onClick(dialog, CANCEL);
                });
        show(builder);
    }
}
