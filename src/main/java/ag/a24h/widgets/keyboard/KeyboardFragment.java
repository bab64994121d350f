/*
 * Shows the keys of one KeyboardTypes layout in a grid and turns key presses into bus actions for
 * the host screen: a D-pad click, a long click or a matching hardware key. The members share the
 * current layout keyBoard, shift, startMode, the active/focusable pair and lastFocus, which press,
 * focus() and restoreFocus keep up to date. canPress is the one gate used by binding, focus
 * search, hardware keys and presses, so the number pad limits come only from it. grid and adapter
 * exist only after onCreateView, and focus is placed by retrying because key views may not be
 * bound yet.
 */
package ag.a24h.widgets.keyboard;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * On-screen keyboard of the search, phone and name screens (layout fragment_keyboard, keys
 * holder_key), built from a KeyboardTypes layout.
 * <p>
 * Sends "inputKey" (id 1 while shift is on, obj the KeyView) for every typed key including
 * delete, "longInputKey" for a long press, "keyboard_down" when DOWN leaves its last row, and
 * for the microphone key "start_say_begin", "start_say", "voice_input_value" (obj Name with the
 * recognised text) and "stop_say". Its own keys switch the layout (-21 local letters, -22 Latin
 * letters, -30 digits) and shift. It listens to "shift_up"/"shift_down", which the screens send
 * when their text becomes empty or not.
 * <p>
 * Made with (keys, startKeys, small) it is a number pad: only the characters of keys can be
 * typed, and while shift is up (nothing typed yet) only those of startKeys.
 */
public class KeyboardFragment extends Base24hFragment {
    private static final String TAG = KeyboardFragment.class.getSimpleName();
    /**
     * Codes of the keyboard's own command keys; press handles them itself in its switch instead of
     * sending "inputKey", and -100 is the microphone key.
     */
    private static final int CODE_LOCAL = -21;
    private static final int CODE_LATIN = -22;
    private static final int CODE_DIGITS = -30;
    private static final int CODE_VOICE = -100;

    private RecyclerView grid;
    private KeyAdapter adapter;
    private KeyboardTypes.KeyboardChars keyBoard;
    /**
     * Starts true, so letters show in upper case and "inputKey" carries id 1 until the user
     * toggles shift or the screen sends "shift_down".
     */
    private boolean shift = true;
    private boolean active = true;
    private boolean focusable = true;
    /**
     * Null marks the letter keyboard; canPress and the shift events test it to tell a number pad
     * apart.
     */
    private final String keys;
    private final String startKeys;
    /**
     * True while nothing is typed, and on a number pad canPress then allows only startKeys; the
     * first typed non-delete key and "shift_down" clear it, and "shift_up" sets it again.
     */
    private boolean startMode = true;
    private String title = "";
    /**
     * -1 until a key has had focus; focus() then falls back to the layout's statSelect key.
     */
    private int lastFocus = -1;
    private SpeechRecognizer recognizer;
    /**
     * Runs the restoreFocus retries on the main thread; onDestroyView removes its callbacks so no
     * retry runs after the view is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The letter keyboard, starting with the local letters.
     */
    public KeyboardFragment() {
        keys = null;
        startKeys = null;
        keyBoard = KeyboardTypes.RusFull;
    }

    /**
     * A number pad (NumsSmall when small, else Nums) limited to the characters of keys, and to
     * those of startKeys for the first character.
     */
    public KeyboardFragment(String keys, String startKeys, boolean small) {
        this.keys = keys;
        this.startKeys = startKeys;
        keyBoard = small ? KeyboardTypes.NumsSmall : KeyboardTypes.Nums;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        init();
        grid = mMainView.findViewById(R.id.gridKeyboard);
        // Clipping is off on the grid and its parent so a word key, whose view is two cells wide
        // in a one-cell slot, can draw over the spacer beside it.
        grid.setClipChildren(false);
        grid.setClipToPadding(false);
        if (grid.getParent() instanceof ViewGroup)
            ((ViewGroup) grid.getParent()).setClipChildren(false);
        // With no item animator, the full-range notifyItemRangeChanged of refresh redraws keys in
        // place without change animations.
        grid.setItemAnimator(null);
        adapter = new KeyAdapter();
        grid.setAdapter(adapter);
        // Must follow setAdapter, because applyLayout hands the key array to the adapter.
        applyLayout();
        // Applies a focusable state that setActive may have stored before the grid existed.
        applyFocusable();
        return mMainView;
    }

    @Override
    public void onDestroyView() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void applyLayout() {
        // One span per column and one span per key, so a key's row is its index divided by cols,
        // which focusLeft and hasKeyBelow rely on.
        grid.setLayoutManager(new GridLayoutManager(getContext(), keyBoard.cols()));
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        if (params != null) {
            // The same width is split by cellWidth into the key size, so the grid and its keys
            // stay in step.
            params.width = keyBoard.width;
            grid.setLayoutParams(params);
        }
        adapter.setData(keyBoard.list(true));
    }

    private void setKeyBoard(KeyboardTypes.KeyboardChars value) {
        keyBoard = value;
        applyLayout();
        // After a layout switch focus goes to the new layout's statSelect key, retried until that
        // key's view is bound.
        restoreFocus(keyBoard.statSelect, 0);
    }

    private int cellWidth() {
        // Both guards keep the result at least 1 and avoid dividing by zero: a width of 900 over
        // 10 columns gives 90-pixel cells, while a width of 0 still gives 1.
        return Math.max(1, keyBoard.width / Math.max(1, keyBoard.cols()));
    }

    public void setTitle(String title) {
        // Stored as "" for null, so startVoice never puts a null prompt into the intent.
        this.title = title == null ? "" : title;
    }

    public boolean getShift() {
        return shift;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        // The one-argument form ties both flags together, so an inactive keyboard also takes no
        // focus.
        setActive(active, active);
    }

    /**
     * active: typed keys are meant for the screen; focusable: the keys can take focus (false
     * while the screen has moved focus elsewhere).
     */
    public void setActive(boolean active, boolean focusable) {
        this.active = active;
        this.focusable = focusable;
        applyFocusable();
    }

    private void applyFocusable() {
        if (grid != null)
            grid.setDescendantFocusability(focusable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Focus to the key that had it last, or to the layout's start key.
     */
    @Override
    public boolean focus() {
        if (grid == null || adapter == null)
            return false;
        // Taking focus also undoes an earlier setActive(false, …).
        setActive(true, true);
        // lastFocus is used only while it still points at a pressable key; after a switch from a
        // 40-key layout to a 12-key one, a lastFocus of 35 is out of range and
        // firstKey(statSelect) is used.
        int position = lastFocus >= 0 && lastFocus < adapter.getItemCount() && adapter.canPress(lastFocus) ? lastFocus : firstKey(keyBoard.statSelect);
        // -1 here means no key of the layout can be pressed.
        if (position < 0)
            return false;
        restoreFocus(position, 0);
        return true;
    }

    private int firstKey(int from) {
        // The first loop searches forward from the start index and the second from 0, so with from
        // = 5 and keys 5 onward disabled a pressable key below 5 is still found.
        for (int i = Math.max(0, from); i < adapter.getItemCount(); i++)
            if (adapter.canPress(i)) return i;
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.canPress(i)) return i;
        return -1;
    }

    /**
     * Puts focus on the key at index once its view exists, retrying every 5 ms (attempt counts
     * the tries, at most 100).
     */
    public void restoreFocus(int index, int attempt) {
        // Tries 0 to 100 are made, about half a second of retries at 5 ms each.
        if (grid == null || attempt > 100)
            return;
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(index);
        // A key that already has focus counts as success.
        if (holder != null && (holder.itemView.isFocused() || holder.itemView.requestFocus())) {
            // lastFocus changes only once focus has really landed.
            lastFocus = index;
            return;
        }
        // The holder is null while the key is not laid out yet, for example just after setData.
        handler.postDelayed(() -> restoreFocus(index, attempt + 1), 5);
    }

    private int focusedPosition() {
        if (grid == null)
            return -1;
        View focused = grid.getFocusedChild();
        if (focused == null)
            return -1;
        RecyclerView.ViewHolder holder = grid.findContainingViewHolder(focused);
        // getAdapterPosition gives -1 while a rebind is pending, and callers treat any negative
        // value as no focused key.
        return holder == null ? -1 : holder.getAdapterPosition();
    }

    /**
     * Moves focus to the nearest key on the left in the same row; false when the focused key is
     * the first of its row or the keyboard has no focus.
     */
    public boolean focusLeft() {
        int position = focusedPosition();
        if (position < 0)
            return false;
        int cols = keyBoard.cols();
        // The row test stops the search at the row start: with cols 10 and position 23 it checks
        // 22, 21 and 20, then stops at 19, which is in row 1.
        for (int i = position - 1; i >= 0 && i / cols == position / cols; i--) {
            if (adapter.canPress(i)) {
                restoreFocus(i, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        int position = focusedPosition();
        // DOWN from the last row that has pressable keys leaves the keyboard; the event is
        // consumed so the grid does not move focus itself.
        if (position >= 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && !hasKeyBelow(position)) {
            action("keyboard_down", 0);
            return true;
        }
        // Typing on a hardware keyboard presses the key with the same code.
        if (active && (event.isPrintingKey() || event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
            // The first pressable key whose code equals the hardware key code is pressed through
            // press, so shift, command and number pad rules apply as for a click.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.get(i).code == event.getKeyCode() && adapter.canPress(i)) {
                    press(i);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean hasKeyBelow(int position) {
        int cols = keyBoard.cols();
        // The search starts at the first index of the next row: with cols 10 and position 23 it
        // starts at 30, and a pressable key in any later row counts.
        for (int i = (position / cols + 1) * cols; i < adapter.getItemCount(); i++)
            if (adapter.canPress(i)) return true;
        return false;
    }

    @Override
    protected void onEvent(String action, long id, Intent data) {
        super.onEvent(action, id, data);
        switch (action) {
            case "shift_up":
                // The screen's text is empty: start mode returns and shift goes on.
                startMode = true;
                if (!shift) {
                    shift = true;
                    refresh();
                } else if (keys != null)
                    refresh();
                break;
            case "shift_down":
                // The screen has text: start mode ends and shift goes off, with the same number
                // pad redraw as above.
                startMode = false;
                if (shift) {
                    shift = false;
                    refresh();
                } else if (keys != null)
                    refresh();
                break;
        }
    }

    private void refresh() {
        // Rebinding every key reapplies letter case, the shift picture, focusability and dimming
        // from the current shift and startMode.
        if (adapter != null)
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    private void press(int position) {
        KeyView key = adapter.get(position);
        // Checked again because hardware keys and click listeners both call press; a click on a
        // key that became disabled after binding is ignored.
        if (key == null || !adapter.canPress(position))
            return;
        // Remembered so that focus() returns to this key later.
        lastFocus = position;
        switch (key.code) {
            case KeyEvent.KEYCODE_CAPS_LOCK:
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                shift = !shift;
                refresh();
                // The rebind from refresh can drop focus, so it is put back on the shift key.
                restoreFocus(position, 0);
                break;
            case CODE_LOCAL:
                setKeyBoard(KeyboardTypes.RusFull);
                break;
            case CODE_LATIN:
                setKeyBoard(KeyboardTypes.EngFull);
                break;
            case CODE_DIGITS:
                // The digit layout depends on the current one: from EngFull it is NumENG, from any
                // other layout Num.
                setKeyBoard(keyBoard == KeyboardTypes.EngFull ? KeyboardTypes.NumENG : KeyboardTypes.Num);
                break;
            case CODE_VOICE:
                startVoice();
                break;
            default:
                // Command keys work while inactive; only keys meant for the screen need active.
                if (!active)
                    return;
                action("inputKey", shift ? 1 : 0, key);
                // A number pad leaves its start keys once something is typed.
                if (keys != null && startMode && key.code != KeyEvent.KEYCODE_DEL) {
                    // canPress now checks keys instead of startKeys: with keys "0123456789" and
                    // startKeys "9", all digits become pressable after the first 9 is typed.
                    startMode = false;
                    refresh();
                }
        }
    }

    private void longPress(int position) {
        KeyView key = adapter.get(position);
        // Unlike press, any pressable key, command keys included, is sent as it is without being
        // handled here.
        if (key == null || !active || !adapter.canPress(position))
            return;
        action("longInputKey", shift ? 1 : 0, key);
    }

    /**
     * Speech input in the language of the letters shown; the recognised text is sent as
     * "voice_input_value". Nothing happens where the device has no recognition service.
     */
    private void startVoice() {
        Context context = getContext();
        if (context == null || !SpeechRecognizer.isRecognitionAvailable(context)) {
            Log.i(TAG, "voice: no recognition service");
            return;
        }
        if (recognizer == null) {
            // Made once and reused on later microphone presses; onDestroyView destroys it.
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                    // These actions let the screen show that listening has begun and that speech
                    // was heard.
                    action("start_say_begin", 0);
                }

                @Override
                public void onBeginningOfSpeech() {
                    action("start_say", 0);
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                    Log.i(TAG, "voice error: " + error);
                    // Any recognition error ends listening with "stop_say" and sends no text.
                    action("stop_say", 0);
                }

                @Override
                public void onResults(Bundle results) {
                    ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    // Only the first, most likely hypothesis is used.
                    if (texts != null && !texts.isEmpty() && texts.get(0) != null)
                        action("voice_input_value", 0, new Name(0, texts.get(0)));
                    // "stop_say" follows the results whether or not text was found.
                    action("stop_say", 0);
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        // A Latin layout asks for en-US; every other layout uses the device locale.
        boolean latin = keyBoard == KeyboardTypes.EngFull || keyBoard == KeyboardTypes.NumENG || keyBoard == KeyboardTypes.Eng;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, latin ? "en-US" : Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, title);
        recognizer.startListening(intent);
    }

    class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyHolder> {
        private KeyView[] data = new KeyView[0];

        void setData(KeyView[] value) {
            // A null array becomes empty, so get and getItemCount never meet null.
            data = value == null ? new KeyView[0] : value;
            notifyDataSetChanged();
        }

        KeyView get(int position) {
            // Positions out of range, such as the -1 of a pending rebind, give null.
            return position >= 0 && position < data.length ? data[position] : null;
        }

        /**
         * A key that is shown, and allowed by the number pad's character sets.
         */
        boolean canPress(int position) {
            KeyView key = get(position);
            if (key == null || !key.type.isActive())
                return false;
            // The letter keyboard allows every shown key; a number pad always allows delete and
            // the command keys.
            if (keys == null || key.code == KeyEvent.KEYCODE_DEL || key.code < 0)
                return true;
            // With startKeys "+" and keys "0123456789+", only "+" is allowed while startMode is
            // on, and all of keys after that.
            String allowed = startMode && startKeys != null ? startKeys : keys;
            return key.title != null && !key.title.isEmpty() && allowed.contains(key.title);
        }

        @NonNull
        @Override
        public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_key, parent, false);
            return new KeyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyHolder holder, int position) {
            KeyView key = data[position];
            TextView name = holder.itemView.findViewById(R.id.name);
            ImageView img = holder.itemView.findViewById(R.id.img);
            int cell = cellWidth();
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // EMPTY keys get width 0, word keys two cells and others one; each still takes one
            // grid slot.
            params.width = key.type == KeyType.EMPTY ? 0 : cell * key.type.cells();
            // Keys are square but never taller than the scaled 90.
            params.height = Math.min(cell, GlobalVar.scaleVal(90));
            holder.itemView.setLayoutParams(params);

            boolean shown = key.type.isActive();
            boolean enabled = canPress(position);
            // INVISIBLE keeps the slot's space for NONE spacers.
            holder.itemView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setFocusable(enabled);
            holder.itemView.setClickable(enabled);
            // Shown keys that the number pad does not allow are dimmed to 30%.
            holder.itemView.setAlpha(shown && !enabled ? 0.3f : 1f);

            // The caps key's picture follows shift; for other keys a drawable of 0 means the label
            // text is shown.
            int picture = key.code == KeyEvent.KEYCODE_CAPS_LOCK ? (shift ? R.drawable.shift : R.drawable.shift_off) : key.drawable;
            if (picture != 0) {
                img.setImageResource(picture);
                img.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.GONE);
                name.setVisibility(View.VISIBLE);
                String label = key.title == null ? "" : key.title;
                boolean letter = key.type == KeyType.CHAR || key.type == KeyType.CHAR_ENG || key.type == KeyType.CHAR_ENG2;
                // Only letter types are upper-cased while shift is on; word and digit keys keep
                // their labels.
                name.setText(shift && letter ? label.toUpperCase() : label);
            }
            // Recycled views may keep the colour of their last key, so it is set from the current
            // focus state.
            colour(holder.itemView, holder.itemView.isFocused());

            // The listeners read getAdapterPosition when they fire, so a view rebound to another
            // key acts on its current position.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                colour(v, hasFocus);
                if (hasFocus)
                    lastFocus = holder.getAdapterPosition();
            });
            holder.itemView.setOnClickListener(v -> press(holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(v -> {
                longPress(holder.getAdapterPosition());
                return true;
            });
        }

        private void colour(View v, boolean hasFocus) {
            int color = v.getResources().getColor(hasFocus ? R.color.keyboard_text_color_focus : R.color.keyboard_text_color);
            ((TextView) v.findViewById(R.id.name)).setTextColor(color);
            ((ImageView) v.findViewById(R.id.img)).setColorFilter(color);
        }

        @Override
        public int getItemCount() {
            return data.length;
        }

        class KeyHolder extends RecyclerView.ViewHolder {
            KeyHolder(View view) {
                super(view);
            }
        }
    }
}
