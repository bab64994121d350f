/*
 * Shows the progress of a download as a bar, a formatted percentage and a "value/100" count. Title
 * and progress may be set before onCreate; they are stored and drawn once the views exist.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress of a download (e.g. an update): title, a bar and the percentage.
 */
public class ProgressDialog extends EventDialog {
    protected String title = "";
    protected int progress = 0;
    protected ProgressBar progressBar;
    protected TextView percent;
    protected TextView number;
    protected TextView titleView;

    public ProgressDialog(EventsHandler activity) {
        super(activity);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title == null ? "" : title.toString();
        if (titleView != null) titleView.setText(this.title);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 120 becomes 100 and -5 becomes 0. Before onCreate the views are
        // null, so only the stored value changes and onCreate draws it.
        this.progress = Math.max(0, Math.min(100, progress));
        show(this.progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        initWindow();
        init();
        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress);
        percent = findViewById(R.id.progress_percent);
        number = findViewById(R.id.progress_number);
        View indeterminate = findViewById(R.id.progress1);
        // The indeterminate spinner is hidden; only the determinate bar is used.
        if (indeterminate != null) indeterminate.setVisibility(View.GONE);
        if (titleView != null) titleView.setText(title);
        // The bar's maximum is fixed at 100 to match the clamped range.
        if (progressBar != null) progressBar.setMax(100);
        show(progress);
    }

    protected void show(int value) {
        if (progressBar != null) progressBar.setProgress(value);
        if (percent != null) percent.setText(getContext().getString(R.string.ui_progress_percent, value));
        // For example, 42 shows as "42/100" next to the percentage text.
        if (number != null) number.setText(value + "/100");
    }
}
