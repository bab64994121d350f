package ag.a24h._leanback.settings.tools;

import ag.a24h.api.Users;
import ag.a24h.api.billing.PayForms;
import ag.counters.Metrics;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Tops up the balance through a chosen pay form of the payment settings. The amount is the debt
 * when there is one; otherwise the payment form asks for it. Forms that end in a dialog (phone,
 * QR code) report through OnPay; a web form (card) comes back through the launcher.
 */
public class PayManager {

    public interface OnPay {
        void cancel();

        void success();
    }

    public static void start(ActivityResultLauncher<Intent> launcher, PayForms payForms, OnPay onPay) {
        if (payForms == null) {
            if (onPay != null) onPay.cancel();
            return;
        }
        Users.Debt debt = Users.debt();
        float amount = debt == null ? 0f : debt.sum;
        Metrics.event("pay_form", payForms.index);
        payForms.pay(null, amount, true, launcher, cancel -> {
            if (onPay == null) return;
            if (cancel) onPay.cancel();
            else onPay.success();
        });
    }
}
