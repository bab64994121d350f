/*
 * Shows the account's time zone next to the device's, with an explanation and one OK button that
 * closes the dialog. Opening and closing are recorded as a metrics page.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Users;
import ag.a24h.common.EventsHandler;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Tells the user that the time zone of the account differs from the device's, so programme times
 * follow the account; closing it lets the start go on.
 */
public class TimeZoneDialog extends EventDialog {

    public TimeZoneDialog(EventsHandler activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_zone);
        initWindow();
        init();
        Metrics.pageIndex("time_zone");
        TextView name = findViewById(R.id.name);
        TextView subName = findViewById(R.id.subName);
        TextView description = findViewById(R.id.description);
        // Empty when there is no user or no zone; otherwise the account's zone value as text.
        String user = Users.user == null || Users.user.timezone == null ? "" : String.valueOf(Users.user.timezone);
        if (name != null) name.setText(getContext().getString(R.string.ui_time_zone_user, user));
        if (subName != null)
            subName.setText(getContext().getString(R.string.ui_time_zone_device, TimeZone.getDefault().getDisplayName(new Locale(PropertyWrapper.getCurrentLanguage()))));
        if (description != null) description.setText(R.string.settings_general_time_zone_description);
        ViewGroup buttons = findViewById(R.id.buttons);
        if (buttons != null) {
            // The OK button is created in code and focused after a short delay, once it has been
            // laid out.
            Button ok = new Button(getContext());
            ok.setText(R.string.dialog_ok);
            ok.setOnClickListener(v -> dismiss());
            buttons.addView(ok);
            new Handler().postDelayed(ok::requestFocus, 10);
        }
    }

    @Override
    public void dismiss() {
        // Closes the metrics page opened in onCreate.
        Metrics.backPage();
        super.dismiss();
    }
}
