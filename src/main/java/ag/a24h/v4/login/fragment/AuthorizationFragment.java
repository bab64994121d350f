/*
 * Runs a numeric login screen where digits come from an on-screen keypad adapter or hardware digit
 * keys and are routed through action() into onEvent, which edits mValue. After each edit,
 * enableState updates the Next button and showText redraws two masked views of the value. The Next
 * button validates the entered number against length resources before raising "EnterCode".
 * Resource flags switch between exact-length input and left-padded "aligned" input, where leading
 * zeros fill the unused positions.
 */
package ag.a24h.v4.login.fragment;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.v4.holders.NumberHolders;
import ag.common.models.Simple;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.Grid;
import ag.common.widget.ListHorizontal;
import ag.counters.Metrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AuthorizationFragment extends Base24hFragment {

    /**
     * Static, so it outlives a single fragment instance: only the first onCreateView in the
     * process records a page view, and later ones record a return.
     */
    private static boolean login_phone = false;
    private TextView mTextView;
    private TextView mTextView2;
    private ApiViewAdapter mCars;
    private RecyclerView mNumsButton;
    /**
     * Holds only the digits entered so far; addChar caps its length at app_auth_len.
     */
    private String mValue = "";
    private boolean bAlign = false;
    private int nLen = 0;

    public String getPhone() {
        // In aligned mode with zero padding enabled, the value is left-padded with zeros to nLen:
        // with nLen 8 and mValue "123" the result is "00000123". A value already nLen long or
        // longer gets no padding.
        if (bAlign && WinTools.getContext().getResources().getBoolean(R.bool.app_auth_with_zero)){
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < nLen - mValue.length(); i++) line.append("0");
            return line + mValue;
        }
        return mValue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_authorization, container, false);
        init();

        // bAlign and nLen are read here, so getPhone depends on onCreateView having run first.
        bAlign = getResources().getInteger(R.integer.app_auth_align) == 1;
        nLen = getResources().getInteger(R.integer.app_auth_len);
        mTextView = mMainView.findViewById(R.id.value);
        mTextView2 = mMainView.findViewById(R.id.value2);
        // Restores the previously stored number, so the display and Next button state reflect it
        // as soon as showText and enableState run below.
        mValue = GlobalVar.GlobalVars().getPrefStr("phone24h");
        if (login_phone) Metrics.back("authorization");
        else {
            Metrics.pageIndex("authorization");
            login_phone = true;
        }

        int s = getResources().getInteger(R.integer.app_auth_width);
        mMainView.findViewById(R.id.textPhone).getLayoutParams().width = GlobalVar.scaleVal(s);
        mNumsButton = mMainView.findViewById(R.id.numsButton);
        // The layout manager follows the widget type the layout declares: a horizontal row for
        // ListHorizontal, or three columns for Grid.
        if (mNumsButton instanceof ListHorizontal) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mNumsButton.setLayoutManager(layoutManager);
        }
        if (mNumsButton instanceof Grid) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            mNumsButton.setLayoutManager(layoutManager);
        }

        Simple[] nums = new Simple[11];
        String[] str = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "<"};
        // Keys get ids 1 to 11 by position; then "0" is set to id 0 and "<" to -1, so a digit
        // key's id equals its digit and any negative id means delete.
        for (int i = 0; i < nums.length; i++) {
            nums[i] = new Simple() {
                @Override
                public long getId() { return id; }
            };
            nums[i].name = str[i];
            nums[i].id = i + 1;
            if (str[i].equals("0")) nums[i].id = 0;
            if (str[i].equals("<")) nums[i].id = -1;
        }
        mCars = new ApiViewAdapter<Simple>(nums, (view, item, type) -> {
            // A click acts only when the key is already selected or the adapter reports no focus
            // change, so the first click on an unfocused key just moves focus to it.
            if (view.isSelected() || !mCars.updateFocus()) {
                if (type == FocusType.click)
                    if (item.getId() >= 0)
                        action("addChar", item.getId());
                    else
                        action("delChar", item.getId());
            }
        }, NumberHolders.class, (int) nums[0].getId(), false);

        mNumsButton.setAdapter(mCars);
        // A long press on the delete key (id -1) clears the whole value. Other keys return false
        // so normal handling continues.
        mCars.setOnLongClickListener(vh-> {
            if (vh.getItemId() == -1) {
                action("delCharAll", 0);
                return true;
            }
            return false;
        });

        mMainView.findViewById(R.id.btnExit).setOnClickListener(v->{
            Metrics.event("exit", 0);
            if (getActivity() != null) getActivity().finish();
        });

        mMainView.findViewById(R.id.nextButton).setOnClickListener(v->{
            // Validation uses the padded phone with any non-digit characters removed.
            String phone = getPhone().replaceAll("[^0-9]+", "");
            // Aligned mode only requires the raw typed digits to reach app_auth_len_min, because
            // the padding makes up the rest. Otherwise the digit count must equal app_auth_len
            // exactly.
            if (getResources().getInteger(R.integer.app_auth_align) == 1){
                if (mValue.length() < getResources().getInteger(R.integer.app_auth_len_min))
                {
                    WinTools.alert2(getResources().getString(R.string.title_error),
                            getResources().getString(R.string.error_invalid_account), (dialog, which) -> {});
                    return;
                }
            }
            else{
                if (phone.length() != getResources().getInteger(R.integer.app_auth_len))
                {
                    WinTools.alert2(getResources().getString(R.string.title_error),
                            getResources().getString(R.string.error_invalid_account), (dialog, which) -> {}
                    );
                    return;
                }
            }
            action("EnterCode", 0);
        });
        showText();
        enableState(true);
        return mMainView;
    }

    private void exit(){
        WinTools.exitConfirm();
    }

    @Override
    public boolean focus() {
        if (mMainView != null) {
            mMainView.requestFocus();
            // When exactly six digits are entered, focus goes to Next and its requestFocus result
            // is returned. Otherwise the keypad gets focus and the method returns false.
            if (mValue.length() != 6 ) {
                if (mNumsButton != null) {
                    mNumsButton.requestFocus();
                }
            } else
                if (mMainView.findViewById(R.id.nextButton) != null)
                    return mMainView.findViewById(R.id.nextButton).requestFocus();
            enableState(true);
        }
        return false;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are handled, so each press acts once; key-up falls through and
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (GlobalVar.isBack(event)) {
                exit();
                return true;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL: // delete
                    action("delChar", 0);
                    return true;
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                case KeyEvent.KEYCODE_0:
                    // KEYCODE_0 to KEYCODE_9 are consecutive Android key codes, so subtracting
                    // KEYCODE_0 yields the digit itself.
                    action("addChar", event.getKeyCode() - KeyEvent.KEYCODE_0);
                    return true;
            }
        }
        return false;
    }

    /**
     * Each "0" in the mask is a digit slot, and other mask characters are separators. result shows
     * only the filled part, while result2 shows the whole mask with unfilled slots left as "0".
     * For mask "000-000" and value "12", result is "12" and result2 is "120-000".
     */
    private void showText() {
        String mask = WinTools.getString(R.string.app_auth_mask);
        StringBuilder result = new StringBuilder();
        StringBuilder result2 = new StringBuilder();
        int l = 0;
        if (getResources().getInteger(R.integer.app_auth_align) == 1){
            // This local shadows the field and counts how many padding zeros are still needed.
            int nLen = getResources().getInteger(R.integer.app_auth_len) - mValue.length();
            if (nLen > 0){
                // leading zeros that pad the entered value up to the full length
                for (int i = 0; i < mask.length(); i++){
                    // l counts mask positions used by padding, so the second pass starts after
                    // them. With mask "000000", length 6 and value "12", four zeros fill positions
                    // 0 to 3 and l ends at 4, giving "000012".
                    l++;
                    if (mask.substring(i, i+1).equals("0")) {
                        result2.append("0");
                        result.append("0");
                        if (--nLen == 0) {
                            break;
                        }
                    }
                    else{
                        result2.append(mask.substring(i, i+1));
                        result.append(mask.substring(i, i+1));
                    }
                }
            }
        }
        // cur indexes the next typed digit to place into a mask slot.
        int cur = 0;
        boolean show = true;
        for (int i = l; i < mask.length(); i++){
            if (mask.substring(i, i+1).equals("0")){
                if (mValue.length() > cur){
                    result2.append(mValue.substring(cur, cur+1));
                    result.append(mValue.substring(cur, cur+1));
                    cur++;
                }else {
                    result2.append(mask.substring(i, i + 1));
                    // After the first empty slot, later separators go into result2 only, so result
                    // ends right after the last typed digit.
                    show = false;
                }
            }else {
                result2.append(mask.substring(i, i+1));
                if (show)
                    result.append(mask.substring(i, i+1));
            }
        }
        if (mTextView != null)
            mTextView.setText(result.toString());
        if (mTextView2 != null)
            mTextView2.setText(result2.toString());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // enableState returns at once while mMainView is null, so this has an effect only when the
        // view already exists.
        enableState(true);
    }

    /**
     * Enables Next only when the typed length equals app_auth_len. Focus moves to it when it
     * changes from disabled to enabled or when bFoce is set. Aligned mode then enables it
     * regardless of length.
     */
    private void enableState(boolean bFoce) {
        if (mMainView == null) return;
        if (getActivity() == null) return;
        if (mValue.length() == getResources().getInteger(R.integer.app_auth_len)) {
            if (!mMainView.findViewById(R.id.nextButton).isEnabled() || bFoce) {
                mMainView.findViewById(R.id.nextButton).setEnabled(true);
                mMainView.findViewById(R.id.nextButton).requestFocus();
            }
        } else {
            mMainView.findViewById(R.id.nextButton).setEnabled(false);
        }
        if (getResources().getInteger(R.integer.app_auth_align) == 1){
            mMainView.findViewById(R.id.nextButton).setEnabled(true);
        }
    }

    @Override
    protected void onEvent(String action, long value, Intent data) {
        // Resource lookups below need an attached fragment, so events arriving without an activity
        // are dropped.
        if (getActivity() == null) return;

        switch (action) {
            case "addChar":
                Metrics.eventUnique("add_char");
                // Digits beyond app_auth_len are ignored, but the state and display are still
                // refreshed.
                if (mValue.length() < getResources().getInteger(R.integer.app_auth_len)) {
                    mValue += String.valueOf(value);
                }
                enableState(false);
                break;
            case "delChar":
                if (mValue.length() > 0)
                    mValue = mValue.substring(0, mValue.length() - 1);
                enableState(false);
                break;
            case "delCharAll":
                mValue = "";
                enableState(false);
                break;
        }
        // Runs for every action name, including ones not handled above.
        showText();
    }
}
