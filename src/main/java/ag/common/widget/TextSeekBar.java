/*
 * Draws the progress, read as seconds, as a time label centred just above the thumb, after the
 * normal bar has been drawn. Each constructor calls init to set up the label paint once, and
 * onDraw reuses that paint and one Rect on every frame.
 */
package ag.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that writes the time of its position (progress in seconds) above the thumb.
 */
public class TextSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public TextSeekBar(Context context) {
        super(context);
        init();
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(0xFFEEEEEE);
        // The text is 14 scaled pixels, so it grows with the user's font-size setting.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Drawable getSeekBarThumb() {
        return getThumb();
    }

    /**
     * "m:ss" or "h:mm:ss" for a number of seconds.
     */
    public static String timeText(int seconds) {
        // For 3725 seconds, h=1, m=2 and s=5 give "1:02:05"; for 125 seconds, h is 0, so the
        // result is "2:05".
        int h = seconds / 3600, m = (seconds / 60) % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        // No label while the thumb is missing or fully transparent.
        if (thumb == null || thumb.getAlpha() == 0)
            return;
        String text = timeText(getProgress());
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Rect t = thumb.getBounds();
        // The thumb's bounds are relative to the padded track, so the left padding is added and
        // the thumb offset is taken off to get its centre in view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + t.exactCenterX();
        float y = t.top + getPaddingTop() - bounds.height() / 2f;
        // The baseline sits half a text height above the thumb, and the label is skipped when its
        // top would fall above the view's top edge.
        if (y > bounds.height())
            canvas.drawText(text, x, y, textPaint);
    }
}
