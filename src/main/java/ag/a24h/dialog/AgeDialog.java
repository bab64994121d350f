/*
 * Shows the adult-or-child choice for a new profile and keeps the answer in value. onCreate fills
 * the dialog_age layout, makes the select row toggle the switch, copies every switch change into
 * value, and closes through the next button.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsActivity;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Last step of a new profile: adult or child profile. getValue() is the switch state after the
 * dialog was closed with the next button; back cancels.
 */
public class AgeDialog extends EventDialog {
    protected final String metricsKey;
    /**
     * Stays false, meaning a child profile, unless the switch is turned on; closing with back
     * keeps whatever the switch last held.
     */
    protected boolean value = false;
    protected CompoundButton checkbox;

    public AgeDialog(String metricsKey, EventsActivity activity) {
        super(activity);
        this.metricsKey = metricsKey;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_age);
        initWindow();
        init();
        Metrics.pageIndex(metricsKey + "_age");
        TextView title = findViewById(R.id.title);
        if (title != null) title.setText(R.string.ui_adult_profile);
        TextView name = findViewById(R.id.name);
        if (name != null) name.setText(getContext().getString(R.string.age_title, "18"));
        checkbox = findViewById(R.id.checkbox);
        if (checkbox != null) checkbox.setText("");
        View select = findViewById(R.id.select);
        if (select != null) select.setOnClickListener(v -> checkbox.toggle());
        if (checkbox != null) checkbox.setOnCheckedChangeListener((b, checked) -> value = checked);
        View next = findViewById(R.id.btnNext);
        if (next != null) {
            next.setOnClickListener(v -> {
                // Reads the switch again so value matches what is on screen even if the change
                // listener never ran; a missing switch counts as child.
                value = checkbox != null && checkbox.isChecked();
                Metrics.event("age_" + (value ? "adult" : "child"), 0);
                isCancel = false;
                dismiss();
            });
            // Posted so focus is requested after onCreate returns and the dialog's views are on
            // screen; the select row gets it when present, otherwise the next button.
            new Handler().postDelayed(() -> (select != null ? select : next).requestFocus(), 10);
        }
    }
}
