/*
 * Shows a one-button result dialog built on the shared dialog_v3_confirm layout. The caller sets
 * the message and the error state before show. onCreate picks the title and image from that state
 * and puts the message's error text below them.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.common.EventsActivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Result of a request (e.g. the PIN sent by SMS): the message text under an OK or error image and
 * one button that closes the dialog.
 */
public class AlertImageDialog extends EventDialog {
    protected Message message;
    protected boolean isError = false;

    public AlertImageDialog(EventsActivity activity) {
        super(activity);
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * true shows the error image, false the OK image.
     */
    public void setState(boolean isError) {
        this.isError = isError;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_v3_confirm);
        initWindow();
        init();
        TextView title = findViewById(R.id.title);
        TextView description = findViewById(R.id.description);
        if (title != null) title.setText(isError ? R.string.title_error : R.string.send_SMS_password);
        // If message, message.error or its text is null, the description is empty instead of null.
        if (description != null)
            description.setText(message != null && message.error != null && message.error.message != null ? message.error.message : "");
        View error = findViewById(R.id.error);
        if (error != null) error.setVisibility(isError ? View.VISIBLE : View.GONE);
        View ok = findViewById(R.id.ok);
        if (ok != null) ok.setVisibility(isError ? View.GONE : View.VISIBLE);
        // The confirm layout also has cancel, close and loader views; hiding them leaves button_ok
        // as the only control.
        for (int id : new int[]{R.id.button_cancel, R.id.button_close, R.id.loader}) {
            View v = findViewById(id);
            if (v != null) v.setVisibility(View.GONE);
        }
        TextView button = findViewById(R.id.button_ok);
        if (button != null) {
            button.setText(R.string.dialog_ok);
            // Closes with a plain dismiss in both the error and the OK state.
            button.setOnClickListener(v -> dismiss());
            // Posted so the button takes focus once the dialog is on screen after onCreate.
            new Handler().postDelayed(button::requestFocus, 10);
        }
    }
}
