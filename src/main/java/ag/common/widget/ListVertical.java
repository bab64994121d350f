/*
 * Turns a RecyclerView into a D-pad driven vertical list. Up and Down move focus one row at a time
 * and keep the adapter's selectID on the focused row. Left, Right and the list ends hand focus to
 * the view named by the matching nextFocus id, or else to a listDelegate. A row that is not laid
 * out yet is handled by scrolling and retrying on a Handler a few milliseconds later, with the
 * retry depth kept in nn and capped at ten. The navigation code casts the adapter to
 * ApiViewAdapter and its holders to JViewHolder.
 */
package ag.common.widget;

import ag.a24h.common.Common;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ListVertical extends RecyclerView implements Common, View.OnFocusChangeListener {
    final private static String TAG = "ListVertical";
    /**
     * Receives moves past the list's edges; each callback's return value becomes the consumed
     * result of the key event.
     */
    private listDelegate delegate;

    public void setOnDelegate(listDelegate delegate) {
        this.delegate = delegate;
    }

    public interface listDelegate {
        boolean onUp();

        boolean onDown();

        boolean onRight();

        boolean onLeft();
    }

    /**
     * Counts focus() attempts since the last success; it is reset to 0 only when the selected row
     * takes focus.
     */
    private long nFocus = 0;
    private final Handler mFocusHandler = new Handler();
    private final Runnable mFocusRunnable = this::focus;

    public ListVertical(@NonNull Context context) {
        super(context);
    }

    public ListVertical(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListVertical(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the two- and three-argument constructors install this listener. It runs on both
        // gaining and losing focus and reports through GlobalVar, keyed by this view's id, whether
        // the list has rows.
        setOnFocusChangeListener((view, b) -> {
            Log.i(TAG, "SelfFocus:" + b);
            if ((getAdapter() == null) || (getAdapter().getItemCount() == 0))
                GlobalVar.GlobalVars().runAction("emptyList", getId(), null);
            else {
                GlobalVar.GlobalVars().runAction("focusList", getId(), null);
            }
        });
    }

    /**
     * Unselects each attached JViewHolder row and calls focus(false) on it, so only the row about
     * to take focus shows as selected.
     */
    private void clearSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof JViewHolder) {
                if (holder.itemView.isSelected())
                    holder.itemView.setSelected(false);
                ((JViewHolder) holder).focus(false);
            }
        }
    }

    @Override
    public boolean focus() {
        // Without an adapter the call is reposted every 100 ms; the nFocus limit below is not
        // checked on this path.
        if (getAdapter() == null) {
            mFocusHandler.postDelayed(mFocusRunnable, 100);
            nFocus++;
            return true;
        }
        Log.i(TAG, "focus:" + ((ApiViewAdapter) getAdapter()).selectID + " nFocus:" + nFocus);
        // findViewHolderForItemId returns null when the selected row has no attached holder, for
        // example when it is scrolled away.
        JViewHolder holder = (JViewHolder) findViewHolderForItemId(((ApiViewAdapter) getAdapter()).selectID);
        if ((holder != null) && (holder.itemView.requestFocus())) {
            nFocus = 0;
            holder.selectItem(FocusType.select);
            return true;
        }
        // Failing calls with nFocus 0 to 9 each post one more try, so the first call plus ten
        // retries make eleven attempts. After that nFocus stays at 10 or more, and later calls
        // post nothing until one succeeds.
        if (nFocus < 10)
            mFocusHandler.postDelayed(mFocusRunnable, 100);
        nFocus++;
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled here; key-up goes straight to the superclass.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        boolean res = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Ids of 0 or less, including View.NO_ID, mean no target is set. A target equal to
                // this list's own id is consumed without moving focus. A GONE target is made
                // visible first, because a GONE view cannot take focus.
                int _id = getNextFocusLeftId();
                if (_id > 0) {
                    if (_id != getId()) {
                        View view1 = WinTools.CurrentActivity().findViewById(getNextFocusLeftId());
                        if (view1 != null) {
                            if (view1.getVisibility() == View.GONE) view1.setVisibility(View.VISIBLE);
                            view1.requestFocus();
                        }
                    }
                    return true;
                }
                if (delegate != null) return delegate.onLeft();
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Unlike Left, the right target is neither checked against this list's id nor made
                // visible.
                int _id = getNextFocusRightId();
                if (_id > 0) {
                    View view1 = WinTools.CurrentActivity().findViewById(getNextFocusRightId());
                    if (view1 != null) view1.requestFocus();
                    return true;
                }
                if (delegate != null) return delegate.onRight();
            }
            break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // While disableKey is set, Up is swallowed; a Down press clears the flag.
                if (!disableKey)
                    res = up(0);
                else return true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                disableKey = false;
                res = down(0);
                break;
        }

        if (res || super.dispatchKeyEvent(event)) return true;
        return false;
    }

    /**
     * delta is the number of extra rows scrolled past the newly focused row; it defaults to 1.
     */
    public void setScroll(int delta) {
        scroll = delta;
    }

    private int scroll = 1;

    /**
     * nn is the retry depth of this move; past 10 it returns false, so the superclass gets the
     * key. The depth is also stored in the nn field for mUpRunnable.
     */
    private boolean up(int nn) {
        if (getAdapter() == null) return false;
        if (nn > 10)
            return false;
        this.nn = nn;
        JViewHolder holder = (JViewHolder) findViewHolderForItemId(((ApiViewAdapter) getAdapter()).selectID);

        if (holder == null) {
            if (delegate != null) return delegate.onUp();
            return false;
        }
        int Scroll = (int) ((ApiViewAdapter) getAdapter()).getPositionId(holder.getItemId());
        Log.i(TAG, "position:" + Scroll);
        if (Scroll > 0) {
            // When the row above is not attached, the list scrolls up by scroll rows and drops any
            // pending up or down retry, so that only one runs. The move is then tried again in 10
            // ms.
            holder = (JViewHolder) findViewHolderForAdapterPosition(Scroll - 1);
            if (holder == null) {
                Log.i(TAG, "position: ------------null");
                scrollToPosition(Scroll - scroll);
                mHideHandler.removeCallbacks(mUpRunnable);
                mHideHandler.removeCallbacks(mDownRunnable);
                mHideHandler.postDelayed(mUpRunnable, 10);
                return true;
            }
            // skip a non-focusable row if the one above it is available
            if (!holder.itemView.isFocusable()) {
                // Falls back to the row directly above when the row two up has no holder, so focus
                // may still land on the non-focusable row.
                holder = (JViewHolder) findViewHolderForAdapterPosition(Scroll - 2);
                if (holder == null) {
                    holder = (JViewHolder) findViewHolderForAdapterPosition(Scroll - 1);
                }
            }
            clearSelect();
            // If focus is not taken, the whole move is retried from the same selected row, because
            // selectID changes only after focus succeeds.
            if (!holder.itemView.requestFocus() && !holder.itemView.isFocused()) {
                new Handler().postDelayed(() -> up(nn + 1), 10);
                return true;
            }
            ((ApiViewAdapter) getAdapter()).selectID = holder.getItemId();
            // Example: from position 5 with scroll 1, focus moves to row 4 and the list scrolls to
            // 3, keeping one row visible above it. From position 1 the target is -1, which is
            // clamped to 0.
            Scroll = Scroll - scroll - 1;
            if (Scroll < 0) Scroll = 0;
            scrollToPosition(Scroll);
            Log.i(TAG, "position: scrollPos " + Scroll);
            return true;
        }

        // At the top row focus goes to the nextFocusUp target unless that target is this list;
        // either way the key is consumed.
        if (getNextFocusUpId() > 0) {
            int _id = getNextFocusUpId();
            if (_id - getId() != 0) {
                View view1 = WinTools.CurrentActivity().findViewById(_id);
                if (view1 != null) view1.requestFocus();
            }
            return true;
        }

        if (delegate != null) return delegate.onUp();
        return false;
    }

    /**
     * nn holds the depth of the latest up() or down() call for the runnables; mHideHandler carries
     * the scroll-and-retry posts so they can be cancelled together.
     */
    private int nn = 0;
    private boolean disableKey = false;
    private final Handler mHideHandler = new Handler();
    private final Runnable mUpRunnable = new Runnable() {
        @Override
        public void run() {
            up(nn + 1);
        }
    };
    private final Runnable mDownRunnable = new Runnable() {
        @Override
        public void run() {
            down(nn + 1);
        }
    };

    /**
     * Without an adapter this returns the delegate's onDown() or true, consuming the key, where
     * up() returns false.
     */
    private boolean down(int nn) {
        if (nn > 10) return false;
        this.nn = nn;
        if (getAdapter() != null) {
            JViewHolder holder = (JViewHolder) findViewHolderForItemId(((ApiViewAdapter) getAdapter()).selectID);
            if (holder == null) {
                if (delegate != null) return delegate.onDown();
                else return false;
            }
            int position = holder.getAdapterPosition();
            Log.i(TAG, "down position:" + position);
            if ((position + 1) < getAdapter().getItemCount()) {
                holder = (JViewHolder) findViewHolderForAdapterPosition(position + 1);
                // When the row below is not attached, the list only scrolls, capped at the last
                // item, and posts no retry. Example: with 20 items, position 18 and scroll 1, 19
                // is not below 19, so it scrolls to 19.
                if (holder == null) {
                    int _pos = position + scroll;
                    if ((position + scroll) < getAdapter().getItemCount() - 1)
                        _pos = position + scroll;
                    else _pos = getAdapter().getItemCount() - 1;
                    scrollToPosition(_pos);
                    mHideHandler.removeCallbacks(mUpRunnable);
                    mHideHandler.removeCallbacks(mDownRunnable);
                    return true;
                }
                clearSelect();
                // selectID moves to the next row only once it has the focus, as in up(), so a
                // retry starts again from the same row. An exception here is logged and
                // scrolling still goes ahead.
                try {
                    boolean res = holder.itemView.requestFocus();
                    Log.i(TAG, "Scroll:" + (position + 1) + " res:" + res);
                    if (!res && !holder.itemView.isFocused()) {
                        new Handler().postDelayed(() -> down(nn + 1), 10);
                        return true;
                    }
                    ((ApiViewAdapter) getAdapter()).selectID = holder.getItemId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: from position 5 with scroll 1, focus goes to 6 and the list scrolls to
                // 7; the target is capped at the last index.
                position = (position + scroll + 1 < 0) ? 0 : (position + scroll + 1);
                if (position >= getAdapter().getItemCount()) position = getAdapter().getItemCount() - 1;
                scrollToPosition(position);
                Log.i(TAG, "position: scrollPos " + position);
                return true;
            }
            // At the last row focus goes to the nextFocusDown target unless that target is this
            // list. With no target set, false lets the superclass handle the key.
            if (getNextFocusDownId() > 0) {
                if (getNextFocusDownId() != getId()) {
                    View view1 = WinTools.CurrentActivity().findViewById(getNextFocusDownId());
                    if (view1 != null) view1.requestFocus();
                }
                return true;
            }
            return false;
        } else {
            if (delegate != null) return delegate.onDown();
            else return true;
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Passes focus on to the row of the adapter's focused object, if that row is attached.
        if (hasFocus) {
            ApiViewAdapter adapter = (ApiViewAdapter) getAdapter();
            if (adapter == null) return;
            JViewHolder viewHolder = (JViewHolder) findViewHolderForItemId(adapter.getFocusedObj().getId());
            if (viewHolder != null)
                viewHolder.itemView.requestFocus();
        }
    }

    @Override
    public void call(String cmd, long tab, JObject obj) {
    }

    @Override
    public View getMainView() {
        return this;
    }
}
