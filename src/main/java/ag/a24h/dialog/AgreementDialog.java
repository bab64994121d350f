/*
 * Shows an agreement text fetched from a URL in a scrollable view, with either an accept button or
 * a plain close button depending on setAccepted. The setters store url, page and title before
 * show; onCreate applies them, shows one of the two buttons and starts load. The load callbacks
 * put the HTML text or the server's error message into the text view. Up and down keys scroll that
 * view instead of moving focus.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.common.EventsHandler;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Text of an agreement loaded from its URL. With setAccepted(true) it has an accept button:
 * closing with it is a plain dismiss, back and the back button cancel.
 */
public class AgreementDialog extends EventDialog {
    protected boolean accepted = false;
    protected String url;
    protected String page = "agreement";
    protected String title = "";
    protected TextView agreements;
    protected ScrollView scrollContainer;

    public AgreementDialog(EventsHandler activity) {
        super(activity);
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * page is the metrics page the text is shown under.
     */
    public void setUrl(String url, String page) {
        this.url = url;
        // A null page keeps the default metrics page "agreement"; for example "terms" becomes
        // "terms_agreement".
        if (page != null) this.page = page + "_agreement";
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title == null ? "" : title.toString();
        // agreements is only set in onCreate, so before the dialog is built the title is just
        // stored and onCreate writes it; after that the view is updated at once.
        if (agreements != null) {
            TextView v = findViewById(R.id.title);
            if (v != null) v.setText(this.title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        initWindow();
        init();
        Metrics.pageIndex(page);
        agreements = findViewById(R.id.agreements);
        scrollContainer = findViewById(R.id.scrollContainer);
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) titleView.setText(title);
        View accept = findViewById(R.id.settings_accept);
        View back = findViewById(R.id.settings_back);
        View button = findViewById(R.id.settings_button);
        if (accept != null) {
            // Exactly one of accept and settings_button is visible: accept when accepted is true,
            // the close button otherwise, and the posted focus below goes to that same button.
            accept.setVisibility(accepted ? View.VISIBLE : View.GONE);
            accept.setOnClickListener(v -> {
                Metrics.event("accept", 0);
                isCancel = false;
                dismiss();
            });
        }
        if (back != null) back.setOnClickListener(v -> cancel());
        if (button != null) {
            button.setVisibility(accepted ? View.GONE : View.VISIBLE);
            button.setOnClickListener(v -> cancel());
        }
        load();
        new Handler().postDelayed(() -> {
            View focus = accepted ? accept : button;
            if (focus != null) focus.requestFocus();
        }, 10);
    }

    protected void load() {
        // With no URL there is no request, and the text view keeps its layout text.
        if (url == null || url.isEmpty()) return;
        DataSource.load(url, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String text) {
                // A null body is shown as empty text rather than passed to Html.fromHtml.
                if (agreements != null) agreements.setText(Html.fromHtml(text == null ? "" : text));
            }

            @Override
            public void onError(int code, Message message) {
                // The error code is not shown, and the text stays unchanged when the message
                // carries no error text.
                if (agreements != null && message != null && message.error != null)
                    agreements.setText(message.error.message);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down scroll the text page by page.
        if (event.getAction() == KeyEvent.ACTION_DOWN && scrollContainer != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Each press scrolls by half the visible height, for example 400 px for an 800
                    // px container, and consumes the key; key-ups and other keys fall through to
                    // the default handling.
                    scrollContainer.smoothScrollBy(0, -scrollContainer.getHeight() / 2);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    scrollContainer.smoothScrollBy(0, scrollContainer.getHeight() / 2);
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
