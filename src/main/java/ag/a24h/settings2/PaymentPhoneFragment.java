package ag.a24h.settings2;

import ag.a24h.common.events.ActivityResult;
import ag.counters.Metrics;

import android.view.View;

/**
 * Payment from the phone account (pages 302, 331, 342): the pay form's phone dialog takes the
 * number and sends the payment; the page closes with the dialog.
 */
public class PaymentPhoneFragment extends PaymentProcessFragment {

    @Override
    protected void begin() {
        if (payForms == null) {
            showError(null);
            return;
        }
        loader.setVisibility(View.VISIBLE);
        Metrics.event("pay_phone", 0);
        payForms.payPhone(price, null, cancel -> {
            if (getActivity() == null)
                return;
            Metrics.event(cancel ? "pay_phone_cancel" : "pay_phone_send", 0);
            getActivity().setResult(ActivityResult.hide_dialog.index());
            getActivity().finish();
        });
    }
}
