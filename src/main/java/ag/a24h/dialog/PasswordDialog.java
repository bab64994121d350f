/*
 * Collects a four-digit PIN from an on-screen keypad or the remote's digit keys and hands it to a
 * listener once it is complete. Digits build up in value through input and delete, and each change
 * redraws the mask through showValue. When the last digit lands, enter is posted and asks the
 * listener whether to keep the entry. The static keypad builder is also used by the phone payment
 * dialog. The static helpers parentControl and changeValue each build a ready dialog that checks
 * the entry against the current user's parental code.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * PIN entry: a title, the masked value and a keypad (the remote's digit keys work too). When the
 * PIN is complete the listener decides: true keeps it, false clears the field for another try.
 * Closing by back runs the listener's cancel.
 */
public class PasswordDialog extends EventDialog {
    private static final String TAG = PasswordDialog.class.getSimpleName();
    /**
     * Number of digits in a complete PIN: input refuses digits beyond it, enter is posted when it
     * is reached, and showValue draws exactly this many mask characters.
     */
    public static final int LENGTH = 4;

    /**
     * Listener of the PIN dialogs of both generations.
     */
    public interface PasswordDialogListener extends ag.a24h._leanback.dialog.password.PasswordDialogListener {
    }

    /**
     * Result of a parental check.
     */
    public interface ParentControl {
        void success();

        void cancel();

        void failed();
    }

    protected String title = "";
    protected String value = "";
    protected TextView titleView;
    protected TextView valueView;
    /**
     * May stay null; enter then accepts every PIN and cancel reports to nobody.
     */
    protected ag.a24h._leanback.dialog.password.PasswordDialogListener listener;

    public PasswordDialog(EventsHandler activity) {
        super(activity);
    }

    public void setTitle(String title) {
        // A null title becomes empty. The view is updated only after onCreate has found it; before
        // that, onCreate shows the stored text.
        this.title = title == null ? "" : title;
        if (titleView != null) titleView.setText(this.title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes the platform setter through the String overload so the stored title and the view
        // stay in step.
        setTitle(title == null ? null : title.toString());
    }

    public void setPasswordDialogListener(ag.a24h._leanback.dialog.password.PasswordDialogListener listener) {
        this.listener = listener;
    }

    public void setValue(String value) {
        // A null value becomes empty; enter uses this with an empty string to clear a rejected
        // PIN.
        this.value = value == null ? "" : value;
        showValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pin);
        initWindow();
        init();
        titleView = findViewById(R.id.title);
        valueView = findViewById(R.id.value);
        titleView.setText(title);
        GridLayout keypad = findViewById(R.id.keypad);
        keypad(keypad, new KeyInput() {
            @Override
            public void input(String digit) {
                PasswordDialog.this.input(digit);
            }

            @Override
            public void delete() {
                PasswordDialog.this.delete();
            }
        });
        showValue();
        // Focus is requested after a short delay so the "1" key gets it once the grid has been
        // laid out.
        new Handler().postDelayed(() -> {
            if (keypad.getChildCount() > 0) keypad.getChildAt(0).requestFocus();
        }, 10);
    }

    /**
     * Receives the keys of an on-screen keypad.
     */
    public interface KeyInput {
        void input(String digit);

        void delete();
    }

    /**
     * Fills a three-column grid with the digit keys and a delete key.
     */
    public static void keypad(GridLayout keypad, KeyInput keyInput) {
        // A null grid is ignored.
        if (keypad == null) return;
        keypad.setColumnCount(3);
        // The keys fill three columns row by row: 1-2-3, 4-5-6, 7-8-9, then blank, 0, delete. The
        // blank key is hidden and unfocusable so that 0 sits in the middle column.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", keypad.getContext().getString(R.string.ui_password_delete)};
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            Button button = new Button(keypad.getContext());
            button.setText(key);
            button.setMinWidth(GlobalVar.scaleVal(90));
            if (key.isEmpty()) {
                button.setVisibility(View.INVISIBLE);
                button.setFocusable(false);
            }
            // The delete key is chosen by position (the last of 12, index 11), not by its label,
            // so its text can come from resources; every other key sends its own label as the
            // digit.
            final boolean delete = i == keys.length - 1;
            button.setOnClickListener(v -> {
                if (delete) keyInput.delete();
                else keyInput.input(key);
            });
            keypad.addView(button);
        }
    }

    protected void showValue() {
        if (valueView == null) return;
        StringBuilder mask = new StringBuilder();
        // Example with value "12": positions 0 and 1 get a dot and positions 2 and 3 a dash,
        // giving ••––.
        for (int i = 0; i < LENGTH; i++) mask.append(i < value.length() ? '•' : '–');
        valueView.setText(mask.toString());
    }

    protected void input(String digit) {
        // Once four digits are held, further digits are ignored until one is deleted or the field
        // is cleared, so a second completion cannot be posted for the same entry.
        if (value.length() >= LENGTH) return;
        value += digit;
        showValue();
        if (value.length() == LENGTH) {
            // Posted so the last dot is drawn before the listener may close the dialog.
            final String entered = value;
            // The entry is captured so that enter can tell whether the field changed during the 50
            // ms delay.
            new Handler().postDelayed(() -> enter(entered), 50);
        }
    }

    protected void delete() {
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        showValue();
    }

    protected void enter(String entered) {
        Log.i(TAG, "enter");
        // A missing listener counts as an accepted PIN.
        boolean ok = listener == null || listener.onEnter(entered);
        // The field is cleared only if it still holds the rejected PIN; if the user deleted or
        // typed during the delay, their edit is kept.
        if (!ok && value.equals(entered)) setValue("");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            // Maps KEYCODE_0..KEYCODE_9 to digits by offset, so KEYCODE_7 minus KEYCODE_0 gives
            // "7". Only key-down is handled, so one press enters one digit; other keys go to the
            // default handling.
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
    public void cancel() {
        // The dialog's own cancel runs first, then the listener is told.
        super.cancel();
        if (listener != null) listener.cancel();
    }

    /**
     * Asks for the parental PIN and compares it with the user's code: success or failed closes
     * the dialog, back reports cancel.
     */
    public static void parentControl(ParentControl parentControl) {
        // Without a current activity nothing is shown and no callback ever fires.
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        PasswordDialog dialog = new PasswordDialog(activity);
        dialog.setTitle(activity.getString(R.string.password_enter_title_dialog));
        dialog.setPasswordDialogListener(new PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                // With no logged-in user every PIN fails. The dialog is dismissed before the
                // callback whatever the result, so a wrong PIN is reported as failed rather than
                // offered again.
                boolean ok = Users.user != null && value.equals(Users.user.parental_code);
                dialog.dismiss();
                if (parentControl != null) {
                    if (ok) parentControl.success();
                    else parentControl.failed();
                }
                return ok;
            }

            @Override
            public void cancel() {
                if (parentControl != null) parentControl.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Asks for the parental PIN before a protected screen opens; runnable runs on the right PIN,
     * a wrong one is reported and may be entered again.
     */
    public static void changeValue(Runnable runnable) {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null) return;
        PasswordDialog dialog = new PasswordDialog(activity);
        dialog.setTitle(activity.getString(R.string.password_enter_title_dialog));
        dialog.setPasswordDialogListener(new PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                // On a wrong PIN the dialog stays open and an error message is shown; returning
                // false lets enter clear the field for another try.
                boolean ok = Users.user != null && value.equals(Users.user.parental_code);
                if (ok) {
                    dialog.dismiss();
                    if (runnable != null) runnable.run();
                } else {
                    GlobalVar.GlobalVars().error(new Message(activity.getString(R.string.settings_password_error)), 4);
                }
                return ok;
            }

            @Override
            public void cancel() {
                // Back only calls WinTools.blockKeyEvents(false); the runnable is not run.
                WinTools.blockKeyEvents(false);
            }
        });
        dialog.show();
    }
}
