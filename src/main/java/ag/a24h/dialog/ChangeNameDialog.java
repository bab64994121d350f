/*
 * Collects a new profile name from an on-screen keyboard fragment and voice-input events, then
 * either saves it through the given Profiles object or just closes so the caller can read it with
 * getValue. Typed text lives in the value field: onEvent edits it and showValue copies it to the
 * screen. show() and dismiss() keep the static isShowNaw flag and startTime, which the debounce
 * checks read. setProfile has to be called before the first show, because onCreate reads the
 * profile to pick the button label and prefill the name.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsActivity;
import ag.a24h.widgets.keyboard.KeyView;
import ag.a24h.widgets.keyboard.KeyboardFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ChangeNameDialog extends EventDialog {
    private static final String TAG = ChangeNameDialog.class.getSimpleName();
    protected KeyboardFragment keyboardFragment;
    protected TextView valueView;
    protected Button btnNext;
    /**
     * Set by the cancel listener and by cancel(), and cleared again in show(), so isCancel()
     * reports how the most recent showing ended.
     */
    protected boolean cancel = false;
    /**
     * Time of the last show() or dismiss(); the click handler ignores Next for 200 ms after it,
     * and dispatchKeyEvent swallows key-down events for 500 ms after it.
     */
    private long startTime = 0;
    protected String value = "";
    protected TextView placeholder;
    protected boolean addChar = false;
    /**
     * Time of the last accepted "inputKey" event; key events arriving less than 50 ms after it are
     * dropped.
     */
    protected long lastPress = 0;
    protected Profiles profile;
    protected String metrics_key;
    protected boolean showNew;

    /**
     * Static, so it is shared by every instance: true between show() and dismiss() of any
     * ChangeNameDialog.
     */
    protected static boolean isShowNaw = false;
    public static long change_name = 0;

    static public boolean IsShowNaw(){
        return isShowNaw;
    }

    /**
     * key becomes the metrics prefix, for example "profile" gives the page "profile_name"; showNew
     * decides whether that page is reported at all.
     */
    public ChangeNameDialog(String key, EventsActivity activity, boolean showNew){
        super(activity);
        metrics_key = key;
        this.showNew = showNew;
    }

    public void setProfile(Profiles profile){
        this.profile = profile;
    }

    @Override
    public boolean isCancel(){
        return this.cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( showNew )
            Metrics.pageIndex(metrics_key + "_name");

        setContentView(R.layout.dialog_change_name);
        this.setOnCancelListener(dialog -> {
            cancel = true;
        });

        Window window = getWindow();
        if( window != null ){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
        }

        btnNext = findViewById(R.id.btnNext);
        placeholder = findViewById(R.id.placeholder);
        valueView = findViewById(R.id.value);
        // A null profile means a new name is being entered, so the button reads "continue";
        // otherwise it reads "save" and the current name is loaded as the starting value.
        btnNext.setText( activity.getActivity().getString( this.profile == null ? R.string.button_continue : R.string.button_save) );
        if( profile != null )
            value = profile.name;
        findViewById(R.id.btnExit).setOnClickListener(v -> {
            cancel();
        });

        // Pressing up from Next or Exit makes Exit unfocusable, so focus moves up past it; the
        // "keyboard_down" event makes it focusable again. Returning false lets the normal focus
        // search still handle the key.
        btnNext.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                findViewById(R.id.btnExit).setFocusable(false);
            }
            return false;
        });

        findViewById(R.id.btnExit).setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                findViewById(R.id.btnExit).setFocusable(false);
            }
            return false;
        });

        btnNext.setOnClickListener((v) -> {
            // Ignore clicks right after the dialog was shown
            if( (System.currentTimeMillis() - startTime) < 200 )
                return;
            // With a profile, the dialog closes only after changeName reports success; on error it
            // stays open and the error is passed to GlobalVar. Without a profile it closes at
            // once.
            if( profile != null )
                profile.changeName(value, new Profiles.LoadProfile() {
                    @Override
                    public void onLoad(Profiles profile) {
                        dismiss();
                    }

                    @Override
                    public void onError(int code, Message error) {
                        GlobalVar.GlobalVars().error(error, 2);
                    }
                });
            else
                dismiss();
        });

        // The keyboard is a fragment of the host activity found by id, not a child of the dialog;
        // if it is missing or of another type, keyboardFragment stays null.
        Fragment focusFragment = ((EventsActivity) getActivity())
                .getSupportFragmentManager()
                .findFragmentById(R.id.keyboard);
        if( focusFragment instanceof KeyboardFragment ){
            keyboardFragment = (KeyboardFragment)focusFragment;
            keyboardFragment.setTitle( WinTools.getString(R.string.profile_name));
        }

        Log.i(TAG, "ChangeNameDialog: " + value );

        // Shows the prefilled value and sets the keyboard shift to match it: up when the value is
        // empty, down otherwise.
        showValue();
        changeShift();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A skipped event still returns true, so it counts as handled and reaches no view.
        // Otherwise the result is exactly what super returns.
        boolean skip = false;
        if( event.getAction() == KeyEvent.ACTION_DOWN ){
            Log.i(TAG, "keyCode:" + event.getKeyCode() );
            // Swallow key presses right after the dialog was shown
            skip |= ( System.currentTimeMillis() - startTime ) < 500;
        }
        if( !skip ) {
            if (!super.dispatchKeyEvent(event))
                return false;
        }
        return true;
    }

    public void setValue(final String val){
        this.value = val;
    }

    public String getValue(){
        return this.value;
    }

    @Override
    protected void onEvent(String action, long key, Intent intent){
        super.onEvent(action, key, intent);
        // The "start_say" events swap the value for a voice prompt; "stop_say" brings the value
        // back, and "voice_input_value" replaces the whole value with the recognised Name.
        switch (action) {
            case "start_say":
                placeholder.setVisibility(View.VISIBLE);
                placeholder.setText(R.string.search_say);
                valueView.setVisibility(View.GONE);
                break;
            case "start_say_begin":
                placeholder.setVisibility(View.VISIBLE);
                placeholder.setText(R.string.search_say_bigin);
                valueView.setVisibility(View.GONE);
                break;
            case "stop_say":
                showValue();
                break;
            case "voice_input_value":
                Name name = (Name) intent.getSerializableExtra("obj");
                if( name != null ){
                    value = name.name;
                    showValue();
                }
                break;
            // Sent when focus leaves the keyboard downwards: it undoes the unfocusable state set
            // by the up-key listeners and moves focus to Next.
            case "keyboard_down":
                findViewById(R.id.btnExit).setFocusable(true);
                findViewById(R.id.btnNext).requestFocus();
                break;
            // Long-pressing delete clears the whole name; other long presses are ignored.
            case "longInputKey":
                KeyView keyView = (KeyView) intent.getSerializableExtra("obj");
                if( keyView != null ) {
                    if (keyView.code == KeyEvent.KEYCODE_DEL ){
                        value = "";
                        showValue();
                    }
                }
                break;
            case "inputKey":
                if( ( System.currentTimeMillis() - lastPress ) < 50)
                    break;
                lastPress = System.currentTimeMillis();
                keyView = (KeyView) intent.getSerializableExtra("obj");
                if( keyView != null ){
                    if (keyView.code == KeyEvent.KEYCODE_DEL ){
                        // Delete on an empty value changes nothing. Otherwise it removes one
                        // character and resets the shift: up if the value is now empty, down if
                        // not.
                        if( value.length() > 0 ) {
                            value = value.substring(0, value.length() - 1);
                            if( value.length() == 0 )
                                action("shift_up", 0);
                            else
                                action("shift_down", 0);
                        }
                    } else {
                        // This shift change happens before the character is added. changeShift
                        // below runs afterwards and sets shift down, so only the first character
                        // is capitalised. For example, "" plus "a" with shift on gives "A", and
                        // the next letter is typed in lower case.
                        if( value.length() > 1 )
                            action("shift_down", 0);
                        else
                            action("shift_up", 0);

                        String val = value;
                        val += ( keyboardFragment.getShift() ? keyView.showValue().toUpperCase() : keyView.showValue() );
                        // The candidate is accepted only while it stays under 64 characters, so
                        // the name holds at most 63; a longer result is dropped and the old value
                        // is shown again.
                        if (val.length() < 64) {
                            // The "add_char" metric is sent only once per dialog instance, on the
                            // first accepted character.
                            if( !addChar ) {
                                addChar = true;
                                Metrics.eventUnique("add_char");
                            }
                            value = val;
                            changeShift();
                        }
                    }
                    showValue();
                }
                break;
        }
    }

    /**
     * Asks the keyboard, through dialog events, to show capitals when the value is empty and lower
     * case otherwise.
     */
    protected void changeShift(){
        if( value.length() > 0 ) {
            action("shift_down", 0);
        } else
            action("shift_up", 0);
    }

    @Override
    public void cancel(){
        cancel = true;
        super.cancel();
    }

    @Override
    public void show(){
        // Marking the show time here starts the click and key debounce windows; cancel is reset so
        // that isCancel refers to this showing only.
        startTime = System.currentTimeMillis();
        isShowNaw = true;
        cancel = false;
        super.show();
    }
    /**
     * Null checks let this run safely before onCreate has found the views.
     */
    protected void showValue(){
        if( placeholder != null)
            placeholder.setVisibility(View.GONE);
        if( valueView != null) {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
    }
    /**
     * Resetting startTime here also starts the debounce windows again in case the dialog is shown
     * once more.
     */
    @Override
    public void dismiss() {
        isShowNaw = false;
        startTime = System.currentTimeMillis();
        // The keyboard fragment is removed from the host activity, so it does not outlive the
        // dialog. commitAllowingStateLoss lets this happen even after the activity has saved its
        // state.
        if( getActivity() != null ) {
            FragmentManager fm = ((EventsActivity) getActivity()).getSupportFragmentManager();
            Fragment focusFragment = fm.findFragmentById(R.id.keyboard);
            if (focusFragment != null) {
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(focusFragment);
                trans.commitAllowingStateLoss();
            }
        }
        super.dismiss();
    }
}
