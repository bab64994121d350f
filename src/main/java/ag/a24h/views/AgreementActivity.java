/*
 * Shows an agreement text loaded over HTTP, scrolls it slowly on its own and ends by handing a
 * login_next result back to the caller. onCreate takes the address from the "url" extra, or else
 * from Users.network.agreement, and calls next() when loading fails. A Handler runs scrollText
 * every 50 ms, starting after 5 s. dx and LineNumber are shared with dispatchKeyEvent, which lets
 * the D-pad stop or reverse the scrolling. onDestroy cancels the pending tick.
 */
package ag.a24h.views;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.common.data.HTTPTransport;
import ag.common.data.ResponseObject;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementActivity extends EventsActivity {

    private ScrollView scrollContainer;
    private TextView mTextAgreement;
    /**
     * Vertical scroll offset in pixels, passed straight to scrollTo and moved by one per tick.
     */
    private int LineNumber = 0;
    /**
     * Scroll direction: 1 is down, -1 is up and 0 is stopped; it starts at 1 so the first
     * scheduled tick scrolls down.
     */
    private int dx = 1;
    private final Handler mHandler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the tick that was
     * posted.
     */
    private final Runnable mScrollRunnable = this::scrollText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_agreement);

        Metrics.pageIndex("agreement");

        var texUrl = getIntent().getStringExtra("url");
        Log.i(TAG, "url:" + texUrl);
        // With neither the extra nor a network, texUrl becomes empty and no request is made.
        if (texUrl == null)
            texUrl = Users.network == null ? "" : Users.network.agreement;

        mTextAgreement = findViewById(R.id.agreements);
        scrollContainer = findViewById(R.id.scrollContainer);

        var title = getIntent().getStringExtra("title");
        if (title == null) title = getString(R.string.settings_support_agreement);

        ((TextView) findViewById(R.id.mainTitle)).setText(title);

        if (!texUrl.isEmpty()) {
            HTTPTransport ht = new HTTPTransport();

            ht.get(texUrl, true, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String responseObject) {
                    // Text that breaks lines with bare CR gets CRLF line breaks
                    var t1 = responseObject.split("\r").length > responseObject.split("\n").length;
                    // Example: "a\rb\rc" splits into 3 parts on \r but only 1 on \n, so each \r
                    // becomes \r\n; CRLF text gives equal counts and stays as it is. The added
                    // leading and trailing breaks pad the top and bottom.
                    var fill = "\r\n" + (t1 ? responseObject.replace("\r", "\r\n") : responseObject) + "\r\n\r\n";
                    mTextAgreement.setText(fill);
                }

                @Override
                public void onError(int errorCode, Message responseObject) {
                    // A failed load skips the agreement and proceeds exactly as if Ok had been
                    // pressed.
                    next();
                }
            });
        }
        findViewById(R.id.btnBack).setOnClickListener(v -> WinTools.exitConfirm());
        findViewById(R.id.btnOk).setOnClickListener(v -> next());

        // The first automatic tick comes after 5000 ms; later ticks are rescheduled by scrollText
        // itself.
        mHandler.postDelayed(mScrollRunnable, 5000);
    }


    private void next() {
        Metrics.event("next", 0);
        Intent result = new Intent();
        setResult(ActivityResult.login_next.index(), result);
        Metrics.event("next", 0);
        finish();
    }

    private void scrollText() {
        if (scrollContainer == null) return;

        // Moves down one pixel per tick while the container can still scroll; at the bottom dx
        // becomes 0 and the loop ends.
        if (dx > 0)
            if (scrollContainer.canScrollVertically(1)) {
                LineNumber++;
                scrollContainer.scrollTo(0, LineNumber);
            } else dx = 0;

        // Moving up is clamped at offset 0, where the direction is cleared.
        if (dx < 0) {
            LineNumber--;
            if (LineNumber < 0) LineNumber = 0;
            scrollContainer.scrollTo(0, LineNumber);
            if (LineNumber == 0) dx = 0;
        }

        // Clearing before reposting keeps at most one pending tick, so direct calls from key
        // presses do not stack extra loops that would speed up scrolling.
        mHandler.removeCallbacks(mScrollRunnable);

        if (dx != 0) {
            mHandler.postDelayed(mScrollRunnable, 50);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        // A press against the current direction only stops; a second press starts the other way.
        // Example: while scrolling down (dx=1), DPAD_UP sets dx=0, and a further DPAD_UP sets
        // dx=-1.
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
        // Unhandled keys go to the superclass, and false is returned only if it also declines
        // them.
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

    @Override
    public void onDestroy() {
        // Stops the tick loop so it does not run against a destroyed activity.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDestroy();
    }

}
