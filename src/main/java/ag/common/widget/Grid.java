/*
 * Turns a RecyclerView grid into a D-pad-driven grid whose arrow keys move focus cell by cell.
 * Each key-down arrow goes to a direction method. That method finds the currently focused object
 * through the ApiViewAdapter, looks up its holder by item id, and works out the neighbour with
 * position arithmetic over the span count that setLayoutManager stored. When the neighbour's view
 * is not bound yet, the grid scrolls toward it and reposts the same step on mHideHandler. At the
 * grid's edges, focus moves to the views named by the nextFocus ids. The adapter must be an
 * ApiViewAdapter, and the id lookups depend on it reporting stable ids.
 */
package ag.common.widget;

import ag.a24h.common.Common;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Grid extends RecyclerView implements Common, View.OnFocusChangeListener {
    private static final String TAG = "Grid";

    /**
     * Span count used as the row width for every modulus and row step; it stays 0 until a
     * GridLayoutManager is set.
     */
    private int nCollCount = 0;
    /**
     * Shared handler for delayed focus and row-step retries; before posting, a retry removes both
     * row runnables, so at most one up/down retry is pending.
     */
    private final Handler mHideHandler = new Handler();
    /**
     * Runnables are kept as fields because removeCallbacks matches by identity, and a fresh method
     * reference on each post could never be removed.
     */
    private final Runnable mFocusMainRunnable = this::focusCurrent;
    private final Runnable mUpRunnable = this::up;
    private final Runnable mDownRunnable = this::down;


    public Grid(@NonNull Context context) {
        super(context);
        // The grid listens to its own focus changes to announce an empty list.
        setOnFocusChangeListener(this);
    }

    public Grid(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Grid(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnFocusChangeListener(this);
    }

    /**
     * Reads the span count once, at the moment the manager is attached; a manager of another type
     * leaves nCollCount unchanged.
     */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if(layout instanceof GridLayoutManager){
            nCollCount = ((GridLayoutManager)layout).getSpanCount();
        }
    }

    /**
     * Retry loop used by focus(): while focus() reports failure, it posts itself again 300 ms
     * later.
     */
    private void focusCurrent(){
       if(!focus())
           mHideHandler.postDelayed(mFocusMainRunnable, 300);
    }

    /**
     * Focuses the adapter's focused object by its item id; when that holder is not bound yet, it
     * posts focusCurrent 200 ms later and still returns true.
     */
    @Override
    public boolean focus() {

        if(getAdapter() instanceof ApiViewAdapter){
            JViewHolder item = (JViewHolder) findViewHolderForItemId(((ApiViewAdapter)getAdapter()).getFocusedObj().getId());
            if(item != null)
                return item.itemView.requestFocus();
            else {
                // Item view not laid out yet, retry later
                Log.i(TAG, "Focus:"+((ApiViewAdapter)getAdapter()).getFocusedObj().getId());
                mHideHandler.postDelayed(mFocusMainRunnable, 200);
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down arrows are intercepted; key-up and other keys keep RecyclerView's default
        // handling.
        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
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
        // A direction method that returns false lets the normal focus search in super run instead.
        return b || super.dispatchKeyEvent(event);
    }

    // Damp vertical fling speed
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Scales vertical fling velocity to a tenth, e.g. 5000 px/s becomes 500, so a fling moves
        // only a short way.
        return super.fling(velocityX, (int) (velocityY * 0.1));
    }

    /**
     * Returns false when the key should fall through to default handling, and true when the grid
     * consumed it.
     */
    private boolean left() {
        boolean b = false;
        if(getAdapter() == null || getAdapter().getItemCount() == 0 )
            return false;
        JObject obj = ((ApiViewAdapter)getAdapter()).getFocusedObj();
        if(obj == null)
            return true;
        JViewHolder item = (JViewHolder) findViewHolderForItemId(obj.getId());
        if(item == null)
            return false;
        int position = item.getAdapterPosition();
        // First column of a row (e.g. position 6 with 3 columns, 6 % 3 == 0): focus is handed to
        // nextFocusLeft, yet false is returned, so super also sees the key.
        if(position % nCollCount == 0){
            if(getNextFocusLeftId() != 0) {
                View focus = WinTools.CurrentActivity().findViewById(getNextFocusLeftId());
                if(focus != null)
                    focus.requestFocus();
            }
           return false;
        }
        b = true;
        if(position > 0) {
            item = (JViewHolder) findViewHolderForAdapterPosition(position - 1);
            if(item != null) {
                item.itemView.requestFocus();
                // requestFocus can fail while the view is still attaching; if it is focusable and
                // enabled, the whole step is retried after 10 ms.
                if (!item.itemView.isFocused() && item.itemView.isFocusable() && item.itemView.isEnabled()) {
                    new Handler().postDelayed(this::left, 10);
                }
            }
        }else{
            GlobalVar.GlobalVars().action("keyFunction", KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return b;
    }

    private boolean right() {
        boolean b = false;
        if(getAdapter() == null || getAdapter().getItemCount() == 0 )
            return false;
        JObject obj = ((ApiViewAdapter)getAdapter()).getFocusedObj();
        if(obj == null)
            return true;
        JViewHolder item = (JViewHolder) findViewHolderForItemId(obj.getId());
        if(item == null)
            return false;
        int position = item.getAdapterPosition();
        // Last column, e.g. position 5 with 3 columns (5 % 3 == 2): the result of focusing
        // nextFocusRight is returned, so a missing target falls back to super.
        if(position % nCollCount == nCollCount - 1){
            int id = getNextFocusRightId();
            if(id > 0) {
                View focus = WinTools.CurrentActivity().findViewById(id);
                if(focus != null) {
                    b = focus.requestFocus();
                }
            }
            return b;
        }
        if(position + 1 < getAdapter().getItemCount()) {
            item = (JViewHolder) findViewHolderForAdapterPosition(position + 1);
            if(item != null) {
                item.itemView.requestFocus();
                if (!item.itemView.isFocused() && item.itemView.isFocusable() && item.itemView.isEnabled()) {
                    new Handler().postDelayed(this::right, 10);
                }
            }
        }else{
            if(getNextFocusDownId() > 0){
                View v = WinTools.CurrentActivity().findViewById(getNextFocusDownId());
                if(v != null){
                    v.requestFocus();
                }
            }
        }
       return true;
    }

    private boolean up() {
        if(getAdapter() == null || getAdapter().getItemCount() == 0 )
            return false;
        JObject obj = ((ApiViewAdapter)getAdapter()).getFocusedObj();
        if(obj == null)
            return true;
        JViewHolder item = (JViewHolder) findViewHolderForItemId(obj.getId());
        if(item == null)
            return false;
        int position = item.getAdapterPosition();
        Log.i(TAG, "up:"+position);
        // The row above exists only when position - nCollCount >= 0; e.g. position 2 with 3
        // columns goes to nextFocusUp instead.
        if(position - nCollCount >= 0) {
            item = (JViewHolder) findViewHolderForAdapterPosition(position - nCollCount);
            if(item != null) {
                boolean ret = item.itemView.requestFocus();
                // Neither gained nor already holding focus: the key is consumed and up() runs
                // again after 10 ms.
                if(!ret && !item.itemView.isFocused()) {
                    ret = true;
                    new Handler().postDelayed(this::up, 10);
                }else{
                    item.focus(true);
                    Log.i(TAG, "rf:"+ret);
                    // Picks a scroll target that keeps the row above in view: position 7 with 3
                    // columns focuses 4, position becomes 5, and 5 > 3 scrolls to 2; positions up
                    // to nCollCount scroll to themselves.
                    position -= nCollCount - 1;
                    if(position < 0)
                        position = 0;
                    if(ret) {
                        if (position <= nCollCount) {
                            smoothScrollToPosition(position);
                        } else {
                            smoothScrollToPosition(position - nCollCount);
                        }
                    }else{
                        smoothScrollToPosition( position );
                    }
                }
            }else{
                // Target row not laid out yet: scroll to it and retry
                Log.i(TAG, "up!:"+(nCollCount + position));
                // Clears any pending row step first, so repeated presses do not pile up retries.
                mHideHandler.removeCallbacks(mUpRunnable);
                mHideHandler.removeCallbacks(mDownRunnable);
                mHideHandler.postDelayed(mUpRunnable, 50);
                // Scrolling binds the target row, so the retry 50 ms later can find its holder.
                smoothScrollToPosition( position - nCollCount);
            }
        }else{
            if(getNextFocusUpId() != 0) {
                View focus = WinTools.CurrentActivity().findViewById(getNextFocusUpId());
                if(focus != null)
                    focus.requestFocus();
            }
        }
        return true;
    }

    private boolean down() {
        if(getAdapter() == null || getAdapter().getItemCount() == 0 )
            return false;
        JObject obj = ((ApiViewAdapter)getAdapter()).getFocusedObj();
        if(obj == null)
            return true;
        JViewHolder item = (JViewHolder) findViewHolderForItemId(obj.getId());
        if(item == null)
            return false;
        int position = item.getAdapterPosition();
        Log.i(TAG, "down:"+position);
        // A row below exists only when position + nCollCount is inside the item count; otherwise
        // focus goes to nextFocusDown.
        if(position + nCollCount < getAdapter().getItemCount()) {
            if(position + nCollCount >= getAdapter().getItemCount()){

                position = getAdapter().getItemCount() - nCollCount - 1;
                if(position < 0)
                    position = 0;
                smoothScrollToPosition(position);
                return true;
            }else if(position + nCollCount < getAdapter().getItemCount()) {
                item = (JViewHolder) findViewHolderForAdapterPosition(position + nCollCount);
                if(item != null) {
                    boolean ret = item.itemView.requestFocus();
                    // Focus did not take: the key is consumed and down() is retried after 10 ms.
                    if (!ret && !item.itemView.isFocused()) {
                        ret = true;

                        Log.i(TAG, "right!!!");
                        new Handler().postDelayed(this::down, 10);
                        return ret;
                    }
                    // Scrolls a row past the target so the next row is already bound: position 4
                    // with 3 columns focuses 7 and scrolls to 4 + 5 = 9, clamped to the last item.
                    position += nCollCount + nCollCount - 1;
                    if(position >= getAdapter().getItemCount())
                        position = getAdapter().getItemCount() - 1;
                    smoothScrollToPosition(position);
                    Log.i(TAG, "smoothScrollToPosition1:"+position);
                    item.focus(true);
                }else{
                    if(position < 0)
                        return true;
                    // Target row not laid out yet: scroll to it and retry
                    Log.i(TAG, "smoothScrollToPosition2:"+(nCollCount + position) + " ps:"+position + " nCollCount:"+nCollCount);

                    mHideHandler.removeCallbacks(mUpRunnable);
                    mHideHandler.removeCallbacks(mDownRunnable);
                    // Target row not bound: the step is retried 50 ms after scrolling to position
                    // + nCollCount.
                    mHideHandler.postDelayed(mDownRunnable, 50);

                    smoothScrollToPosition( position + nCollCount);
                }
            }
        }else{
            if(getNextFocusDownId() != 0) {
                // Searches from the root view, not the current activity, and returns whether focus
                // moved; with no target found, the key is still consumed.
                View focus = getRootView().findViewById(getNextFocusDownId());
                return focus!=null? focus.requestFocus(): true;
            }else{
                return true;
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty or adapter-less grid that gains focus broadcasts "empty" with its view id, so
        // other code can react.
        if(hasFocus) {
            if(getAdapter() == null || getAdapter().getItemCount() == 0)
                GlobalVar.GlobalVars().action("empty", getId());
        }
    }

    @Override
    public void call(String action, long ID, JObject item) {

    }


    @Override
    public View getMainView() {
        return this;
    }

}
