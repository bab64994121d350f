/*
 * Drives a login screen where the user enters a numeric code, or a password when the auth type is
 * login. onCreateView picks a title and a message that shows the stored phone through a mask, then
 * sets up one of two input modes: an EditText with a "___ ___" mask watcher, or a read-only
 * TextView fed by an on-screen keypad and hardware digit keys. Keypad and key input become
 * "addChar", "delChar" and "delCharAll" commands passed to action, and onEvent handles those names
 * by editing mValue. After each change, enableState enables the next button only while the digit
 * count is in range, and showText renders the value and saves it to the "code_value" preference,
 * which "restore_state" and getCode read back.
 */
package ag.a24h.v4.login;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.Users;
import ag.a24h.common.Base24hFragment;
import ag.a24h.v4.holders.NumberHolders;
import ag.common.models.JObject;
import ag.common.models.Simple;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;
import ag.common.widget.Grid;
import ag.common.widget.ListHorizontal;
import ag.counters.Metrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class LoginCodeFragment extends Base24hFragment {

    private final static String TAG = "LoginCodeFragment";

    /**
     * Holds only digits. In EditText mode enableState rebuilds it from the field with non-digits
     * stripped; in keypad mode onEvent appends to it and trims it.
     */
    private String mValue = "";
    /**
     * Each '0' is a digit slot and any other character is copied as is. onCreateView replaces this
     * default with R.string.app_code before anything is drawn.
     */
    private String mMask = "000 000";
    /**
     * When true, showTextValue left-pads the value with zeros up to app_code_len before it is
     * drawn.
     */
    private boolean bAlign = false;
    protected long timeStart = 0; //время старта
    /**
     * Inflated in onCreateView, so a subclass can assign another layout before that runs.
     */
    protected int res = R.layout.fragment_login_code;

    private Button nButtonSend;

    private RecyclerView mNumsButton;
    private ApiViewAdapter<Simple> mCars;
    private TextView mTextView;
    private TextView mTextView2;

    public static LoginCodeFragment instance() {
        LoginCodeFragment fragment = new LoginCodeFragment();
        return fragment;
    }

    /**
     * Static, so it is shared by every instance in the process: the first view creation logs a
     * page index and every later one logs a back navigation.
     */
    private static boolean login_code = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and with it mValue, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(login_code)
            Metrics.back("login_code");
        else {
            Metrics.pageIndex("login_code");
            login_code = true;
        }
        mMainView = inflater.inflate(res, container, false);

        init();
        timeStart = System.currentTimeMillis();

        ((TextView) mMainView.findViewById(R.id.mainTitle)).setText(R.string.login_code_title);
        mTextView = (TextView) mMainView.findViewById(R.id.value);

        // With scaling on, the phone text's width comes from app_code_width through
        // GlobalVar.scaleVal.
        if (this.getResources().getBoolean(R.bool.use_scale))
            mMainView.findViewById(R.id.textPhone).getLayoutParams().width = GlobalVar.scaleVal(this.getResources().getInteger(R.integer.app_code_width));

        String message;
        Log.i(TAG, getResources().getString(R.string.login_code));
        // The launching intent's enter_phone extra swaps in a different title.
        boolean enter_phone = getActivity().getIntent().getBooleanExtra("enter_phone", false);
        if (enter_phone && (mMainView.findViewById(R.id.mainTitle) != null))
            ((TextView) mMainView.findViewById(R.id.mainTitle)).setText(R.string.enter_title);

        String phone = GlobalVar.GlobalVars().getPrefStr("phone24h");
        // A positive app_code_align turns on the zero padding in showTextValue.
        bAlign = this.getResources().getInteger(R.integer.app_code_align)>0;
        mMask = getString(R.string.app_code);
        switch (Auth.getAuthType()){
            case phone:
                // A phone shorter than 8 characters, or none, leaves codeMessage with the layout's
                // own text.
                if((phone != null) && phone.length()>=8) {
                    String mask = getString(R.string.phone_mask_text);
                    char ch = '0';
                    // A provider mask replaces the resource mask, and '*' instead of '0' is passed
                    // to maskedText as the mask's placeholder character.
                    if (this.getResources().getBoolean(R.bool.use_provider_mask) && Users.network.provider != null && Users.network.provider.phoneMask != null) {
                        mask = Users.network.provider.phoneMask;
                        ch = '*';
                    }
                    phone = GlobalVar.maskedText(mask, phone, ch);//마스크입니다.
                    if (getActivity() != null) {
                        message = getActivity().getResources().getString(R.string.login_code, phone);
                        ((TextView) mMainView.findViewById(R.id.codeMessage)).setText(message);
                    }
                }
                break;
            case login:
                // In login mode the stored value is shown through app_auth_mask rather than the
                // phone mask.
                phone = getAuthShowText(phone);
                if (getActivity() != null) {
                    message = getActivity().getResources().getString(R.string.login_password, phone);
                    ((TextView) mMainView.findViewById(R.id.codeMessage)).setText(message);
                }
                break;
        }

        // Only an EditText takes typed input; any other TextView gets the keypad built by initTV.
        if( mTextView instanceof EditText) {
            mTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    enableState();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                }

                @Override
                public void onTextChanged(CharSequence s, int a, int b, int c) {
                }
            });
            UnderscoreDigitSlotsParser parser = new UnderscoreDigitSlotsParser();
            Slot[] phoneMaskSlots = parser.parseSlots("___ ___");
            // A terminated mask accepts nothing past its six digit slots.
            MaskImpl phoneMask = MaskImpl.createTerminated(phoneMaskSlots);
            MaskFormatWatcher phoneMaskLoader = new MaskFormatWatcher(phoneMask);
            phoneMaskLoader.installOn(mTextView);
        } else
            initTV();

        nButtonSend = (Button) mMainView.findViewById(R.id.btnPassword);
        // Login auth has no password to resend, so the send button is hidden.
        if(Auth.getAuthType() == Auth.AuthType.login) {
            nButtonSend.setVisibility(View.GONE);
        } else
            nButtonSend.setOnClickListener(view -> {
                Metrics.event("sendPassword", 0);
                action("sendPassword",0);
                new Handler().postDelayed(this::afterSending, 100);
            });

        mMainView.findViewById(R.id.nextButton).setOnClickListener(view -> {
            Metrics.event("next", 0);
            action("enter", 0);
        });

        // Sets the next button's state and draws the value before the view is returned.
        enableState();
        afterSending();
        showText();
        return mMainView;
    }

    /**
     * Builds the keypad mode: value2 shows the full mask as a guide, and numsButton gets eleven
     * keys.
     */
    protected void initTV()
    {
        mTextView2 = (TextView) mMainView.findViewById(R.id.value2);
        mTextView2.setText(mMask);
        mNumsButton = (RecyclerView) mMainView.findViewById(R.id.numsButton);
        // A ListHorizontal lays the keys in one row; a Grid uses three columns, giving rows 1-2-3,
        // 4-5-6, 7-8-9 and 0-<.
        if (mNumsButton instanceof ListHorizontal) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mNumsButton.setLayoutManager(layoutManager);
        }
        if (mNumsButton instanceof Grid) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            mNumsButton.setLayoutManager(layoutManager);
        }
        int sz = 11;
        Simple [] rqsts = new Simple[sz];
        String [] nms = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "<"};
        for(int i=0; i<sz; i++) {
            rqsts[i] = new Simple() {
                @Override
                public long getId() {
                    return id;
                }
            };
            rqsts[i].name = nms[i];
            // Index plus one already equals the digit for keys 1 to 9. The "0" key at index 9
            // would get 10 and is forced to 0, and "<" at index 10 is forced to -1, so a
            // non-negative id is the digit and -1 means delete.
            rqsts[i].id = i+1;
            if (nms[i].equals("0"))
                rqsts[i].id = 0;
            if (nms[i].equals("<"))
                rqsts[i].id = -1;
        }

        mCars = new ApiViewAdapter<Simple>(rqsts, (view, rqst, focus) -> {
            // An unselected key whose event is taken by updateFocus only moves focus and does not
            // type.
            if (!view.isSelected())
                if (mCars.updateFocus())
                    return;
            if (focus == FocusType.click) {
                // Ids 0 to 9 are passed as the digit itself; the delete key's -1 falls through to
                // "delChar".
                if (rqst.getId() >= 0) {
                    action("addChar", rqst.getId());
                    return;
                }
                action("delChar", rqst.getId());
            }
        }, NumberHolders.class, (int) rqsts[0].getId(), true);
        // A long press on the delete key clears the whole value; other keys report the event as
        // not handled.
        mCars.setOnLongClickListener((holder) -> {
            if (holder.getItemId() == -1) {
                action("delCharAll", 0);
                return true;
            }
            return false;
        });
        mNumsButton.setAdapter(mCars);
        mMainView.findViewById(R.id.btnBack).setOnClickListener(
                (View) -> {
                    // The on-screen back button appends "2" to back, where the hardware back key
                    // appends its key code.
                    back += "2";
                    exit();
                });
    }

    /**
     * Reads the value that showText and enableState save under "code_value".
     */
    public String getCode() {
        return GlobalVar.GlobalVars().getPrefStr("code_value");
    }

    /**
     * Returns ph unchanged when app_auth_with_zero is off. Otherwise each '0' in the mask takes
     * the next character of ph, or stays '0' once ph runs out, and other mask characters are
     * copied; characters of ph beyond the slots are dropped. For example mask "+0 (000)" and ph
     * "7123" give "+7 (123)".
     */
    private String getAuthShowText(String ph) {
        String mask = getString(R.string.app_auth_mask);
        StringBuilder sb = new StringBuilder();
        if(!WinTools.getContext().getResources().getBoolean(R.bool.app_auth_with_zero))
            return ph;
        int n = 0;
        for(int i=0; i< mask.length(); i++) {
            if(mask.charAt(i) == '0') {
                if(ph.length()>n) {
                    sb.append(ph.charAt(n));
                    n++;
                } else
                    sb.append(mask.charAt(i));
            } else {
                sb.append(mask.charAt(i));
            }
        }
        return sb.toString();
    }


    String back = "";

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    /**
     * Logs the back navigation, then passes the "backCode" command to action.
     */
    private void exit()
    {
        Metrics.backPage(0);
        action("backCode", 0);
    }

    private void afterSending()
    {
    }

    /**
     * Acts only on ACTION_DOWN. Back, DEL and digit keys are consumed and return true; any other
     * key refreshes the button state and returns false so normal handling goes on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(GlobalVar.isBack(event)) {
                back = back + String.valueOf(event.getKeyCode());
                exit();
                return true;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL:
                    // The id is 0 here; delChar ignores it and always removes the last digit.
                    action("delChar", 0);
                    enableState();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_0:
                case KeyEvent.KEYCODE_NUMPAD_1:
                case KeyEvent.KEYCODE_NUMPAD_2:
                case KeyEvent.KEYCODE_NUMPAD_3:
                case KeyEvent.KEYCODE_NUMPAD_4:
                case KeyEvent.KEYCODE_NUMPAD_5:
                case KeyEvent.KEYCODE_NUMPAD_6:
                case KeyEvent.KEYCODE_NUMPAD_7:
                case KeyEvent.KEYCODE_NUMPAD_8:
                case KeyEvent.KEYCODE_NUMPAD_9:
                    // Numpad key codes are consecutive, so subtracting KEYCODE_NUMPAD_0 gives the
                    // digit, for example KEYCODE_NUMPAD_7 gives 7.
                    action("addChar", event.getKeyCode() - KeyEvent.KEYCODE_NUMPAD_0);
                    enableState();
                    return true;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // KEYCODE_0 to KEYCODE_9 are consecutive as well, so the difference is the
                    // digit pressed.
                    action("addChar", event.getKeyCode() - KeyEvent.KEYCODE_0);
                    enableState();
                    return true;
                default:
                    break;
            }
            enableState();
        } else {
            enableState();
        }
        return false;
    }

    private boolean addChar = false;
    /**
     * In EditText mode the mask watcher does the formatting, so this returns at once.
     */
    private void showText() {
        if(mTextView instanceof EditText) {
            return;
        }
        int nText = 0;
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        String text = showTextValue();
        // sb gets the typed digits plus literal mask characters and leaves empty slots out, while
        // sb2 fills empty slots with '0'. For mMask "000 000" and text "12", sb is "12 " and sb2
        // is "120 000"; digits beyond the slots are dropped.
        for(int i=0; i<mMask.length(); i++) {
            if(mMask.charAt(i) == '0') {
                if(text.length()>nText) {
                    sb2.append(text.charAt(nText));
                    sb.append(text.charAt(nText++));
                }
                else
                    sb2.append(mMask.charAt(i));
            } else {
                sb2.append(mMask.charAt(i));
                sb.append(mMask.charAt(i));
            }
        }
        mTextView.setText(sb.toString());
        mTextView2.setText(sb2.toString());
        // Saves the unpadded mValue, not the padded text on screen.
        GlobalVar.GlobalVars().setPrefStr("code_value", mValue);
    }

    /**
     * With bAlign, code_len 6 and mValue "42", four zeros are added to give "000042"; a value
     * already at code_len or longer gets none.
     */
    private String showTextValue() {
        int code_len = this.getResources().getInteger(R.integer.app_code_len);

        if (bAlign) {
            int lenVal = mValue.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < (code_len - lenVal); i++)
                sb.append("0");
            return sb + mValue;
        }
        return mValue;
    }

    private void enableState() {
        // In EditText mode the field is the source of truth, so mValue and the preference are
        // refreshed from it here.
        if(mTextView instanceof EditText) {
            mValue = mTextView.getText().toString();
            mValue = mValue.replaceAll("[^0-9]+", "");
            GlobalVar.GlobalVars().setPrefStr("code_value", mValue);
        }
        int code_len = this.getResources().getInteger(R.integer.app_code_len);
        int code_len_min = this.getResources().getInteger(R.integer.app_code_len_min);
        // Next is usable only when app_code_len_min <= length <= app_code_len; with min 4 and max
        // 6, "123" disables it and "1234" enables it.
        if((mValue.length()> code_len) || (mValue.length() < code_len_min)) {
            mMainView.findViewById(R.id.nextButton).setClickable(false);
            mMainView.findViewById(R.id.nextButton).setEnabled(false);
            mMainView.findViewById(R.id.nextButton).setFocusable(false);
        } else {
            mMainView.findViewById(R.id.nextButton).setClickable(true);
            mMainView.findViewById(R.id.nextButton).setEnabled(true);
            mMainView.findViewById(R.id.nextButton).setFocusable(true);
        }
    }

    /**
     * Clears the selected state and focus of every keypad holder that findViewHolderForItemId
     * returns; keys it returns null for are skipped.
     */
    private void restoreFocusState() {
        for (JObject rqw : mCars.getDataSet()) {
            JViewHolder holder = (JViewHolder) mNumsButton.findViewHolderForItemId(rqw.getId());
            if(holder != null) {
                if(holder.itemView.isSelected())
                    holder.itemView.setSelected(false);
                holder.focus(false);
            }
        }
    }

    @Override
    protected void onEvent(String command, long id, Intent param) {
        // Without an activity, resources cannot be read, so the event is ignored.
        if(getActivity() == null)
            return;
        switch (command) {
            case "restore_state":
                // Reloads the value last saved under "code_value" and refreshes the next button.
                mValue = GlobalVar.GlobalVars().getPrefStr("code_value");
                Log.i(TAG, "mValue:" + mValue);
                enableState();
                break;
            case "addChar":
                Metrics.event("add_char");
                // Digits past app_code_len are dropped, and the id is appended as its decimal
                // text.
                if(mValue.length() < this.getResources().getInteger(R.integer.app_code_len))
                    mValue += String.valueOf(id);
                enableState();
                // Once the code is full, focus jumps to the next button and the keypad's focus
                // marks are cleared 100 ms later.
                if(mValue.length() == this.getResources().getInteger(R.integer.app_code_len)) {
                    mMainView.findViewById(R.id.nextButton).requestFocus();
                    new Handler().postDelayed(this::restoreFocusState, 100);
                }
                break;
            case "hideAlertError":
                // Returns before showText, so the display is left unchanged.
                return;
            case "delChar":
                // Deleting from an empty value does nothing.
                if(mValue.length()>0)
                    mValue = mValue.substring(0, mValue.length()-1);
                enableState();
                break;
            case "delCharAll":
                mValue = "";
                enableState();
                break;
        }
        // Every other command, unknown ones included, ends by redrawing and saving the value.
        showText();
    }

}
