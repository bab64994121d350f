/*
 * Takes a phone number typed on the remote or on a keypad built in code, and pays for the set
 * price from that phone's balance. send checks the length and writes the number into the matching
 * pay forms. It then starts the base class's transaction flow, whose hooks switch between the
 * loader, the waiting text, the done view and the error view. The number is kept as raw digits and
 * masked only for display.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.PayForms;
import ag.a24h.common.EventsActivity;
import ag.a24h.tools.Constants;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Payment from the balance of a phone: the number is typed (remote digits or the keypad), the
 * pay form gets it as its "phone" parameter and the payment is followed until it ends.
 */
public class PhoneDialog extends PaymentTransactionDialog {
    /**
     * Raw digits only, at most 15; the mask is applied only when it is shown.
     */
    protected String phone = "";
    protected TextView valueView;
    protected TextView message;
    protected View loader;

    public PhoneDialog(EventsActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_sms);
        initWindow();
        init();
        // Opens a metrics page that dismiss closes again with backPage.
        Metrics.pageIndex("payment_phone");
        TextView title = findViewById(R.id.title);
        if (title != null) title.setText(R.string.ui_phone_pay_title);
        TextView description = findViewById(R.id.value2);
        if (description != null)
            description.setText(getContext().getString(R.string.ui_phone_pay_description, Constants.amount(price)));
        TextView support = findViewById(R.id.support);
        if (support != null && payForms != null && payForms.howToUse != null) support.setText(payForms.howToUse);
        valueView = findViewById(R.id.value);
        message = findViewById(R.id.messageTextResult);
        loader = findViewById(R.id.loader);
        // Loader, result and done views start hidden; the payment hooks reveal them.
        if (loader != null) loader.setVisibility(View.GONE);
        View result = findViewById(R.id.result);
        if (result != null) result.setVisibility(View.GONE);
        View done = findViewById(R.id.done);
        if (done != null) done.setVisibility(View.GONE);

        ViewGroup input = findViewById(R.id.inputPhone);
        if (input != null) {
            // The keypad grid is created here and added to the inputPhone container instead of
            // coming from the layout.
            GridLayout keypad = new GridLayout(getContext());
            input.addView(keypad);
            PasswordDialog.keypad(keypad, new PasswordDialog.KeyInput() {
                @Override
                public void input(String digit) {
                    PhoneDialog.this.input(digit);
                }

                @Override
                public void delete() {
                    PhoneDialog.this.delete();
                }
            });
        }
        View next = findViewById(R.id.btnNext);
        if (next != null) next.setOnClickListener(v -> send());
        // Both close controls go through cancel.
        for (int id : new int[]{R.id.btnExit, R.id.button_close}) {
            View exit = findViewById(id);
            if (exit != null) exit.setOnClickListener(v -> cancel());
        }
        showValue();
        new Handler().postDelayed(() -> {
            // Focuses the first child of the container's first child after a short delay, once the
            // layout is done.
            if (input != null && input.getChildCount() > 0) ((ViewGroup) input.getChildAt(0)).getChildAt(0).requestFocus();
        }, 10);
    }

    protected void input(String digit) {
        // Digits past 15 are dropped, but the value is still redrawn.
        if (phone.length() < 15) phone += digit;
        showValue();
    }

    protected void delete() {
        if (!phone.isEmpty()) phone = phone.substring(0, phone.length() - 1);
        showValue();
    }

    protected void showValue() {
        if (valueView == null) return;
        String mask = getContext().getString(R.string.phone_mask_text);
        // An empty mask resource shows the bare digits; otherwise GlobalVar.maskedText combines
        // the mask with the digits, with '0' passed as its third argument.
        valueView.setText(mask.isEmpty() ? phone : GlobalVar.maskedText(mask, phone, '0'));
    }

    protected void send() {
        // Fewer than 10 digits is rejected with a message and no request is sent.
        if (phone.length() < 10) {
            if (message != null) message.setText(R.string.error_invalid_phone);
            return;
        }
        if (payForms != null && payForms.payforms != null) {
            for (PayForms.PayForm form : payForms.payforms) {
                // The number goes into the params of every pay form named phone or saved_card,
                // creating the map if it is missing; other forms are left as they are.
                // startPayment then sends these forms with the payment request.
                if ("phone".equals(form.shortname) || "saved_card".equals(form.shortname)) {
                    if (form.params == null) form.params = new HashMap<>();
                    form.params.put("phone", phone);
                }
            }
        }
        Metrics.event("pay_phone_send", 0);
        startPayment();
    }

    @Override
    protected void onPayStart() {
        if (loader != null) loader.setVisibility(View.VISIBLE);
        if (message != null) message.setText(R.string.ui_payment_waiting);
    }

    @Override
    protected void onPayWait(Users.Account.Transaction one) {
        if (message != null && one.statusDescription != null) message.setText(one.statusDescription);
    }

    @Override
    protected void onPayOk(Users.Account.Transaction one) {
        if (loader != null) loader.setVisibility(View.GONE);
        View done = findViewById(R.id.done);
        if (done != null) done.setVisibility(View.VISIBLE);
        if (message != null)
            message.setText(one.statusDescription == null ? getContext().getString(R.string.ui_payment_paid) : one.statusDescription);
        action("payment_success", one.getId());
        // Closes two seconds after success so the message can be read.
        new Handler().postDelayed(this::dismiss, 2000);
    }

    @Override
    protected void onPayError(Message error) {
        if (loader != null) loader.setVisibility(View.GONE);
        View result = findViewById(R.id.result);
        if (result != null) result.setVisibility(View.VISIBLE);
        // Prefers the server's error text; with no message, as in the base class's early failures,
        // the generic phone-payment error is shown.
        if (message != null)
            message.setText(error != null && error.error != null && error.error.message != null
                    ? error.error.message : getContext().getString(R.string.payment_phone_message_error));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            // Same digit mapping as the PIN dialog: only key-down is handled, and KEYCODE_5 minus
            // KEYCODE_0 gives "5".
            if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
                input(String.valueOf(code - KeyEvent.KEYCODE_0));
                return true;
            }
            if (code == KeyEvent.KEYCODE_DEL) {
                delete();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        // Closes the metrics page opened in onCreate; the base dismiss then sets finished, which
        // stops polling.
        Metrics.backPage();
        super.dismiss();
    }
}
