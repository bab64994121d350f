package ag.a24h.settings2;

import ag.a24h.api.billing.PayForms;
import ag.a24h.settings2.widgets.PaymentInputFragment;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 *   Фрагмент - сумма пополнения баланса (pages 301, 310). Next opens the page of the chosen pay
 *   form with the amount: phone (302), card (303), or the linked card (304) when no form was
 *   chosen.
 */
public class PaymentAmountFragment extends PaymentInputFragment {

    @Override
    protected void pay(boolean locals) {
        Activity activity = getActivity();
        if (activity == null || value.isEmpty())
            return;
        float price = Float.parseFloat(value.replace(',', '.'));
        Metrics.event("payment_amount", Math.round(price));
        PayForms payForms = (PayForms) activity.getIntent().getSerializableExtra("payForms");
        int page = 304;
        if (payForms != null)
            page = payForms.hasPhone() ? 302 : 303;
        Intent intent = new Intent(activity, ActivityManager.settingsActivity);
        intent.putExtras(activity.getIntent());
        intent.putExtra("page", page);
        intent.putExtra("price", price);
        intent.putExtra("payment_subscribe", locals);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * На этой странице нет экранной клавиатуры: цифры пульта вводятся сразу.
     */
    @Override
    public void onEvent(String name, long id, Intent intent) {
        super.onEvent(name, id, intent);
        if ("keyPressMain".equals(name)) {
            if (id == KeyEvent.KEYCODE_DEL) {
                if (value.length() > 0)
                    value = value.substring(0, value.length() - 1);
            } else if (id >= KeyEvent.KEYCODE_0 && id <= KeyEvent.KEYCODE_9) {
                String str = value + (id - KeyEvent.KEYCODE_0);
                if (str.length() < maxValue)
                    value = str;
            }
            showValue();
        }
    }
}
