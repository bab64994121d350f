/*
 * Builds ready-to-use confirmation, alert and loading dialogs for the activity returned by
 * WinTools. Each factory creates a dialog and fills a map from layout view ids (title,
 * description, buttons) to the text each view shows. It then hands the dialog the map and the
 * callback object and adjusts flags such as error styling or a hidden cancel button. The dialog is
 * returned without being shown, so the caller decides when to display it. ConfirmOk adapts a
 * single Runnable into a ConfirmAction that runs it on both outcomes.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.common.tools.WinTools;

import android.util.Log;

import java.util.HashMap;

public class BaseDialog {
    final static private String TAG = BaseDialog.class.getSimpleName();

    /**
     * Looks up the four string resources through the application context at call time, so the
     * texts follow the locale active at that moment. An unknown resource id makes getString throw
     * before the map reaches the dialog.
     */
    public static ConfirmDialog confirm(final int title, final int description, final int OK_button, final int CANCEL_button, final ConfirmAction confirmAction) {
        ConfirmDialog dialog = new ConfirmDialog(WinTools.getActivity());
        // Double-brace initialisation: an anonymous HashMap subclass whose initialiser block adds
        // one entry per view id.
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, WinTools.getContext().getString(title));
            put(R.id.description, WinTools.getContext().getString(description));
            put(R.id.button_cancel, WinTools.getContext().getString(CANCEL_button));
            put(R.id.button_ok, WinTools.getContext().getString(OK_button));
        }};
        dialog.setMaps(map);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Same as the resource-id overload, but the texts are used as given, with no resource lookup.
     */
    public static ConfirmDialog confirm(final String title, final String description, final String OK_button, final String CANCEL_button, final ConfirmAction confirmAction) {
        ConfirmDialog dialog = new ConfirmDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            Log.i(TAG, "description: " + description);
            put(R.id.button_cancel, CANCEL_button);
            put(R.id.button_ok, OK_button);
        }};
        dialog.setMaps(map);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Same map as confirm, plus setShowError(true), which puts the ConfirmDialog into its error
     * presentation.
     */
    public static ConfirmDialog confirmError(final String title, final String description, final String OK_button, final String CANCEL_button, final ConfirmAction confirmAction) {
        ConfirmDialog dialog = new ConfirmDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            put(R.id.button_cancel, CANCEL_button);
            put(R.id.button_ok, OK_button);
        }};
        dialog.setMaps(map);
        dialog.setConfirmAction(confirmAction);
        dialog.setShowError(true);
        return dialog;
    }

    public static ConfirmDialog confirmErrorVertical(final String title, final String description, final String OK_button, final String CANCEL_button, final ConfirmAction confirmAction) {
        // The vertical variant is created here, but it is returned as a ConfirmDialog, so callers
        // use the same API for both layouts.
        ConfirmDialog dialog = new ConfirmDialogVertical(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            put(R.id.button_cancel, CANCEL_button);
            put(R.id.button_ok, OK_button);
        }};
        dialog.setMaps(map);
        dialog.setConfirmAction(confirmAction);
        dialog.setShowError(true);
        return dialog;
    }

    /**
     * Single-button error alert: the map has no cancel entry, and setShowButtonCancel(false) hides
     * that button.
     */
    public static ConfirmDialog alertError(final String title, final String description, final String OK_button, final ConfirmAction confirmAction) {
        ConfirmDialog dialog = new ConfirmDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            Log.i(TAG, "description: " + description);
            put(R.id.button_ok, OK_button);
        }};
        dialog.setMaps(map);
        dialog.setShowButtonCancel(false);
        dialog.setShowError(true);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Plain single-button alert: alertError without the error flag.
     */
    public static ConfirmDialog alert(final String title, final String description, final String OK_button, final ConfirmAction confirmAction) {
        ConfirmDialog dialog = new ConfirmDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            put(R.id.button_ok, OK_button);
        }};
        dialog.setMaps(map);
        dialog.setShowButtonCancel(false);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Single-button alert that also calls setShowOk(true).
     */
    public static ConfirmDialog alertOk(final String title, final String description, final String OK_button, final ConfirmAction confirmAction) {
        ConfirmDialog dialog = new ConfirmDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            Log.i(TAG, "description: " + description);
            put(R.id.button_ok, OK_button);
        }};
        dialog.setMaps(map);
        dialog.setShowButtonCancel(false);
        dialog.setShowOk(true);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Told apart from the four-string confirm by the extra close text and a ConfirmMoreAction.
     * Note the mapping: the CANCEL_button text goes on the button_more view and the close text
     * goes on button_close.
     */
    public static ConfirmMoreDialog confirm(final String title, final String description, final String OK_button, final String CANCEL_button, final String close, final ConfirmMoreAction confirmAction) {
        ConfirmMoreDialog dialog = new ConfirmMoreDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            Log.i(TAG, "description: " + description);
            put(R.id.button_close, close);
            put(R.id.button_ok, OK_button);
            put(R.id.button_more, CANCEL_button);
        }};
        dialog.setMaps(map);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Error-styled version of the three-button confirm above, with the same text-to-view mapping.
     */
    public static ConfirmMoreDialog confirmError(final String title, final String description, final String OK_button, final String CANCEL_button, final String close, final ConfirmMoreAction confirmAction) {
        ConfirmMoreDialog dialog = new ConfirmMoreDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
            Log.i(TAG, "description: " + description);
            put(R.id.button_close, close);
            put(R.id.button_ok, OK_button);
            put(R.id.button_more, CANCEL_button);
        }};
        dialog.setMaps(map);
        dialog.setShowError(true);
        dialog.setConfirmAction(confirmAction);
        return dialog;
    }

    /**
     * Only the title and description are mapped. The dialog is marked not cancelable, so it stays
     * up until code closes it.
     */
    public static LoadingDialog loading(final String title, final String description, final ConfirmMoreAction confirmAction) {
        LoadingDialog dialog = new LoadingDialog(WinTools.getActivity());
        final HashMap<Integer, String> map = new HashMap<Integer, String>() {{
            put(R.id.title, title);
            put(R.id.description, description);
        }};
        dialog.setMaps(map);
        dialog.setConfirmAction(confirmAction);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Callback contract for the confirm and alert dialogs. ConfirmMoreAction adds a third outcome
     * for the dialogs that have a more button.
     */
    public interface ConfirmAction {
        void onAccept();

        void onCancel();
    }

    public interface ConfirmMoreAction extends ConfirmAction{
        void onMore();
    }

    /**
     * Shortcut for new ConfirmOk(runnable).action().
     */
    static public ConfirmAction ConfirmOkAction(Runnable runnable){
        return new ConfirmOk(runnable).action();
    }

    /**
     * Runs the same Runnable whether the user accepts or cancels. A null runnable is only noticed
     * when a callback fires.
     */
    static public class ConfirmOk {
        final Runnable runnable;

        public ConfirmOk(Runnable runnable) {
            this.runnable = runnable;
        }

        public ConfirmAction action() {
            return new ConfirmAction() {
                @Override
                public void onAccept() {
                    runnable.run();
                }

                @Override
                public void onCancel() {
                    runnable.run();
                }
            };
        }
    }
}
