/*
 * Collects a payment amount from a remote or on-screen keyboard and enables the Next button once
 * the amount is usable. Typed characters arrive either through onEvent from keyboard views or
 * through dispatchKeyEvent. Both paths grow the value string under a length limit and, in fraction
 * mode, a two-decimal limit. showValue then redraws the amount and decides whether Next is
 * enabled. When the value view is an EditText, the platform edits the text instead, and
 * dispatchKeyEvent only toggles Next. A separate payment-access text switches between two messages
 * and opens settings page 602 or 603, depending on the shared paymentAccessState.
 */
package ag.a24h.settings2.widgets;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.widgets.keyboard.KeyView;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.Arrays;

/**
 *   Фрагмент - Ввод суммы платежа
 *
 */
public class PaymentInputFragment extends Base24hFragment {

    /**
     * Upper bound, exclusive, on the value's length because of the check str.length() < maxValue.
     * Whole units allow up to 4 characters; fraction mode raises the limit to 8, allowing 7.
     */
    protected int maxValue = 5;
    private boolean fractionMoney = false;

    /**
     * Either 1 or 2. It picks which settings page the access link opens and which text
     * showAccessFocus shows next, and each toggle flips it.
     */
    private int paymentAccessState = 1;
    /**
     * Arrow keys that, on the payment-access view, toggle its text instead of moving focus.
     */
    private final Integer[] keys = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getActivity() != null){
            // Whether amounts may have a fractional part comes from a resource. The choice is
            // recorded on the host activity's intent as useNum: 6 with fractions and 2 without.
            fractionMoney = getResources().getBoolean(R.bool.fraction_money);
            getActivity().getIntent().putExtra("useNum", fractionMoney? 6: 2);
            if (fractionMoney)
                maxValue = 8;
        }
        mMainView = inflater.inflate(R.layout.fragment_payment_amount, container, false);

        init();

        paymentAccess = mMainView.findViewById(R.id.paymentAccess);

        valueShow = mMainView.findViewById(R.id.value);
        // A plain TextView cannot take typing itself, so a blinking cursor view is animated and
        // keys are fed in by this class. An EditText simply takes focus.
        if (!(valueShow instanceof EditText)) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);
            mMainView.findViewById(R.id.cursor).startAnimation(animation);
        } else {
            valueShow.requestFocus();
        }
        btnNext = mMainView.findViewById(R.id.btnNext);
        // Next stays disabled and unfocusable until an entered amount turns it on. With an
        // EditText it is enabled at once, and dispatchKeyEvent keeps it in step with the text.
        btnNext.setEnabled(false);
        btnNext.setFocusable(false);
        btCancel = mMainView.findViewById(R.id.btnExit);
        if (valueShow instanceof EditText)
            btnNext.setEnabled(true);

        btCancel.setOnClickListener(view -> getActivity().finish());
        btnNext.setOnClickListener(view -> {
            // The use_save_card resource flag is passed to pay as its only input.
            pay(getResources().getBoolean(R.bool.use_save_card));
        });

        initPaymentAccess();

        return mMainView;
    }

    private void initPaymentAccess(){
        paymentAccess.setOnClickListener(v -> {
            // State 1 opens settings page 602; state 2 opens page 603.
            int page = paymentAccessState == 1 ? 602 : 603;

            final Intent config = new Intent(getActivity(), ActivityManager.settingsActivity);
            config.putExtra("page", page);

            if (getActivity() != null)
                getActivity().startActivityForResult(config, 1);
        });

        paymentAccess.setOnKeyListener((view, keyCode, event) -> {
            // Only key-down presses of the listed arrows are consumed, so focus stays put while
            // the text flips. Example: in state 1, pressing right sets state 2 and shows the
            // access3 text.
            if (event.getAction() == KeyEvent.ACTION_DOWN && Arrays.asList(keys).contains(keyCode)) {
                showAccessFocus();
                return true;
            }
            return false;
        });

        paymentAccess.setOnFocusChangeListener((view, b) -> {
            // Forcing state 2 before showAccessFocus means focusing always lands on the access2
            // text with state 1. Losing focus restores the default text but leaves the state as it
            // was.
            if (b) {
                paymentAccessState = 2;
                showAccessFocus();

            } else {
                Spanned message = Html.fromHtml(getString(R.string.settings_payment_access));
                paymentAccess.setText(message);
            }
        });
    }

    /**
     * Flips paymentAccessState and shows the matching text: from 1 it goes to 2 with access3, and
     * from 2 back to 1 with access2. On API 24 and later it uses Html.fromHtml in legacy mode.
     * Older systems use HtmlCompat with the _old strings and also set LinkMovementMethod so links
     * in the text can be tapped.
     */
    protected void showAccessFocus(){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Spanned result = Html.fromHtml(getString(R.string.settings_payment_access2),Html.FROM_HTML_MODE_LEGACY);
            if(paymentAccessState == 1) {
                paymentAccessState = 2;
                result = Html.fromHtml(getString(R.string.settings_payment_access3),Html.FROM_HTML_MODE_LEGACY);

            } else {
                paymentAccessState = 1;
            }

            paymentAccess.setText(result);

        } else {
            Spanned result = HtmlCompat.fromHtml(getString(R.string.settings_payment_access2_old), Html.FROM_HTML_MODE_LEGACY);
            if(paymentAccessState == 1) {
                paymentAccessState = 2;
                result = HtmlCompat.fromHtml(getString(R.string.settings_payment_access3_old), Html.FROM_HTML_MODE_LEGACY);
            } else {
                paymentAccessState = 1;
            }
            paymentAccess.setMovementMethod(LinkMovementMethod.getInstance());
            paymentAccess.setText(result);
        }
    }

    /**
     * Установка фокуса на кнопку продолжить
     * если фокус не получен, еще раз через 10мсек
     * @param i - номер попытки
     */
    private void focusedSubmit(int i) {
        // Gives up after 100 attempts, roughly one second of 10 ms retries.
        if(i == 100)
            return;

        btnNext.setEnabled(true);
        btnNext.setFocusable(true);
        Log.i(TAG, "focus:" + i);
        if(! btnNext.isFocused()){
            // A retry is posted only when requestFocus refuses. The Handler binds to the calling
            // thread's looper, so the retry runs on that same thread.
            if(! btnNext.requestFocus()){
                new Handler().postDelayed(() -> focusedSubmit(i+1), 10);
            }

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean r = true;
        // EditText path: the base class handles the key first. Then Next follows whether any text
        // exists, with no check that the amount is positive.
        if (valueShow instanceof EditText) {
            r = super.dispatchKeyEvent(event);

            btnNext.setEnabled(valueShow.getText().toString().length() > 0 );
            btnNext.setFocusable(valueShow.getText().toString().length() > 0 );

        } else {
            r = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only key-down digits and DEL are forwarded as keyPressMain, and focus then moves
                // to Next.
                if ((event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                    action("keyPressMain", event.getKeyCode());
                    r = true;
                    focusedSubmit(0);
                }

                // DPAD_DOWN jumps to Next only when Next can take focus and none of Next, Cancel
                // or the access link already holds it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && btnNext.isFocusable() && ! btnNext.isFocused() && !btCancel.isFocused() && !mMainView.findViewById(R.id.paymentAccess).isFocused()) {
                    btnNext.requestFocus();
                    r = true;
                }
            }
            // Keys not handled above fall through to the base dispatcher.
            if (!r) {
                r = super.dispatchKeyEvent(event);
            }
        }
        return r;
    }

    /**
     *  Обработчик внешних событий
     */
    @Override
    public void onEvent(String name, long id, Intent intent) {
        switch (name) {
            case "inputKey": {
                // The pressed on-screen key arrives as a serialized KeyView in the obj extra; a
                // null extra is ignored.
                KeyView keyPress = (KeyView) intent.getSerializableExtra("obj");
                if (keyPress != null) {
                    if (keyPress.code == KeyEvent.KEYCODE_DEL) {
                        if (value.length() > 0)
                            value = value.substring(0, value.length() - 1);

                    } else {
                        // A second comma is dropped. The break leaves the whole switch, so neither
                        // the metric nor showValue runs.
                        if (keyPress.code == KeyEvent.KEYCODE_COMMA && value.contains(keyPress.showValue()))
                            break;
                        String str = value + keyPress.showValue();
                        // Example in fraction mode, where maxValue is 8: "1234567" has length 7
                        // and is accepted, while "12345678" is refused.
                        if (str.length() < maxValue){
                            if (fractionMoney) {
                                float f;
                                try {
                                    f = Float.parseFloat(str);
                                    // Limits input to two decimals. "12.3" formats as "12.30",
                                    // length 5 ≥ 4, so it is accepted. "12.345" formats to 5
                                    // characters, which is fewer than 6, so it is refused.
                                    if (String.format("%.2f", f).length() >= str.length()){
                                        value = str;
                                    }
                                } catch (NumberFormatException e) {
                                    // Text that is not yet a number, such as a lone separator, is refused.
                                }
                            } else {
                                value = str;
                            }
                        }//TODO обработать при превышении длины, нажать кнопку
                        // Recorded for every non-DEL key that reaches here, even one refused by
                        // the length or decimal check.
                        Metrics.event("add_char");
                    }
                    showValue();
                }
                break;
            }
            case "longInputKey": {
                KeyView keyLong = (KeyView) intent.getSerializableExtra("obj");
                if (keyLong != null) {
                    if (keyLong.code == KeyEvent.KEYCODE_DEL) {
                        // A long press on DEL clears the whole amount at once.
                        value = "";
                        showValue();
                    }

                }
                break;
            }
            case "keyPressCode":
                // A hardware digit reported through keyPressCode moves focus to Next.
                if(id >= KeyEvent.KEYCODE_0 && id <= KeyEvent.KEYCODE_9){
                    focusedSubmit(0);
                }
                break;
        }
    }

    /**
     * Отображение введеной пользователем суммы
     */
    protected void showValue() {
        // Next is enabled only for an amount above zero, so "0" or "0.00" keeps it off. Fraction
        // mode parses a float, and "5." reads as 5. The other mode parses an int.
        if (fractionMoney) {
            btnNext.setEnabled(value.length() > 0 && Float.parseFloat(value) > 0);
            btnNext.setFocusable(value.length() > 0 && Float.parseFloat(value) > 0);
        } else {
            btnNext.setEnabled(value.length() > 0 && Integer.parseInt(value) > 0);
            btnNext.setFocusable(value.length() > 0 && Integer.parseInt(value) > 0);
        }
        valueShow.setText(value);
    }

    /**
     * Does nothing in this class. The Next click calls it with the save-card flag.
     */
    protected void pay(boolean locals){}

    protected TextView paymentAccess;
    protected TextView valueShow;
    protected Button btnNext;
    private Button btCancel;
    /**
     * The typed amount as text. It starts empty and is changed only through onEvent.
     */
    protected String value = "";

    private boolean addChar = false;
}
