package ag.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round loading indicator shown while a page or a payment form loads.
 */
public class LoadingSpinner extends ProgressBar {

    public LoadingSpinner(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public LoadingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
