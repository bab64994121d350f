package ag.common.tools;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Holds the application context and the activity now in front (every EventsActivity registers
 * itself on create and resume), and does the app-wide window jobs: strings, alerts, key blocking
 * and leaving the app.
 */
public class WinTools {
    private static final String TAG = WinTools.class.getSimpleName();

    private static Context context;
    private static EventsActivity activity;

    /**
     * Cleared where leaving the app must not be offered (the exit item of the side menu).
     */
    public static boolean allowExit = true;

    /**
     * Called by the Application on create, so strings and resources are reachable before the
     * first activity.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setActivity(EventsActivity eventsActivity) {
        activity = eventsActivity;
        if (eventsActivity != null && context == null)
            context = eventsActivity.getApplicationContext();
    }

    public static EventsActivity getActivity() {
        return activity;
    }

    public static Activity CurrentActivity() {
        return activity;
    }

    /**
     * The front activity while there is one, so texts follow the interface language it applied;
     * otherwise the application context.
     */
    public static Context getContext() {
        return activity != null ? activity : context;
    }

    public static String getString(int resId) {
        Context ctx = getContext();
        return ctx == null ? "" : ctx.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        Context ctx = getContext();
        return ctx == null ? "" : ctx.getString(resId, args);
    }

    /**
     * True while an activity is in front and not finishing.
     */
    public static boolean isActive() {
        return activity != null && !activity.isFinish() && !activity.isFinishing();
    }

    /**
     * Points the global holders (GlobalVar, DialogTools) back at the activity in front, after a
     * dialog or page change may have moved them.
     */
    public static void restore() {
        if (activity != null) {
            GlobalVar.GlobalVars().setActivity(activity);
            DialogTools.setActivity(activity);
        }
    }

    /**
     * While blocked, the front activity swallows every key.
     */
    public static void blockKeyEvents(boolean block) {
        if (activity != null)
            activity.setIsBlocked(block);
    }

    public static Dialog getAlertDialog() {
        return DialogTools.getAlertDialog();
    }

    public static Dialog alert(String title, String message, DialogInterface.OnClickListener listener) {
        return DialogTools.alert(title, message, listener);
    }

    /**
     * Like alert, but the dialog can only be closed with its button.
     */
    public static Dialog alert2(String title, String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = DialogTools.alert(title, message, listener);
        if (dialog != null)
            dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Dismisses the alert that is showing; true when there was one.
     */
    public static boolean hideAlert() {
        Dialog dialog = DialogTools.getAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public static void exitConfirm() {
        exitConfirm(null);
    }

    /**
     * Asks whether to leave the app. "Exit" leaves it (after action.onAccept), the second button
     * reports onMore and closing the dialog onCancel.
     */
    public static void exitConfirm(final BaseDialog.ConfirmMoreAction action) {
        if (activity == null)
            return;
        BaseDialog.confirm(
                getString(R.string.core_exit_title),
                getString(R.string.core_exit_message),
                getString(R.string.core_exit_ok),
                getString(R.string.core_exit_more),
                getString(R.string.dialog_cancel),
                new BaseDialog.ConfirmMoreAction() {
                    @Override
                    public void onAccept() {
                        if (action != null)
                            action.onAccept();
                        exitApp();
                    }

                    @Override
                    public void onMore() {
                        if (action != null)
                            action.onMore();
                    }

                    @Override
                    public void onCancel() {
                        if (action != null)
                            action.onCancel();
                    }
                }).show();
    }

    /**
     * Leaves the app: the front activity finishes with the exit_app result, which every
     * EventsActivity below it passes on before finishing too.
     */
    public static void exitApp() {
        Log.i(TAG, "exitApp");
        EventsActivity current = activity;
        if (current != null) {
            current.setResult(ActivityResult.exit_app.index());
            current.finish();
        }
    }
}
