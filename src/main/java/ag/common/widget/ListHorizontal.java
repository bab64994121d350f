/*
 * Turns a RecyclerView into a horizontal D-pad list that moves focus item by item. Left and right
 * find the focused object's holder through the ApiViewAdapter, focus the neighbour and scroll two
 * positions ahead. When the neighbour is not bound yet, they scroll and retry through
 * mHideHandler. Up and down leave the list, either through the nextFocus ids or by asking the
 * Delegate and broadcasting through GlobalVar. focus() polls every 100 ms until the adapter's
 * selectID item takes focus. While a scroll is in progress, a scroll listener raises isScroll,
 * which swallows arrow keys. Detaching from the window cancels every pending runnable.
 */
package ag.common.widget;

import ag.a24h.common.Common;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ListHorizontal extends RecyclerView implements Common {
    private static final String TAG = "ListHorizontal";

    /**
     * Callbacks consulted when up or down has no nextFocus id; returning true means the callback
     * handled the key.
     */
    public interface Delegate{
        boolean onDown(long ID);
        boolean onUp(long ID);
        boolean onLeft(long ID);
        boolean onRight(long ID);
    }

    private Delegate delegate;

    /**
     * Set by the scroll listener; while it is true, dispatchKeyEvent swallows key-downs.
     */
    private boolean isScroll = false;
    private final Handler mHideHandler = new Handler();
    /**
     * As they stand, mUpRunnable repeats left() and mDownRunnable repeats right(); they are fields
     * so removeCallbacks can cancel them by identity.
     */
    private final Runnable mUpRunnable = this::left;
    private final Runnable mDownRunnable = this::right;

    /**
     * Counts focus() attempts since the last success; the selectID retry stops posting once it
     * reaches 100, i.e. about 10 s at 100 ms each.
     */
    private long nFocus = 0;
    private final Handler mFocusHandler = new Handler();
    private final Runnable mFocusRunnable = this::focus;

    public ListHorizontal(@NonNull Context context) {
        super(context);
    }

    public ListHorizontal(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs on both gaining and losing focus: it restarts the focus poll, broadcasts
        // "emptyList" for an empty list, and then calls the adapter's clear().
        setOnFocusChangeListener((v, hasFocus) -> {
            this.focus();
            if(hasFocus && getAdapter() != null && ((ApiViewAdapter)getAdapter()).getFocusedObj() != null) {
                Log.i(TAG, "SelfFocus id:" + ((ApiViewAdapter) getAdapter()).getFocusedObj().getId() + "Selected id:" + ((ApiViewAdapter) getAdapter()).selectID);
            }

            if(getAdapter() == null || getAdapter().getItemCount() == 0)
                GlobalVar.GlobalVars().runAction("emptyList", getId(), null);
            if (getAdapter() != null)
                ((ApiViewAdapter) getAdapter()).clear();
        });

        // Key navigation is ignored while the list is scrolling
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True while the list is dragging or settling.
                isScroll = (newState != RecyclerView.SCROLL_STATE_IDLE);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll frame resets the flag, so keys are blocked only until the first
                // movement is reported.
                isScroll = false;
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        // Key-downs during a scroll are consumed unhandled, which keeps retries from racing the
        // scroll.
        if(isScroll)
            return true;
        boolean b = false;
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                b = right();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                b = left();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                b = down();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                b = up();
                break;
        }
        return b || super.dispatchKeyEvent(event);
    }

    private boolean down(){
        int id = getNextFocusDownId();
        // An explicit nextFocusDown id wins; its requestFocus result decides whether super also
        // handles the key.
        if(id > 0){
            Activity activity = WinTools.CurrentActivity();
            if (activity != null){
                View v = activity.findViewById(id);
                if (v != null){
                    return v.requestFocus();
                }
            }
        }else{
            if(delegate != null && delegate.onDown(getId()))
                return true;
            // No id and the delegate declines: "widgetDN" is broadcast with this list's id, and
            // false lets super run as well.
            GlobalVar.GlobalVars().action("widgetDN", getId());
        }
        return false;
    }

    private boolean up(){
        int id = getNextFocusUpId();
        if(id > 0){
            if (WinTools.CurrentActivity() != null){
                View v = WinTools.CurrentActivity().findViewById(id);
                if (v != null){
                    // A GONE view cannot take focus, so the target is made visible first.
                    if(v.getVisibility() == GONE)
                        v.setVisibility(VISIBLE);
                    return v.requestFocus();
                }
            }
        }else{
            // Without a delegate, nothing is broadcast and false is returned.
            if(delegate != null) {
                if (delegate.onUp(getId()))
                    return true;
                GlobalVar.GlobalVars().action("widgetUP", getId());
            }
        }
        return false;
    }

    private boolean left() {
        if(getAdapter() == null)
            return false;
        if(((ApiViewAdapter)getAdapter()).getFocusedObj() == null)
            return false;
        JViewHolder item = (JViewHolder) findViewHolderForItemId(((ApiViewAdapter)getAdapter()).getFocusedObj().getId());
        if(item == null)
            return false;
        int position = item.getAdapterPosition();
        if(position > 0) {
            item = (JViewHolder) findViewHolderForAdapterPosition(position - 1);
            if(item != null) {
                item.itemView.requestFocus();
                // The second requestFocus result decides. If focus still did not land, a retry 10
                // ms later is queued for a focusable, enabled view, and the key is consumed either
                // way.
                if (!item.itemView.requestFocus() && !item.itemView.isFocused()) {
                    if (item.itemView.isFocusable() && item.itemView.isEnabled()) {
                        mHideHandler.removeCallbacks(mUpRunnable);
                        mHideHandler.postDelayed(mUpRunnable, 10);
                    }
                    return true;
                }
                else {
                    if(position > 1) {
                        // Keeps one more item visible to the left: from position 5, focus goes to
                        // 4 and the list scrolls to 3.
                        smoothScrollToPosition(position - 2);
                    }
                }
            }else {
                // Previous item not laid out yet: scroll to it and retry
                mHideHandler.removeCallbacks(mUpRunnable);
                mHideHandler.removeCallbacks(mDownRunnable);
                // Previous item not bound: scrolling to it instantly binds it, and left() runs
                // again after 200 ms.
                mHideHandler.postDelayed(mUpRunnable, 200);
                scrollToPosition(position - 1);
            }
        }else{
            if(getNextFocusLeftId() != 0) {
                Activity activity = WinTools.CurrentActivity();
                if(activity != null) {
                    View focus = activity.findViewById(getNextFocusLeftId());
                    if (focus != null)
                        focus.requestFocus();
                }
            }
            // At the first item, focus moves to nextFocusLeft when it is set, then "keyFunction"
            // is broadcast with KEYCODE_DPAD_RIGHT; the key counts as consumed.
            GlobalVar.GlobalVars().action("keyFunction", KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return true;
    }

    private boolean right() {
        boolean b = false;

        if(getAdapter() == null)
            return false;

        JObject obj = ((ApiViewAdapter)getAdapter()).getFocusedObj();
        if(obj == null)
            return true;
        JViewHolder item = (JViewHolder) findViewHolderForItemId(obj.getId());
        if(item == null)
            return false;
        int position = item.getAdapterPosition();
        if(position + 1 < getAdapter().getItemCount()) {
            item = (JViewHolder) findViewHolderForAdapterPosition(position + 1);
            if(item != null) {
                item.itemView.requestFocus();
                if (!item.itemView.isFocused()) {
                    Log.i(TAG, "right!!!");
                    if (item.itemView.isFocusable() && item.itemView.isEnabled()) {
                        mHideHandler.removeCallbacks(mDownRunnable);
                        mHideHandler.postDelayed(mDownRunnable, 10);
                    }
                }
                else {
                    // Keeps one item visible past the new focus: from position 3, focus goes to 4
                    // and the list scrolls to 5.
                    position += 2;
                    smoothScrollToPosition(position);
                }
            }else{
                // Next item not laid out yet: scroll to it and retry
                position += 2;
                // Next item not bound: scrolls two ahead (e.g. 3 → 5), clamped to the last index,
                // then retries right() after 200 ms.
                if(position < getAdapter().getItemCount()) {
                    smoothScrollToPosition(position);
                }else{
                    smoothScrollToPosition(getAdapter().getItemCount() - 1);
                }
                mHideHandler.removeCallbacks(mUpRunnable);
                mHideHandler.removeCallbacks(mDownRunnable);
                mHideHandler.postDelayed(mDownRunnable, 200);
            }
            return true;
        }else{
            if(getNextFocusRightId() > 0) {
                // A nextFocusRight pointing at this list itself keeps focus here and consumes the
                // key.
                if (getNextFocusRightId() == getId())
                    return true;
                View focus = WinTools.CurrentActivity().findViewById(getNextFocusRightId());
                if (focus != null) {
                    b = focus.requestFocus();
                }
            }
        }
        // False when no right target took focus, so super gets the key.
        return b;
    }

    // Retries until the selected item's view can take focus
    @Override
    public boolean focus() {
        // Without an adapter, it keeps polling every 100 ms with no cap; the counter still grows.
        if(getAdapter() == null) {
            mFocusHandler.removeCallbacks(mFocusRunnable);
            mFocusHandler.postDelayed(mFocusRunnable, 100);
            nFocus++;
            return true;
        }
        // Uses the adapter's selectID, not its focused object, so the list lands on the selected
        // item.
        JViewHolder item = (JViewHolder) findViewHolderForItemId(((ApiViewAdapter)getAdapter()).selectID);
        if(item != null && item.itemView.requestFocus()) {
            nFocus = 0;
            // On success, the counter resets and the holder is marked with FocusType.select.
            item.selectItem(FocusType.select);
            return true;
        }
        if(nFocus < 100) {
            mFocusHandler.postDelayed(mFocusRunnable, 100);
        }
        nFocus++;
        // Returns true even while retries are pending, so callers cannot tell success from a
        // scheduled retry.
        return true;
    }

    @Override
    public void call(String action, long ID, JObject item) {

    }

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending focus and step retries would otherwise run against a detached view.
        mFocusHandler.removeCallbacks(mFocusRunnable);
        mHideHandler.removeCallbacks(mUpRunnable);
        mHideHandler.removeCallbacks(mDownRunnable);
    }

}
