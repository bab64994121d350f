/*
 * Collects a promo code in one of two ways. If the value view is an EditText, it takes input
 * itself. Otherwise hardware keys come through dispatchKeyEvent and on-screen keyboard keys
 * through onEvent, and both feed addChar and delChar. value holds the code, and showValue copies
 * it into the view and enables Next only when it is not empty. next sends the trimmed text to the
 * confirmation page.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.widgets.keyboard.KeyView;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 *   Фрагмент - ввод промокода (page 4). Next opens the confirmation page (401) with the code.
 */
public class PromocodeFragment extends Base24hFragment {
    /**
     * Longest code accepted.
     */
    protected int maxValue = 32;

    protected TextView valueShow;
    protected Button btnNext;
    /**
     * Upper-cased when built through addChar; the EditText path copies the text as entered.
     */
    protected String value = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_promocode, container, false);
        init();

        valueShow = mMainView.findViewById(R.id.value);
        // With an EditText the view takes input itself; otherwise a blinking cursor is shown and
        // the keys arrive through dispatchKeyEvent.
        if (!(valueShow instanceof EditText)) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);
            mMainView.findViewById(R.id.cursor).startAnimation(animation);
        } else {
            valueShow.requestFocus();
            // afterTextChanged keeps value and the button state in step with typing. btnNext is
            // assigned below, before the first setText in showValue can trigger it.
            valueShow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    value = s.toString();
                    btnNext.setEnabled(!value.isEmpty());
                    btnNext.setFocusable(!value.isEmpty());
                }
            });
        }

        // Must be assigned before showValue runs, because showValue uses it.
        btnNext = mMainView.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(view -> next());
        mMainView.findViewById(R.id.btnExit).setOnClickListener(view -> {
            if (getActivity() != null) getActivity().finish();
        });
        // Sets the starting state: empty code, Next disabled and not focusable.
        showValue();
        return mMainView;
    }

    /**
     * Опрос сервера на странице подтверждения
     */
    private void next() {
        // Reads the view rather than value, and trims it; a blank code does nothing.
        String code = valueShow.getText().toString().trim();
        if (code.isEmpty() || getActivity() == null)
            return;
        Metrics.event("promo_code_next", 0);
        Intent intent = new Intent(getActivity(), ActivityManager.settingsActivity);
        intent.putExtra("page", 401);
        intent.putExtra("promo_code", code);
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With an EditText, and for every key release, events go straight to the default handling,
        // so each press is handled once.
        if (valueShow instanceof EditText || event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            delChar();
            return true;
        }
        // Only letters and digits are added; other keys, such as D-pad moves, reach the default
        // handling.
        int ch = event.getUnicodeChar();
        if (Character.isLetterOrDigit(ch)) {
            addChar(String.valueOf((char) ch));
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onEvent(String name, long id, Intent intent) {
        super.onEvent(name, id, intent);
        switch (name) {
            // клавиши экранной клавиатуры
            case "inputKey": {
                KeyView keyPress = (KeyView) intent.getSerializableExtra("obj");
                if (keyPress != null) {
                    if (keyPress.code == KeyEvent.KEYCODE_DEL)
                        delChar();
                    else
                        addChar(keyPress.showValue());
                }
                break;
            }
            case "longInputKey": {
                KeyView keyLong = (KeyView) intent.getSerializableExtra("obj");
                if (keyLong != null && keyLong.code == KeyEvent.KEYCODE_DEL) {
                    // A long press on delete clears the whole code at once.
                    value = "";
                    showValue();
                }
                break;
            }
        }
    }

    private void addChar(String ch) {
        // The length check runs before upper-casing. Once the code has 32 characters, further keys
        // are ignored, but the display is still refreshed.
        if ((value + ch).length() <= maxValue) {
            value = (value + ch).toUpperCase();
            Metrics.event("add_char");
        }
        showValue();
    }

    private void delChar() {
        if (value.length() > 0)
            value = value.substring(0, value.length() - 1);
        showValue();
    }

    protected void showValue() {
        btnNext.setEnabled(!value.isEmpty());
        btnNext.setFocusable(!value.isEmpty());
        valueShow.setText(value);
    }
}
