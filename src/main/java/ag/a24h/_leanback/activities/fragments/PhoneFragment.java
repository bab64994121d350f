/*
 * Numeric code or phone entry screen driven by an on-screen keyboard child fragment. Key events
 * arrive through onEvent and edit the raw value, which is capped at max characters. showValue then
 * lays the value into the mask, writing the filled text to valueView and the whole mask with
 * placeholders to placeHolder, and enables the accept button once the length is between min and
 * max. setMask sets max, and nothing is shown or handled until setActive(true). When the layout
 * has no keyboard container, setActive instead installs an input mask on an EditText and enabler
 * checks its digits.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.Base24hFragment;
import ag.a24h.widgets.keyboard.KeyView;
import ag.a24h.widgets.keyboard.KeyboardFragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class PhoneFragment extends Base24hFragment {
    private static final String TAG = "PhoneFragment";
    protected View exitButton, btnClose;
    protected TextView valueView;
    protected TextView placeHolder;
    protected Button payButton;
    protected boolean noCancel, showPhone, numberSmall;
    protected KeyboardFragment keyboardFragment;
    protected String titleView;
    /**
     * max is the number of chr slots in the mask and bounds the value's length; min is the
     * shortest length that enables accept. Both start at 0, so until setMask and setMin run only
     * an empty value passes the check.
     */
    protected int max=0, min=0;
    protected String mask="";
    /**
     * Value as last displayed, with mask separators between the entered characters; it is null
     * until showValue or enabler runs, so getFormatValue and getFullValue must not be called
     * before then.
     */
    protected StringBuilder nShowValue;
    protected boolean active = false;

    /**
     * chr is the slot character looked for in the mask and also the padding character used by
     * showTextValue.
     */
    protected String value = "", chr="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setAcceptTitle(String value) {
        if (payButton != null)
            payButton.setText(value);
    }

    public void setCancelTitle(String value) {
        if (exitButton != null && exitButton  instanceof Button)
            ((Button)exitButton).setText(value);
    }

    public void setTitleView(String value, String desc){
        titleView = value;
        if(mMainView != null && mMainView.findViewById(R.id.title) != null)
            ((TextView) mMainView.findViewById(R.id.title)).setText(value);
        if(mMainView != null && desc != null && mMainView.findViewById(R.id.description) != null)
            ((TextView) mMainView.findViewById(R.id.description)).setText(desc);
    }

    public void setMin(int v){
        min = v;
        Log.i(TAG, "setMin: " + v);
    }

    /**
     * Counts occurrences of the first character of chr, e.g. mask "000-000" with chr "0" gives 6.
     */
    protected int lenString(String value) {
        int i2 = 0;
        for (int i = 0; i < value.length(); i++) {
            if (chr.charAt(0) == value.charAt(i))
                i2++;
        }
        Log.i(TAG, "max: " + i2);
        return i2;
    }

    public void setMask(String value) {
        this.mask = value;
        max = lenString(value);
        showValue();
    }



    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // All three flags are read only when show_phone is present in the XML attributes;
        // otherwise they keep their current values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Phone_Injector);
        if (a.hasValue(R.styleable.Phone_Injector_show_phone)) {
            showPhone = a.getBoolean(R.styleable.Phone_Injector_show_phone, false);
            numberSmall = a.getBoolean(R.styleable.Phone_Injector_number_small, false);
            noCancel = a.getBoolean(R.styleable.Phone_Injector_no_cancel, false);
        }
        a.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_phone, container, false);

        init();

        payButton = mMainView.findViewById(R.id.btnNext);
        exitButton = mMainView.findViewById(R.id.btnExit);
        btnClose = mMainView.findViewById(R.id.btnClose);
        valueView = mMainView.findViewById(R.id.value);
        placeHolder = mMainView.findViewById(R.id.value2);

        if(titleView != null)
            ((TextView) mMainView.findViewById(R.id.title)).setText(titleView);

        if (exitButton != null) {
            exitButton.setVisibility(noCancel ? View.GONE : View.VISIBLE);
            exitButton.setOnClickListener(view -> action("phone_cancel", 0));
        }

        if (btnClose != null) {
            btnClose.setOnClickListener(view -> action("phone_cancel", 0));
        }

        payButton.setOnClickListener(view -> {
            action("phone_send", 0);
        });

        final FragmentManager fm = getChildFragmentManager();

        // Login-type auth switches phone mode off even if the XML asked for it, which changes the
        // keyboard's second layout string here and the mask chosen in setActive.
        if (Auth.getAuthType() == Auth.AuthType.login)
            showPhone = false;

        if (mMainView.findViewById(R.id.keyboardConteiner) != null) {
            keyboardFragment = new KeyboardFragment(this.getString(R.string.key_num), this.getString(showPhone ? R.string.start_phone : R.string.key_num), numberSmall);
            fm.beginTransaction().add(R.id.keyboardConteiner, keyboardFragment).commitAllowingStateLoss();
            if (keyboardFragment != null) {
                // The keyboard is activated 100 ms after the transaction is committed, using
                // active as it is at that moment, so a setActive call made before then still takes
                // effect.
                new Handler().postDelayed(() -> {
                    keyboardFragment.setActive(active);
                    if (active) {
                        keyboardFragment.focus();
                    }
                }, 100);
            }
         }
        return mMainView;
    }

    public void setActive(boolean state) {
        active = state;
        if (keyboardFragment != null) {
            // Buttons are disabled while the keyboard's state changes and then set to the new
            // state below; when activating, showValue afterwards narrows accept to the min/max
            // length check.
            payButton.setEnabled(false);
            exitButton.setEnabled(false);
            keyboardFragment.setActive(state);
            if (state) {
                if (nShowValue != null) {
                    int res = lenString(nShowValue.toString());
                    // Focus goes to the keyboard unless max is non-zero and the displayed value
                    // contains exactly max copies of chr.
                    if (res != max || max == 0) {
                        keyboardFragment.focus();
                    }

                } else {
                    keyboardFragment.focus();
                }
            }

            payButton.setFocusable(state);
            exitButton.setFocusable(state);
            payButton.setEnabled(state);
            exitButton.setEnabled(state);
            if (state) {
                showValue();
            }
        } else {
            // Without a keyboard container the EditText path runs: in phone mode the predefined
            // Russian phone mask is installed and pre-filled, otherwise a six-digit mask in two
            // groups of three; each text change re-checks the digits through enabler.
            if (state && valueView instanceof EditText) {
                if (showPhone) {
                    MaskImpl mask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER);
                    MaskFormatWatcher watcher = new MaskFormatWatcher(mask);
                    watcher.installOnAndFill(valueView);
                } else {
                    UnderscoreDigitSlotsParser parser = new UnderscoreDigitSlotsParser();
                    Slot[] slots = parser.parseSlots("___ ___");
                    MaskImpl mask = MaskImpl.createTerminated(slots);
                    MaskFormatWatcher watcher = new MaskFormatWatcher(mask);
                    watcher.installOn(valueView);
                }
                valueView.requestFocus();
                valueView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        enabler();
                    }
                });
            }
        }
    }

    public boolean isActive(){
        return active;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While inactive, every key event is reported as handled and is not passed to the base
        // class.
        return !active || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onEvent(String eventName, long subId, Intent data) {
        if (!active)
            return;
        super.onEvent(eventName, subId, data);
        switch (eventName) {
            // Moving down off the keyboard lands on the accept button, or on the cancel button
            // while accept is disabled.
            case "keyboard_down":
                if (payButton.isEnabled()) {
                    payButton.requestFocus();
                } else {
                    exitButton.requestFocus();
                }
                break;
            case "longInputKey":
                KeyView obj = (KeyView) data.getSerializableExtra("obj");
                // A long press on delete clears the whole value.
                if(obj != null && obj.code == KeyEvent.KEYCODE_DEL) {
                    value = "";
                    showValue();
                    action("shift_up", 0);
                }
                break;
            case "inputKey":
                obj = (KeyView) data.getSerializableExtra("obj");
                if(obj != null) {
                    if (obj.code == KeyEvent.KEYCODE_DEL) {
                        if (value.length() > 0)
                            value = value.substring(0, value.length() - 1);
                    } else {
                        String key = obj.showValue();
                        // A non-zero subId upper-cases the key, e.g. "a" becomes "A".
                        if (subId != 0)
                            key = key.toUpperCase();
                        String t = value + key;
                        // Characters past max are dropped; with max 0 nothing can be typed.
                        if (t.length() <= max) {
                            value = t;
                        }
                        Log.i(TAG, "value:" + value);
                    }
                    showValue();
                }
                break;
            case "voice_input_value":
                Name name = (Name)data.getSerializableExtra("obj");
                if (name != null) {
                    // Voice input replaces the value as a whole, without the max check that typed
                    // keys get.
                    value = name.name;
                    showValue();
                }
                break;
        }
    }

    public String getValue() {
        return value;
    }

    public String getFormatValue() {
        return nShowValue.toString();
    }

    public void setValue(String val) { value=val; }

    public String getFullValue() {

        StringBuilder r = new StringBuilder();
        // Keeps only the ASCII digits of the displayed value, e.g. "12-34" gives "1234".
        for (int i = 0; i < nShowValue.length(); i++) {
            char s = nShowValue.charAt(i);
            if (s >= 48 && s <= 57) {
                r.append(s);
            }
        }
        return r.toString();
    }

    private String showTextValue(){

        // When app_code_align is positive, the value is right-aligned by left-padding it with chr
        // up to max characters, e.g. value "12", max 4, chr "0" gives "0012"; a value already at
        // or over max gets no padding.
        int y = getResources().getInteger(R.integer.app_code_align);
        if (y > 0) {
            StringBuilder sValue = new StringBuilder();
            for (int j = 0; j < max - value.length(); j++) {
                sValue.append(chr);
            }
            sValue.append(value);
            return sValue.toString();
        }
        return value;
    }

    public void setChr(String vChr){
        chr = vChr;
    }

    public void showValue() {
        if (!active)
            return;
        if(getActivity() == null)
            return;

        nShowValue = new StringBuilder();
        String tShowValue = showTextValue();
        int j = 0;

        StringBuilder p = new StringBuilder();

        // Each chr slot takes the next character of the padded value, or keeps the mask character
        // in p once the value runs out. Other mask characters always go into p, but into
        // nShowValue only while value characters remain. E.g. mask "00-00", chr "0", value "123"
        // without alignment gives nShowValue "12-3" and p "12-30".
        for (int i = 0; i < mask.length(); i++) {
            if (mask.startsWith(chr, i)) {
                if (tShowValue.length() > j) {
                    p.append(tShowValue.charAt(j));
                    nShowValue.append(tShowValue.charAt(j));
                    j++;
                } else {
                    p.append(mask.charAt(i));
                }
            } else {
                p.append(mask.charAt(i));
                if (tShowValue.length() > j) {
                    nShowValue.append(mask.charAt(i));
                }
            }
        }
        valueView.setText(nShowValue.toString());
        if (placeHolder != null)
            placeHolder.setText(p.toString());
        // full needs exactly max characters, while the button only needs a length within [min,
        // max]; reaching max also moves focus to accept.
        boolean full = (value.length() == max);
        boolean state = (value.length() <= max && value.length() >= min);
        payButton.setEnabled(state);

        if (full) {
            payButton.requestFocus();
        }
        if (placeHolder != null) {
            // placeHolder is measured unconstrained, so the value field is sized to the full mask
            // width whatever has been entered.
            placeHolder.measure(0, 0);
            valueView.getLayoutParams().width = placeHolder.getMeasuredWidth();
        }
    }

    protected void enabler() {
        nShowValue = new StringBuilder();
        // Copies the EditText text into nShowValue and counts its ASCII digits; accept is enabled
        // and focused only when the count equals max, so min plays no part here, and with max 0 a
        // field without digits enables it.
        String text = valueView.getText().toString();

        boolean state = false;
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            nShowValue.append(text.charAt(i));
            if ('0' <= text.charAt(i) && text.charAt(i) <= '9') {
                char c = nShowValue.charAt(i);
                Log.i(TAG, "ch:" + text.charAt(i));
                len++;
            }
        }
        if (len == max) state = true;
        Log.i(TAG, "enabler:" + nShowValue + " state: " + state + " max: " + max + " len:"+ len);
        payButton.setEnabled(state);
        if (state)
            payButton.requestFocus();
    }

}
