/*
 * Shows HTML text passed in the "text" extra, with an optional title, and scrolls the TextView
 * itself in the same tick loop as the agreement screen. Each tick also shows or hides the top and
 * bottom shadow views, depending on how near the offset is to either end. dx and LineNumber are
 * shared between the Handler ticks and the D-pad handler. Back only records an event and finishes.
 */
package ag.a24h.views;

import ag.a24h.R;
import ag.a24h.common.EventsActivity;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class InfoActivity extends EventsActivity {
    private static final String TAG = InfoActivity.class.getSimpleName();


    private TextView mTextAgreement;
    private int LineNumber = 0;
    private int dx = 1;
    private final Handler mHandler = new Handler();
    private final Runnable mScrollRunnable = this::scrollText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // String concatenation turns a missing "type" extra into the page name "infonull".
        Metrics.page("info" + getIntent().getStringExtra("type"), getIntent().getLongExtra("id", 0));

        mTextAgreement = findViewById(R.id.agreements);

        var title = getIntent().getStringExtra("title");
        if (title != null) {
            TextView vt = findViewById(R.id.title);
            vt.setText(title);
        }

        var texUrl = getIntent().getStringExtra("text");
        // The "text" extra is HTML, rendered into spans by Html.fromHtml.
        if (texUrl != null) {
            Spanned val = Html.fromHtml(texUrl);

            if (texUrl != null)
                mTextAgreement.setText(val);
        }

        findViewById(R.id.btnBack).setOnClickListener(v -> next());

        mHandler.postDelayed(mScrollRunnable, 5000);
    }

    private void next() {
        Metrics.event("ok", 0);
        finish();
    }

    private void scrollText() {

        // Posted ticks are never cancelled here, so a tick can arrive after destruction; it
        // returns before touching any view.
        if (isDestroyed()) return;

        if (dx > 0) {
            // Content height is lineCount × lineHeight. Example: 40 lines of 20 px give 800; with
            // a 500 px view, scrolling stops once LineNumber reaches 270, because 270+500+30 is
            // not below 800.
            if (LineNumber + mTextAgreement.getHeight() + 30 < mTextAgreement.getLineCount() * mTextAgreement.getLineHeight()) {
                LineNumber++;
                mTextAgreement.scrollTo(0, LineNumber);
            } else dx = 0;
        }

        if (dx < 0) {
            LineNumber--;
            // Upward movement is clamped at 1, where dx is cleared and no scrollTo is done.
            if (LineNumber < 1) LineNumber = 1;
            if (LineNumber == 1) dx = 0;
            else mTextAgreement.scrollTo(0, LineNumber);
        }

        mHandler.removeCallbacks(mScrollRunnable);

        if (dx != 0) {
            mHandler.postDelayed(mScrollRunnable, 50);
        }


        // The top shadow is hidden while the offset is within scaleVal(3) of the top.
        findViewById(R.id.shadow_up).setVisibility(
                LineNumber < GlobalVar.scaleVal(3) ? View.GONE : View.VISIBLE);

        Log.i(TAG, "pos:"
                + (LineNumber + GlobalVar.scaleVal(3))
                + " len:"
                + mTextAgreement.getLineCount() * mTextAgreement.getLineHeight());

        // The bottom shadow is hidden once the offset plus the view height comes within
        // scaleVal(80) of the content height.
        findViewById(R.id.shadow_down).setVisibility(
                LineNumber + mTextAgreement.getHeight() + GlobalVar.scaleVal(80) > mTextAgreement.getLineCount() * mTextAgreement.getLineHeight() ?
                        View.GONE : View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Same toggle as the agreement screen: the first opposite press stops, the second
                // reverses.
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
            Log.i(TAG, "key:" + event.getKeyCode() + " key:" + dx);
        }

        if (!result)
            // Чтобы работали системные короткие команды
            if (!super.dispatchKeyEvent(event))
                return false;
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        findViewById(R.id.btnBack).requestFocus();
    }

}
