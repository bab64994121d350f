package ag.a24h.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's button as the layouts name it; the look comes from W24tvButton, the same button
 * under its other name.
 */
public class H24tvButton extends W24tvButton {
    public H24tvButton(Context context) {
        super(context);
    }

    public H24tvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H24tvButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
