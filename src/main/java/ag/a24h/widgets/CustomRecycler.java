package ag.a24h.widgets;

import ag.common.widget.ListVertical;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's D-pad lists. dispatchKeyEvent marks a key still being handled, lastTime the
 * time of the last handled key, and listDelegate gets the keys that leave the list at its edges
 * (the same delegate type ListVertical uses).
 */
public class CustomRecycler extends RecyclerView {
    protected boolean dispatchKeyEvent = false;
    protected long lastTime = 0;
    protected ListVertical.listDelegate listDelegate;

    public CustomRecycler(Context context) {
        super(context);
    }

    public CustomRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
