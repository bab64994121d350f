package ag.common.views;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Focusable image button whose picture is shown with inverted colours while it has focus (a
 * light icon turns dark on the light focus background). Screens call focus() from their focus
 * listeners.
 */
public class InvertImageButton extends AppCompatImageView {
    private static final ColorMatrixColorFilter INVERT = new ColorMatrixColorFilter(new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0
    }));

    public InvertImageButton(Context context) {
        super(context);
        init();
    }

    public InvertImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InvertImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(true);
        setClickable(true);
    }

    public void focus(boolean hasFocus) {
        if (hasFocus)
            setColorFilter(INVERT);
        else
            clearColorFilter();
    }
}
