package ag.common.widget;

import ag.a24h.common.Common;
import ag.common.models.JObject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout that hands focus requests and key-down events to an optional owner before falling back to
 * normal FrameLayout handling.
 */
public class FrameBaseLayout extends FrameLayout implements Common {
    public Common owner = null;

    public FrameBaseLayout(Context context) {
        super(context);
    }

    public FrameBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean focus() {
        // Focus is delegated to the owner. Without one, this reports false and the view itself is
        // never asked.
        if (owner != null)
            return owner.focus();
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        // The owner sees each key-down first. The normal child dispatch runs only when the owner
        // is absent or leaves the event unconsumed. An owner that is the window's own callback (a
        // dialog) dispatches back into this layout: that inner pass goes to the children only.
        if (owner != null && !inOwner) {
            inOwner = true;
            try {
                if (owner.dispatchKeyEvent(event)) return true;
            } finally {
                inOwner = false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean inOwner = false;

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    public void call(String action, long ID, JObject item) {

    }
}
