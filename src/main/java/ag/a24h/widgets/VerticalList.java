/*
 * Adds D-pad navigation to a vertical RecyclerView list: each accepted up or down press moves
 * focus by one item, while the list edges and left or right presses are handed to listDelegate.
 * The inherited dispatchKeyEvent flag acts as a busy lock. It is set when a key is accepted and
 * cleared when the move ends or the key is rejected, and while it is set every key is swallowed.
 * Presses that arrive during a scroll are retried every 5 ms, and scroll retries every 10 ms until
 * the target item is laid out.
 */
package ag.a24h.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalList extends CustomRecycler {
    private static final String TAG = "VerticalList";

    public VerticalList(Context context) {
        super(context);
    }

    public VerticalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A move is still in progress, so the key is consumed and dropped.
        if(dispatchKeyEvent)
            return true;
        if(findFocus()==null)
            return true;
        // While the parent container is hidden, keys are consumed but not acted on.
        if(((View)getParent()).getVisibility()== View.GONE)
            return true;

        dispatchKeyEvent=true;

        return dispatchKeyEventInternal(event);
    }

    private boolean dispatchKeyEventInternal(KeyEvent event) {
        boolean res=true;
        RecyclerView.ViewHolder lstSelectedView=this.findContainingViewHolder(findFocus());

        if(lstSelectedView!=null){
            // Only key-down presses drive navigation; other actions go to the default handling
            // with the lock released.
            if(event.getAction()!=KeyEvent.ACTION_DOWN){
                dispatchKeyEvent=false;
                return super.dispatchKeyEvent(event);
            }
            // The event is replayed 5 ms later on this thread's Handler, and the lock stays held
            // until the scroll settles.
            if(getScrollState()!=SCROLL_STATE_IDLE) {
                final KeyEvent fEvent=event;
                new Handler().postDelayed(()-> dispatchKeyEventInternal(fEvent),5);
                return true;
            }
            // The tag is used only in log output.
            Object oTg = lstSelectedView.itemView.getTag();
            String tg="--";
            if(oTg instanceof  String)
                tg=(String)oTg;

            int pos = lstSelectedView.getAdapterPosition();
            Log.i(TAG, ">>>>ScheduleAdapter  adapterPosition>:" + pos+" id:"+getId()+ " tag:" + tg+ " scroll y:" + getVerticalScrollbarPosition());
            // If the default handling has already moved focus, the custom navigation is skipped.
            if(super.dispatchKeyEvent(event)){
                Log.i(TAG, "ScheduleAdapter:dispatchKeyEvent tag:" + tg);
                dispatchKeyEvent=false;
                return true;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(this.getAdapter()!=null) {
                        int newPlace=pos + 1;
                        // At the last item, for example position 4 of 5, the press goes to
                        // listDelegate.onDown instead; with no delegate it is rejected.
                        if (newPlace == this.getAdapter().getItemCount()) {
                            res = listDelegate != null && listDelegate.onDown();
                            dispatchKeyEvent=false;
                            break;
                        }
                        res = scroll(newPlace,newPlace, 0);
                        break;
                    }
                    res=false;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:

                    if (pos == 0){
                        res = listDelegate != null && listDelegate.onUp();
                        dispatchKeyEvent=false;
                        break;
                    }
                    Log.i(TAG, "UP position:" + pos+" dyScroll:1");
                    res = scroll(pos-1,pos-1, 0);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    res = listDelegate != null && listDelegate.onLeft();
                    dispatchKeyEvent=false;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    res = listDelegate != null && listDelegate.onRight();
                    dispatchKeyEvent=false;
                    break;
                default: res=false;
            }
        } else {
            // Focus is outside any item: up and down are consumed, and other keys are rejected.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP: break;
                default:
                    res=false;
            }
            dispatchKeyEvent=false;
        }
        // An accepted key stamps lastTime; a rejected one releases the lock and falls back to the
        // default handling below.
        if(res){
            lastTime=System.currentTimeMillis();
        } else
            dispatchKeyEvent=false;

        if (res||super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }
    private boolean scroll(int position,int scrollTo, int n) {
        Log.i(TAG, "scroll:" + position+" n:"+n);
        // Gives up after 100 retries and releases the lock.
        if(n>100) {
            dispatchKeyEvent=false;
            return false;
        }
        if(position<0)
            position=0;
        if(getAdapter()==null)
            return false;
        // Clamps the target into the adapter range; an empty adapter leaves -1, which ends the
        // move and reports the key as handled.
        if(position>=getAdapter().getItemCount()) {
            position = getAdapter().getItemCount() - 1;
        }
        if(position<0) {
            dispatchKeyEvent=false;
            return true;
        }
        Log.i(TAG, "scroll:" + position + " fixedScroll:" + false);

        // Starting the scroll first lets the target item get laid out, so that a later lookup can
        // find it.
        smoothScrollToPosition(position);

        ViewHolder holder=findViewHolderForAdapterPosition(position);
        final int fPosition=position;

        // Target item not laid out yet: retry shortly until it appears
        if(holder==null){
            new Handler().postDelayed(()-> {
                // When a retry finds the item (scroll returns false) or gives up, focus is
                // requested on that item if it exists.
                if(!VerticalList.this.scroll(fPosition,scrollTo,n+1)){
                    ViewHolder target=findViewHolderForAdapterPosition(fPosition);
                    if(target!=null)
                        target.itemView.requestFocus();
                }
            },10);
            return true;
        }

        // When the item is already laid out, the lock is released and false is returned, so
        // dispatchKeyEventInternal falls back to the default key handling.
        smoothScrollToPosition(position);
        dispatchKeyEvent=false;
        return false;
    }


    private void clearDispatchKeyEvent(){
        dispatchKeyEvent=false;
    }

}
