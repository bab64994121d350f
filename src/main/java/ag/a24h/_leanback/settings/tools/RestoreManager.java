/*
 * Starts a restore request on the static sberPayForms and reports its outcome in an alert dialog.
 * restore() does nothing without an activity, shows the empty result at once when no pay forms are
 * set, and otherwise shows the main loader and calls restoreStart. On the answer it hides the
 * loader, logs a metric and shows the alert; a restore that found subscriptions also starts a
 * background reload of the payment data. A failed request shows the server message instead of the
 * alert.
 */
package ag.a24h._leanback.settings.tools;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.api.Message;
import ag.a24h.api.billing.PayForms;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

/**
 * Restores the subscriptions bought through the platform's own payment (the pay form found by
 * SettingsManager.sber). When something was restored the payment data is reloaded and the
 * settings rebuild their purchases (updated_purchase).
 */
public class RestoreManager {
    /**
     * Assigned from outside and read at each restore() call; null or an empty payforms array
     * counts as nothing to restore.
     */
    public static PayForms sberPayForms;

    public static void restore() {
        // Without an activity no dialog can be shown, so the call stops here, before even the
        // metric is sent.
        if (WinTools.getActivity() == null) return;
        if (sberPayForms == null || sberPayForms.payforms == null || sberPayForms.payforms.length == 0) {
            alert(false);
            return;
        }
        Metrics.event("restore_start", 0);
        // The loader is hidden in both onLoad and onError, so every answer path must keep its
        // hide_main_loader.
        GlobalVar.GlobalVars().action("show_main_loader", 0);
        sberPayForms.restoreStart(new PayForms.SberRestore.load() {
            @Override
            public void onLoad(PayForms.SberRestore result) {
                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                // A null result counts as empty, the same as a result without subscriptions.
                boolean restored = result != null && result.isHaveSubscriptions;
                Metrics.event(restored ? "restore_ok" : "restore_empty", 0);
                if (restored) {
                    // The reload is started and the alert below is shown right after it;
                    // updated_purchase is sent only once the payment data has loaded.
                    GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
                        @Override
                        public void onLoad() {
                            GlobalVar.GlobalVars().action("updated_purchase", 0);
                        }

                        @Override
                        public void onInfo(String info) {
                        }

                        @Override
                        public void onError(int code, Message message) {
                            // A failed reload only shows the error, and updated_purchase is not
                            // sent.
                            GlobalVar.GlobalVars().error(message, 2L);
                        }
                    });
                }
                alert(restored);
            }

            @Override
            public void onError(int code, Message message) {
                // The error path shows no alert dialog, only the error message, once the loader is
                // hidden.
                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                Metrics.event("restore_error", code);
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    /**
     * The activity is checked again because this also runs from the restore callback.
     */
    protected static void alert(boolean restored) {
        if (WinTools.getActivity() == null) return;
        BaseDialog.alert(WinTools.getString(R.string.settings_restore_subscription),
                WinTools.getString(restored ? R.string.ui_restore_done : R.string.ui_restore_empty),
                WinTools.getString(R.string.dialog_ok), null).show();
    }
}
