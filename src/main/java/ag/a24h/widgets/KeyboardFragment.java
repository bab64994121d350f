/*
 * Shows an on-screen keyboard as a RecyclerView of keys taken from the static KeyView.KeyBoard
 * layout, which onCreateView picks from the activity's "useNum" intent extra and which the
 * layout-switch keys replace later. Hardware key presses, clicks on key views and the
 * "keyPressMain" and "pressCode" events are each turned into a "keyPress" action carrying the
 * key's index. For "keyPress", onEvent toggles shift, switches the layout, or emits "inputKey"
 * with the shift flag and the key. The shift field is state shared with onBindViewHolder, which
 * reads it to upper-case titles, so every change to it is followed by notifyDataSetChanged. After
 * each rebind, restoreFocus polls until the wanted key is laid out and then focuses it.
 */
package ag.a24h.widgets;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.widget.consts.KeyboardTypes;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;

public class KeyboardFragment extends Base24hFragment {
    private RecyclerView grid;
    private KeyboardAdapter mKeyboardAdapter;
    /**
     * When true, titles are bound upper-case and "inputKey" and "longInputKey" carry 1; otherwise
     * they carry 0.
     */
    private boolean shift = true;
    /**
     * Passed to KeyBoard.list when the adapter is first built; as a constant it never follows the
     * shift field.
     */
    private final static boolean bShift = false;

    public KeyboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init() runs before the activity check, so it still runs when there is no activity and
        // the bare layout is returned.
        mMainView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        init();

        if (getActivity() == null) return mMainView;

        // Defaults to true, so without the extra the keyboard starts with upper-case titles.
        shift = getActivity().getIntent().getBooleanExtra("shift", true);

        grid = mMainView.findViewById(R.id.gridKeyboard);

        // Missing extras read as 0 and fall to the default branch, so any value other than 1 to 6
        // gives the Eng layout.
        int val = getActivity().getIntent().getIntExtra("useNum", 0);

        // Num2 and Num3 lay keys out in one horizontal row, and the other layouts use a grid with
        // the layout's cols() columns; every branch except Num sets the grid width from the
        // layout's width through GlobalVar.scaleVal.
        switch (val) {
            case 1:
                KeyView.KeyBoard = KeyboardTypes.Num;
                grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                break;
            case 2:
                KeyView.KeyBoard = KeyboardTypes.Num2;
                grid.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                break;
            case 3:
                KeyView.KeyBoard = KeyboardTypes.EngFull;
                grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                break;
            case 4:
                KeyView.KeyBoard = KeyboardTypes.RusFull;
                grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                break;
            case 5:
                KeyView.KeyBoard = KeyboardTypes.BGFull;
                grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                break;
            case 6:
                KeyView.KeyBoard = KeyboardTypes.Num3;
                grid.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                break;
            default:
                KeyView.KeyBoard = KeyboardTypes.Eng;
                grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                break;
        }

        // The adapter is built only after KeyView.KeyBoard is set, because its constructor reads
        // the key list from that static field.
        mKeyboardAdapter = new KeyboardAdapter();
        grid.setAdapter(mKeyboardAdapter);

        return mMainView;
    }

    private void restoreFocus(int newVal) {
        // The holder for newVal may not exist yet, because notifyDataSetChanged or a new layout
        // manager rebinds on a later layout pass. So this polls every 5 ms until that position is
        // bound and either already has focus or accepts it. It stops once the view is gone, when
        // there is no such position, or when the bound key cannot take focus.
        new Handler().postDelayed(() -> {
            if (getView() == null || newVal >= mKeyboardAdapter.getItemCount()) return;
            KeyboardAdapter.KeyViewHolder view = (KeyboardAdapter.KeyViewHolder) grid.findViewHolderForAdapterPosition(newVal);
            if (view != null) {
                if (view.mView.isFocused()) return; // что бы не было не нужного фокуса
                if (view.mView.requestFocus() || !view.mView.isFocusable()) return;
            }
            restoreFocus(newVal);
        }, 5);
    }

    /**
     * Only ACTION_DOWN events are matched against keys; key-up events and unmatched key-downs go
     * to the base fragment.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode:" + event.getKeyCode());
            handled = pressNumber( event.getKeyCode());
        }
        if (!handled) handled = super.dispatchKeyEvent(event);
        return handled;
    }

    /**
     * Scans the current key array for the first key whose code equals the hardware key code; for
     * example, a match at index 3 sends "keyPress" with 3, then "keyPressCode" with the code, and
     * consumes the event. It returns false before onCreateView has built the adapter.
     */
    private boolean pressNumber(int KeyCode) {
        if(mKeyboardAdapter != null) {
            KeyView[] view = mKeyboardAdapter.get();
            long i = 0;
            for (KeyView key : view) {
                if (key.code == KeyCode) {
                    action("keyPress", i);
                    action("keyPressCode", key.code);
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Handles the named events; only "keyPress" with a layout-switch or shift code changes which
     * keys are shown.
     */
    @Override
    public void onEvent(String action, long newVal, Intent data) {
        super.onEvent(action, newVal, data);
        long i;
        KeyView key;
        KeyView[] view;

        switch (action) {
            // Turns a key code into the index of the first key with that code and re-sends it as
            // "keyPress"; an unknown code sends nothing.
            case "keyPressMain":
                view = mKeyboardAdapter.get();
                i = 0;
                for (KeyView item : view) {
                    if (item.code == newVal) {
                        action("keyPress", i);
                        break;
                    }
                    i++;
                }
                break;
            case "shift_down":
                // The guard skips a rebind when shift already has the requested value; "shift_up"
                // below does the same the other way.
                if (shift) {
                    shift = false;
                    mKeyboardAdapter.notifyDataSetChanged();
                }
                break;
            case "shift_up":
                if(!shift) {
                    shift = true;
                    mKeyboardAdapter.notifyDataSetChanged();
                }
                break;
            case "keyPress":
                // get returns null for positions outside the array, such as NO_POSITION from a
                // holder being rebound, so the event is dropped.
                key = mKeyboardAdapter.get((int) newVal);
                if (key == null) return;

                switch (key.code) {
                    case KeyEvent.KEYCODE_SHIFT_LEFT:
                    case KeyEvent.KEYCODE_SHIFT_RIGHT:
                        // The layout is unchanged, so focus goes back to the same index once
                        // notifyDataSetChanged has rebound the keys.
                        shift = !shift;
                        mKeyboardAdapter.notifyDataSetChanged();
                        restoreFocus((int) newVal);

                        return;

                    // Codes -21 to -24 replace the layout: the key array, the grid width and, for
                    // -21 to -23, a new GridLayoutManager with the layout's column count; focus
                    // then moves to the layout's statSelect index.
                    case -21:
                        KeyView.KeyBoard = KeyboardTypes.RusFull;
                        mKeyboardAdapter.setData(KeyView.KeyBoard.list);
                        grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                        grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                        mKeyboardAdapter.notifyDataSetChanged();
                        restoreFocus(KeyView.KeyBoard.statSelect);
                        break;
                    case -22:
                        KeyView.KeyBoard = KeyboardTypes.EngFull;
                        mKeyboardAdapter.setData(KeyView.KeyBoard.list);
                        grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                        grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                        mKeyboardAdapter.notifyDataSetChanged();
                        restoreFocus(KeyView.KeyBoard.statSelect);
                        break;
                    case -23:
                        KeyView.KeyBoard = KeyboardTypes.EngBGFull;
                        grid.setLayoutManager(new GridLayoutManager(getActivity(), KeyView.KeyBoard.cols()));
                        mKeyboardAdapter.setData(KeyView.KeyBoard.list);
                        grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                        mKeyboardAdapter.notifyDataSetChanged();
                        restoreFocus(KeyView.KeyBoard.statSelect);
                        break;
                    case -24:
                        KeyView.KeyBoard = KeyboardTypes.BGFull;
                        mKeyboardAdapter.setData(KeyView.KeyBoard.list);
                        grid.getLayoutParams().width = GlobalVar.scaleVal(KeyView.KeyBoard.width);
                        mKeyboardAdapter.notifyDataSetChanged();
                        restoreFocus(KeyView.KeyBoard.statSelect);
                        break;
                    // Every other code counts as an input key.
                    default: {
                        // key is assigned in more than one case, so it is not effectively final
                        // and the lambda needs this final copy.
                        final KeyView pressedKey = key;
                        // The lambda reads the shift field when it runs about 1 ms later, not when
                        // the runnable is posted.
                        new Handler().postDelayed(() -> action("inputKey", shift ? 1 : 0, pressedKey), 1);
                    }
                }
                break;
            // Unlike a normal press, a long press sends its input at once and gives shift keys and
            // layout-switch keys no special handling.
            case "longKeyPress":
                key = mKeyboardAdapter.get((int) newVal);
                if (key == null) return;
                action("longInputKey",shift ? 1 : 0, key);
                break;
            // Puts focus on the first key.
            case "useNumEnable":
                restoreFocus(0);
                break;
            // Same mapping as "keyPressMain": the first key with a matching code is pressed by
            // index.
            case "pressCode":
                view = mKeyboardAdapter.get();
                i = 0;
                for (KeyView item : view) {
                    if (item.code == newVal) {
                        action("keyPress", i);
                        break;
                    }
                    i++;
                }
                break;
        }
    }

    /**
     * onBindViewHolder gives CHAR_WORD, NUM_WORD and IMAGE keys a double width, shows the drawable
     * instead of the title for NUM_WORD and IMAGE, makes NONE and EMPTY neither focusable nor
     * clickable, and gives EMPTY zero width; WORD has no branch and keeps the base square size.
     */
    public enum KeyType {
        NONE,  // ключ, недоступный для нажатия
        CHAR,  //  ключ с одной буквой
        WORD,  //  ключ со словами
        IMAGE, //  ключ с картинками
        EMPTY, //  ключ, который не отображается вообще
        NUM,   //  ключ c числами
        NUM_WORD,   //  ключ c числом и надписью
        CHAR_WORD, //  ключ c буквой и надписью
    }

    /**
     * One key of a layout: the title shown, the code matched against hardware keys and event
     * values, the type that drives binding, and an optional drawable.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class KeyView extends JObject {

        // Static, so the chosen layout is shared by every fragment instance and stays after this
        // fragment is gone; onCreateView and the layout-switch keys overwrite it.
        static KeyboardTypes.KeyboardChars KeyBoard = KeyboardTypes.Eng;
        @SerializedName("title")
        public String title;

        @SerializedName("code")
        public final int code;

        @SerializedName("type")
        public final KeyType type;

        // Stays 0 unless an image constructor sets it; onBindViewHolder passes it to
        // setImageResource only for IMAGE and NUM_WORD keys.
        @SerializedName("image")
        int drawable = 0;

        /**
         * клавиша заданного типа
         * @param title - название кнопки
         * @param code - код нажатия
         */
        public KeyView(String title, int code, KeyType type) {
            this.title = title;
            this.code = code;
            this.type = type;
        }

        /**
         * клавиша с картинкой
         * @param title - название кнопки
         * @param code - код нажатия
         */
        public KeyView(String title, int code, int drawable) {
            this.title = title;
            this.code = code;
            // Always IMAGE here, so the key is bound as a double-width picture with its title
            // hidden.
            this.type = KeyType.IMAGE;
            this.drawable = drawable;
        }

        /**
         * клавиша заданного типа с картинкой
         * @param title - название кнопки
         * @param code - код нажатия
         */
        public KeyView(String title, int code, int drawable, KeyType type) {
            this.title = title;
            this.code = code;
            this.type = type;
            this.drawable = drawable;
        }

        // onBindViewHolder upper-cases this value when shift is on.
        public String showValue() {
            return title;
        }

        // The id is the key code, not the adapter's item id, which is the position.
        @Override
        public long getId() {
            return code;
        }
    }

    /**
     * A single adapter instance is the click, long-click and focus listener for every key view; as
     * an inner class it reads the fragment's shift and grid fields.
     */
    public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder> implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        KeyView[] mDataSet;

        KeyView[] get() {
            return mDataSet;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is mapped back to its holder's adapter position, and that position
            // is sent as "keyPress".
            KeyViewHolder p = (KeyViewHolder) grid.findContainingViewHolder(v);
            if (p != null) {
                action("keyPress", p.getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Sends the holder's position as "longKeyPress".
            KeyViewHolder p = (KeyViewHolder) grid.findContainingViewHolder(v);
            if (p != null) {
                action("longKeyPress", p.getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so Android can still deliver a
            // click when the press ends.
            return false;
        }

        /**
         * Text and image tint switch together between the focus and normal keyboard colours.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            ((TextView) v.findViewById(R.id.name)).setTextColor(v.getResources().getColor(hasFocus ? R.color.keyboard_text_color_focus : R.color.keyboard_text_color));
            ((ImageView) v.findViewById(R.id.img)).setColorFilter(v.getResources().getColor(hasFocus ? R.color.keyboard_text_color_focus : R.color.keyboard_text_color));
        }


        /**
         * Stable ids let RecyclerView match views across notifyDataSetChanged calls.
         */
        KeyboardAdapter() {
            setHasStableIds(true);
            mDataSet = KeyView.KeyBoard.list(bShift);
        }

        /**
         * Calls notifyDataSetChanged itself, so a caller only needs to call it again after
         * changing other state such as shift.
         */
        void setData(KeyView[] newData) {
            mDataSet = newData;
            notifyDataSetChanged();
        }

        /**
         * Ids are positions, so after a layout switch the key at index 5 keeps id 5 even if its
         * code changes; positions out of range get the default NO_ID.
         */
        @Override
        public long getItemId(int position) {
            return (mDataSet != null && position < mDataSet.length) ? position : super.getItemId(position);
        }

        /**
         * Recycled holders keep whatever an earlier key set, so the image is hidden and the title
         * shown before the per-type branch changes them.
         */
        @Override
        public void onBindViewHolder(final KeyViewHolder holder, int position) {
            holder.data = mDataSet[position];

            ImageView img = holder.mView.findViewById(R.id.img);
            TextView name = holder.mView.findViewById(R.id.name);

            // Upper-casing uses the default locale.
            name.setText(shift ? holder.data.showValue().toUpperCase() : holder.data.showValue());
            img.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            // The use_scale resource picks between GlobalVar.scaleVal sizes and
            // density-independent sizes; both branches start every key as a square and then widen,
            // shrink or disable it by type.
            if (getResources().getBoolean(R.bool.use_scale)) {
                    holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(50);
                    holder.itemView.getLayoutParams().height = GlobalVar.scaleVal(50);
                    name.getLayoutParams().width = GlobalVar.scaleVal(50);
                    switch (holder.data.type) {
                        case CHAR_WORD:
                            holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(102);
                            name.getLayoutParams().width = GlobalVar.scaleVal(102);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            break;
                        case NUM:
                            holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(50);
                            holder.itemView.getLayoutParams().height = GlobalVar.scaleVal(50);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            break;
                        case NUM_WORD:
                            holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(102);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            name.setVisibility(View.GONE);
                            img.setImageResource(holder.data.drawable);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            img.setVisibility(View.VISIBLE);
                            break;
                        case IMAGE:
                            name.setVisibility(View.GONE);
                            img.setImageResource(holder.data.drawable);
                            holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(102);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            img.setVisibility(View.VISIBLE);
                            break;
                        case CHAR:
                            holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(50);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            break;
                        case NONE:
                            holder.itemView.getLayoutParams().width = GlobalVar.scaleVal(50);
                            holder.mView.setFocusable(false);
                            holder.mView.setClickable(false);
                            break;
                        case EMPTY:
                            // Zero width hides the key without removing its slot, so positions and
                            // statSelect indices stay the same.
                            holder.itemView.getLayoutParams().width = 0;
                            holder.mView.setFocusable(false);
                            holder.mView.setClickable(false);
                            break;
                    }
                }
                else {
                    Resources r = holder.itemView.getResources();
                    // applyDimension converts dp to pixels for the current density; at density
                    // 2.0, 60 dp gives 120 px and 122 dp gives 244 px, after rounding.
                    int width = Math.round(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics()));
                    int width2 = Math.round(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 122, r.getDisplayMetrics()));

                    holder.itemView.getLayoutParams().width = width;
                    holder.itemView.getLayoutParams().height = width;
                    name.getLayoutParams().width = width;
                    switch (holder.data.type) {
                        case CHAR_WORD:
                            holder.itemView.getLayoutParams().width = width2;
                            name.getLayoutParams().width = width2;
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            break;
                        case NUM:
                            holder.itemView.getLayoutParams().width = width;
                            holder.itemView.getLayoutParams().height = width;
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            break;
                        case NUM_WORD:
                            holder.itemView.getLayoutParams().width = width2;
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            name.setVisibility(View.GONE);
                            img.setImageResource(holder.data.drawable);
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            img.setVisibility(View.VISIBLE);
                            break;
                        case IMAGE:
                            name.setVisibility(View.GONE);
                            img.setImageResource(holder.data.drawable);
                            holder.itemView.getLayoutParams().width = width2;
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            img.setVisibility(View.VISIBLE);
                            break;
                        case CHAR:
                            holder.itemView.getLayoutParams().width = width;
                            holder.mView.setFocusable(true);
                            holder.mView.setClickable(true);
                            break;
                        case NONE:
                            holder.itemView.getLayoutParams().width = width;
                            holder.mView.setFocusable(false);
                            holder.mView.setClickable(false);
                            break;
                        case EMPTY:
                            holder.itemView.getLayoutParams().width = 0;
                            holder.mView.setFocusable(false);
                            holder.mView.setClickable(false);
                            break;
                    }
                }

            // The adapter is set as listener again on each bind, so each holder ends up with the
            // same listeners.
            holder.itemView.setOnFocusChangeListener(this);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            }

        @Override
        public KeyboardAdapter.KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_key, parent, false);
            return new KeyViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // The count always follows the current mDataSet, including after setData.
            return mDataSet.length;
        }

        /**
         * Positions outside the list (past the end, or NO_POSITION while a holder is rebound)
         * give null rather than throwing. Callers must check for null.
         */
        KeyView get(int position) {
            return (position >= 0 && position < mDataSet.length) ? mDataSet[position] : null;
        }

        /**
         * mView is the item view itself; data is set on each bind so the holder always points at
         * the key it now shows.
         */
        class KeyViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            KeyView data;
            KeyViewHolder(View v) {
                super(v);
                mView = v;
            }
        }
    }
}
