/*
 * Shows a promotion from the "promo" extra, either as a title and description or as an image
 * loaded with Glide that closes the screen on click; without the extra it finishes at once. The
 * description can be scrolled with the D-pad, bounded by maxScroll, with fade views shown or
 * hidden near each end. No automatic scroll is scheduled, so movement starts only on a key press.
 * The first UP press only stops, because dx starts at 1.
 */
package ag.a24h.views;

import ag.a24h.R;
import ag.a24h.api.models.system.Destination;
import ag.a24h.common.EventsActivity;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class PromoActivity extends EventsActivity {
    private static final String TAG = PromoActivity.class.getSimpleName();

    private TextView mTextAgreement;
    private int LineNumber = 0;
    private int dx = 1;
    private RelativeLayout fideUp, fideDown;
    private final Handler mScrollHandler = new Handler();

    /**
     * Example: 30 lines of 20 px with a 400 px view and 10 px padding at top and bottom give 600 −
     * 400 + 20 = 220.
     */
    private int maxScroll() {
        return mTextAgreement.getLineCount() * mTextAgreement.getLineHeight() - mTextAgreement.getHeight()
                + mTextAgreement.getTotalPaddingTop() + mTextAgreement.getTotalPaddingBottom();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promo);

        Metrics.pageIndex("promo");

        mTextAgreement = findViewById(R.id.description);

        fideUp = findViewById(R.id.fideUp);
        fideDown = findViewById(R.id.fideDown);

        var promotion=(Destination)getIntent().getSerializableExtra("promo");

        if(promotion==null){
            finish();
            return;
        }

        Log.i(TAG, "promotion.type: " + promotion.type);

        ImageButton imageButton = findViewById(R.id.imageMain);

        // Any other type makes neither view visible.
        switch (promotion.type) {

            case "text":
                findViewById(R.id.textMain).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.description)).setText(promotion.description.trim());
                ((TextView) findViewById(R.id.title)).setText(promotion.title);
                break;
            case "image":
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setOnClickListener(v -> finish());
                Glide.with(imageButton.getContext()).asBitmap().load(promotion.src).into(imageButton);
                break;
        }

    }


    @Override
    public void call(String call, long value, JObject child) {
        super.call(call, value, child);
    }


    private void scrollText() {
        // Each repost uses a new this::scrollText reference, so removing by reference would miss
        // it; clearing all messages keeps at most one tick pending.
        mScrollHandler.removeCallbacksAndMessages(null);
        if (dx > 0)
            if (LineNumber < maxScroll()) {
                LineNumber++;
                mTextAgreement.scrollTo(0, LineNumber);
            } else dx = 0;

        if (dx < 0) {
            LineNumber--;
            if (LineNumber < 0) LineNumber = 0;
            mTextAgreement.scrollTo(0, LineNumber);
            if (LineNumber == 0) dx = 0;
        }

        if (dx != 0)
            mScrollHandler.postDelayed(this::scrollText, 50);

        // Each fade view is hidden while the offset is within scaleVal(50) of its end.
        fideUp.setVisibility(LineNumber < GlobalVar.scaleVal(50) ? View.GONE : View.VISIBLE);
        fideDown.setVisibility(maxScroll() - LineNumber < GlobalVar.scaleVal(50) ? View.GONE : View.VISIBLE);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        // Same toggle as the other screens: an opposite press first stops, and a second press
        // reverses.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    result = true;
                    if (dx < 0) dx = 0;
                    else dx = 1;
                    scrollText();
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    result = true;
                    if (dx > 0) dx = 0;
                    else dx = -1;
                    scrollText();
                    break;
            }
        if (!result)
            // Чтобы работали системные короткие команды
            if (!super.dispatchKeyEvent(event))
                return false;
        return true;
    }

}
