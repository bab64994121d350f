/*
 * Collects a phone number for login, either in an editable field formatted by a Russian phone mask
 * or through an on-screen digit pad, depending on whether the layout's value view is an EditText.
 * Entered digits live in mValue. Pad clicks and hardware digit keys emit addChar, delChar and
 * delCharAll actions, and onEvent handles those names by editing mValue. After each edit,
 * enableState switches the next button on or off by comparing mValue's length with the expected
 * length, and showText redraws the number. When the use_provider_mask flag is on and the provider
 * has a phoneMask, the count of '*' slots in that mask sets the expected length. The next button
 * validates the number and passes the digits to enterPhone(String).
 */
package ag.a24h.v4.login;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.a24h.v4.holders.NumberHolders;
import ag.common.models.Simple;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.Grid;
import ag.common.widget.ListHorizontal;
import ag.counters.Metrics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class LoginPhoneFragment extends Base24hFragment {
    private static final String TAG = LoginPhoneFragment.class.getSimpleName();
    private TextView mTextView, mTextView2;
    /**
     * Digits typed so far, without the prefix; in EditText mode it is rebuilt from the field on
     * every text change.
     */
    private String mValue = "";
    /**
     * Prefix put in front of mValue by getPhone in pad mode; it is cleared in EditText mode, where
     * the field mask supplies the formatting.
     */
    private String mPref = "";
    private RecyclerView mNumsButton;
    private ApiViewAdapter<?> mCars;
    /**
     * Static, so it outlives any one fragment instance: the first view creation in the process
     * logs a page index and later ones log a back visit.
     */
    private static boolean login_phone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With a usable provider mask, mValue must fill exactly as many digits as the mask has '*'
     * slots; it is then placed into the mask and every non-digit is stripped. In every other case
     * the result is mPref followed by mValue.
     */
    public String getPhone() {
        if ((WinTools.getContext().getResources().getBoolean(R.bool.use_provider_mask) && Users.network.provider != null) &&
                Users.network.provider.phoneMask != null) {
            int maxLen = 0;
            for (int i = 0; i < Users.network.provider.phoneMask.length(); i++) {
                if (Users.network.provider.phoneMask.charAt(i) == '*') {
                    maxLen++;
                }
            }
            // For example, a mask with ten '*' characters needs exactly ten digits in mValue.
            if (mValue.length() == maxLen)
                return GlobalVar.maskedText(Users.network.provider.phoneMask, mValue, '*').replaceAll("[^0-9]+", "");
            else
                DialogTools.alert(getResources().getString(R.string.title_error),
                        getResources().getString(R.string.error_invalid_phone),
                        (dialog, which) -> { });
        }
        return mPref + mValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_login_phone, container, false);
        init();

        // login_phone is set only on the first pass, so every later view creation is reported with
        // Metrics.back.
        if (login_phone)
            Metrics.back("login_phone");
        else {
            Metrics.pageIndex("login_phone");
            login_phone = true;
        }
        ((TextView)mMainView.findViewById(R.id.mainTitle)).setText(R.string.login_title);
        mPref = getString(R.string.phone_pref);
        // Restores the last saved number from the "phone24h" preference.
        mValue = GlobalVar.GlobalVars().getPrefStr("phone24h");
        mTextView = mMainView.findViewById(R.id.value);
        if (mTextView instanceof EditText) {
            mPref = "";
            mTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The mask inserts spaces, brackets and similar characters, so only the digits
                    // are kept before the button state is updated.
                    mValue = s.toString().replaceAll("[^0-9]+", "");
                    enableState();
                }
            });
            // A terminated mask accepts no input past its last slot; installOnAndFill attaches the
            // watcher and fills the field with the mask's fixed characters.
            MaskImpl mask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER);
            MaskFormatWatcher watcher = new MaskFormatWatcher(mask);
            watcher.installOnAndFill(mTextView);

            // The saved number is set after the watcher is installed, so it is formatted by the
            // mask like typed input.
            mTextView.setText(GlobalVar.GlobalVars().getPrefStr("phone24h"));
            mMainView.findViewById(R.id.nextButton).setOnClickListener(v -> {
                if (mTextView instanceof EditText)
                    enterPhone();
                else {
                    String phone = getPhone().replaceAll("[^0-9]+", "");
                    if (phone.length() != getResources().getInteger(R.integer.phone_len_mask) + mPref.length())
                        DialogTools.alert(getResources().getString(R.string.title_error),
                                getResources().getString(R.string.error_invalid_phone),
                                (dialog, which) -> { });
                    else
                        enterPhone(phone);
                }
            });
        } else initTV();

        return mMainView;
    }

    /**
     * Needs exactly 11 characters from getPhone; in EditText mode mPref is empty, so this means 11
     * digits in mValue. The number is logged whether or not it passed.
     */
    protected void enterPhone() {
        String phone = getPhone();
        if (phone.length() != 11)
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.title_error))
                    .setMessage(getString(R.string.error_invalid_phone))
                    .setPositiveButton(android.R.string.yes, null)
                    .show();
        else
            enterPhone(phone);
        Log.i(TAG, "phone: " + phone);
    }

    /**
     * Sets up pad mode: an 11-key adapter on numsButton, plus skip and next buttons wired to their
     * own checks.
     */
    protected void initTV() {
        mTextView2 = mMainView.findViewById(R.id.value2);
        mValue = GlobalVar.GlobalVars().getPrefStr("phone24h");
        // Drops as many leading characters as the prefix has, without comparing their content. A
        // stored value shorter than the prefix is kept whole; for example, a 2-character prefix
        // and a stored 12-character value leave 10 characters.
        if (mPref.length() <= mValue.length())
            mValue = mValue.substring(mPref.length());

        mNumsButton = mMainView.findViewById(R.id.numsButton);

        // The layout manager follows the widget subclass: ListHorizontal gets a single row, Grid
        // gets three columns.
        if (mNumsButton instanceof ListHorizontal) {
            LinearLayoutManager inflateLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            mNumsButton.setLayoutManager(inflateLayoutManager);
        }
        if (mNumsButton instanceof Grid) {
            GridLayoutManager inflateLayoutManager = new GridLayoutManager(getActivity(), 3);
            mNumsButton.setLayoutManager(inflateLayoutManager);
        }
        String[] values = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "<" };
        Simple[] minuts = new Simple[values.length];

        // Each key's id is the digit it shows: index i gets id i+1, so "5" at index 4 gets 5. The
        // "0" key is set to 0 and "<" to -1, which marks deletion.
        for (int i = 0; i < minuts.length; i++) {
            minuts[i] = new Simple() {
                @Override
                public long getId() {
                    return id;
                }
            };
            minuts[i].name = values[i];
            minuts[i].id = i + 1;
            if (values[i].equals("0"))
                minuts[i].id = 0;
            if (values[i].equals("<"))
                minuts[i].id = -1;
        }
        // An event on a holder that is not selected stops here if mCars.updateFocus() reports
        // true. A click on a key with a non-negative id adds that id as a digit, while id -1
        // deletes one digit. The last argument passes 9, the id of the ninth key.
        mCars = new ApiViewAdapter<>(minuts, (view_holder, card, event_type) -> {
            if (!view_holder.isSelected())
                if (mCars.updateFocus())
                    return;
            if (event_type == FocusType.click) {
                if(card.getId()>=0)
                    action("addChar", card.getId());
                else
                    action("delChar", card.getId());
            }
        }, NumberHolders.class, (int) minuts[8].getId(), true);
        // A long press on "<" (item id -1) clears the whole number and consumes the press; a long
        // press on any other key is left unhandled.
        mCars.setOnLongClickListener((item) -> {
            if (item.getItemId() == -1) {
                action("delCharAll", 0);
                return true;
            }
            else
                return false;
        });
        mNumsButton.setAdapter(mCars);

        if (mMainView.findViewById(R.id.skipButton) != null) {
            // When the activity was started to enter a phone, the skip button reads as Cancel
            // instead.
            if (getActivity() != null && getActivity().getIntent().getBooleanExtra("enter_phone", false))
                ((TextView) mMainView.findViewById(R.id.skipButton)).setText(R.string.bt_cancel);
            mMainView.findViewById(R.id.skipButton).setOnClickListener(v -> exit());
        }
        if (mMainView.findViewById(R.id.skipButton) != null)
            mMainView.findViewById(R.id.skipButton).setOnClickListener(v -> exit());
        // In provider-mask mode, mValue must match the '*' count and is expanded through the mask.
        // Otherwise the digits of getPhone must count phone_len_mask plus the prefix length.
        mMainView.findViewById(R.id.nextButton).setOnClickListener(v -> {
            String phone = getPhone().replaceAll("[^0-9]+", "");
            if ((getResources().getBoolean(R.bool.use_provider_mask) && Users.network.provider != null) &&
                    Users.network.provider.phoneMask != null) {
                int maxLen = 0;
                for (int i = 0; i < Users.network.provider.phoneMask.length(); i++) {
                    if (Users.network.provider.phoneMask.charAt(i) == '*') {
                        maxLen++;
                    }
                }
                if (mValue.length() != maxLen)
                    DialogTools.alert(getResources().getString(R.string.title_error),
                            getResources().getString(R.string.error_invalid_phone),
                            (dialog, which) -> { });
                else
                    enterPhone(GlobalVar.maskedText(Users.network.provider.phoneMask, mValue, '*').replaceAll("[^0-9]+", ""));
            } else if (phone.length() != getResources().getInteger(R.integer.phone_len_mask) + mPref.length())
                DialogTools.alert(getResources().getString(R.string.title_error),
                        getResources().getString(R.string.error_invalid_phone),
                        (dialog, which) -> { });
            else
                enterPhone(phone);
        });
        // Draws the restored number and sets the initial button state.
        showText();
        enableState();
    }

    /**
     * Does nothing without an activity or intent. If the activity was started with enter_phone and
     * a user is loaded, the phone is saved through updatePhone: success emits newUser and failure
     * emits EnterPhone. Otherwise EnterPhone is emitted at once.
     */
    private void enterPhone(String phone) {
        Activity a = getActivity();
        if (a != null) {
            Intent i = a.getIntent();
            if (i != null) {
                if (i.getBooleanExtra("enter_phone", false) && Users.user != null) {
                    Metrics.event("enter_phone", 0);
                    Users.user.updatePhone(phone, new Users.UserLoad() {
                        @Override
                        public void onLoad(Users user) {
                            action("newUser", 0);
                        }
                        @Override
                        public void onError(int code, Message message) {
                            action("EnterPhone", 0);
                        }
                    });
                } else {
                    Metrics.event("enter_phone", 0);
                    action("EnterPhone", 0);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        enableState();
    }

    /**
     * Moves focus to the next button once the number is complete, and returns that request's
     * result. Otherwise it focuses the pad and then the holder at adapter position 8, which is the
     * "9" key, if that holder is bound, and returns false.
     */
    @Override
    public boolean focus() {
        if (mMainView != null)
            mMainView.requestFocus();
        // The expected length is phone_len_mask unless a provider mask is in use, in which case it
        // is the mask's '*' count.
        int maxLen = getResources().getInteger(R.integer.phone_len_mask);
        if (getResources().getBoolean(R.bool.use_provider_mask) && Users.network.provider != null && Users.network.provider.phoneMask != null)
            maxLen = maxLen();

        if (mValue.length() != maxLen) {
            if (mNumsButton != null)
                mNumsButton.requestFocus();
        } else
            if (mMainView.findViewById(R.id.nextButton) != null)
                return mMainView.findViewById(R.id.nextButton).requestFocus();

        if (mNumsButton != null) {
            RecyclerView.ViewHolder h = mNumsButton.findViewHolderForAdapterPosition(8);
            if (h != null)
                h.itemView.requestFocus();
        }
        enableState();
        return false;
    }

    /**
     * An activity started only to enter a phone finishes with ActivityResult.none; otherwise the
     * app-wide exit confirmation is shown.
     */
    private void exit() {
        if (getActivity() == null)
            return;
        if (getActivity().getIntent().getBooleanExtra("enter_phone", false)) {
            getActivity().setResult(ActivityResult.none.index());
            getActivity().finish();
        } else
            WinTools.exitConfirm();
    }

    /**
     * Reacts only to key-down events. It returns true only when the key was consumed, so all other
     * keys reach the caller's default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        boolean handled = false;
        if (key.getAction() == KeyEvent.ACTION_DOWN) {
            if (GlobalVar.isBack(key)) {
                exit();
                return true;
            }
            // In EditText mode, Enter moves focus to the next button instead of submitting.
            if (GlobalVar.isEnter(key) && mTextView instanceof EditText) {
                Log.i(TAG, "next");
                mMainView.findViewById(R.id.nextButton).requestFocus();
                handled = true;
            }
            switch (key.getKeyCode()) {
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
                    // Key codes 0 to 9 are consecutive, so the offset is the digit: KEYCODE_7
                    // minus KEYCODE_0 gives 7.
                    action("addChar", key.getKeyCode() - KeyEvent.KEYCODE_0);
                    handled = true;
                    break;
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
                    action("addChar", key.getKeyCode() - KeyEvent.KEYCODE_NUMPAD_0);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DEL:
                    action("delChar", 0);
                    handled = true;
            }
        }
        return handled;
    }

    /**
     * In pad mode only, lays mValue over a template whose slot character is '0' in the phone_mask
     * string, or '*' in the provider mask. maskedText shows the whole template with the filled
     * slots. formattedText stops at the last digit: a fixed character is added only while digits
     * remain. For example, template "(000) 000" with mValue "12" gives formattedText "(12" and
     * maskedText "(120) 000".
     */
    private void showText() {
        if (getActivity() == null)
            return;
        if (mTextView instanceof EditText)
            return;
        String phoneMask = getString(R.string.phone_mask), inputChar = "0";
        if ((getResources().getBoolean(R.bool.use_provider_mask) && Users.network.provider != null) &&
                Users.network.provider.phoneMask != null) {
            phoneMask = Users.network.provider.phoneMask;
            inputChar = "*";
        }
        StringBuilder formattedText = new StringBuilder();
        StringBuilder maskedText = new StringBuilder();

        int maskPosition = 0;
        for (int position = 0; position < phoneMask.length(); position++) {
            if (phoneMask.charAt(position) == inputChar.charAt(0)) {

                // Digits beyond the number of slots are never displayed.
                if (mValue.length() > maskPosition) {
                    maskedText.append(mValue.charAt(maskPosition));
                    formattedText.append(mValue.charAt(maskPosition));
                    maskPosition++;
                }
                else {
                    maskedText.append(phoneMask.charAt(position));
                }
            }
            else {
                maskedText.append(phoneMask.charAt(position));

                if (mValue.length() > maskPosition) {
                    formattedText.append(phoneMask.charAt(position));
                }
            }
        }
        mTextView.setText(formattedText.toString());
        if (mTextView2 != null)
            mTextView2.setText(maskedText.toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Does nothing while mMainView is still null; it matters only when an existing view is
        // attached again.
        enableState();
    }

    /**
     * Counts the '*' slots in the provider mask; callers check first that the provider and its
     * phoneMask are non-null.
     */
    private int maxLen() {
        int res = 0;
        for (int i = 0; i < Users.network.provider.phoneMask.length(); i++) {
            if (Users.network.provider.phoneMask.charAt(i) == '*') {
                res++;
            }
        }
        return res;
    }

    /**
     * Enables, makes focusable and focuses the next button only when the number has just become
     * complete while the button was disabled, so repeated calls do not keep pulling focus. Any
     * other length disables the button and makes it unfocusable.
     */
    private void enableState() {
        if (mMainView == null)
            return;
        View v = mMainView.findViewById(R.id.nextButton);

        int maxlen = getResources().getInteger(R.integer.phone_len_mask);
        if (getResources().getBoolean(R.bool.use_provider_mask) && Users.network.provider != null && Users.network.provider.phoneMask != null)
            maxlen = maxLen();
        if (mValue.length() == maxlen) {
            if (!v.isEnabled()) {
                v.setEnabled(true);
                v.setFocusable(true);
                v.requestFocus();
            }
        } else {
            v.setEnabled(false);
            v.setFocusable(false);
        }
    }

    @Override
    protected void onEvent(String action, long cardId, Intent data) {
        if (getActivity() == null)
            return;
        switch (action) {
            case "addChar":
                Metrics.eventUnique("add_char");
                // The cap is always phone_len_mask, even when a provider mask sets a different
                // expected length.
                if (mValue.length() < getResources().getInteger(R.integer.phone_len_mask))
                    mValue += String.valueOf(cardId);
                enableState();
                break;
            case "hideAlertError":
                return;
            case "delCharAll":
                mValue = "";
                enableState();
                break;
            case "delChar":
                // Deleting from an empty number does nothing.
                if (mValue.length() > 0) {
                    mValue = mValue.substring(0, mValue.length() - 1);
                    enableState();
                }
                break;
        }
        showText();
    }
}
