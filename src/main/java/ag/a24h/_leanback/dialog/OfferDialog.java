/*
 * Fills the info layout with the offer: title (a default string when none is set), description,
 * accept and decline, with the advantages block hidden. Accept closes and then runs onAccept;
 * decline cancels. dismiss clears the static flag, steps the metrics back a page and asks the host
 * to restore its focus.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * An offer shown over the home screen: title, text, accept and decline. While one is showing
 * (static isShowing) the home screen leaves the focus to it on resume.
 */
public class OfferDialog extends EventDialog {
    public static boolean isShowing = false;

    /**
     * Read only in onCreate, so it must be set before show().
     */
    protected String title;
    protected String description;
    protected Runnable onAccept;

    public OfferDialog(EventsHandler activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        initWindow();
        init();
        Metrics.pageIndex("offer");
        TextView titleView = findViewById(R.id.title);
        TextView descriptionView = findViewById(R.id.description);
        if (titleView != null) titleView.setText(title == null ? getContext().getString(R.string.ui_offer_title) : title);
        if (descriptionView != null) descriptionView.setText(description == null ? "" : description);
        View advantages = findViewById(R.id.advantages);
        if (advantages != null) advantages.setVisibility(View.GONE);
        TextView ok = findViewById(R.id.button_ok);
        TextView cancel = findViewById(R.id.button_cancel);
        if (ok != null) {
            ok.setText(R.string.lt_accept);
            // onAccept runs after the dialog is closed, so whatever it opens comes up with the
            // offer already dismissed.
            ok.setOnClickListener(v -> {
                dismiss();
                if (onAccept != null) onAccept.run();
            });
            // Focus is requested 10 ms later, once the window is laid out.
            new Handler().postDelayed(ok::requestFocus, 10);
        }
        if (cancel != null) {
            cancel.setText(R.string.lt_decline);
            cancel.setOnClickListener(v -> cancel());
        }
    }

    @Override
    public void show() {
        super.show();
        // Takes the real window state rather than true, so a show that did not open the window
        // leaves the flag false.
        isShowing = isShowing();
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the restore_focus action so the host sees no offer showing
        // when it takes the focus back.
        isShowing = false;
        Metrics.backPage();
        super.dismiss();
        action("restore_focus", 0);
    }
}
