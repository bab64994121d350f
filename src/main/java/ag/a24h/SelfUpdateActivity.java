/*
 * Asks the server for the latest app build and compares its version with the installed one, taken
 * from R.integer.ver. The Next button stays disabled until show finds a newer build, and update
 * checks the same condition again before acting. The result is no_action from the start and
 * becomes update_view only when the self-update reports success.
 */
package ag.a24h;

import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.api.Message;
import ag.a24h.api.models.App;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.common.tools.GlobalVar;
import ag.common.wrapper.GMSWrapper;
import ag.counters.Metrics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The update page of the settings (a long press on "disconnect device"): it shows the newest build
 * the server offers against the installed one. "Next" updates: with R.bool.self_update the app
 * downloads and installs the APK itself, otherwise the store page of the app opens. Returns
 * update_view when an installation has started, no_action otherwise.
 */
public class SelfUpdateActivity extends EventsActivity {
    protected App app;
    protected TextView title;
    protected TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_update);
        Metrics.pageIndex("self_update");
        // Set first so that leaving at any point, even before the check returns, gives no_action.
        setResult(ActivityResult.no_action.index());

        title = findViewById(R.id.app_update);
        text = findViewById(R.id.welcomeText);
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            Metrics.event("cancel");
            finish();
        });
        findViewById(R.id.btnNext).setOnClickListener(v -> update());
        // Next stays disabled and focus sits on Close while the check runs, so the page can be
        // left before an answer arrives.
        findViewById(R.id.btnNext).setEnabled(false);
        findViewById(R.id.btnClose).requestFocus();

        App.checkUpdate(new App.AppLoader() {
            @Override
            public void onLoad(App loaded) {
                app = loaded;
                show();
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
                // After an error app stays null, so update does nothing even if it is called.
                text.setText(R.string.error_update);
            }
        });
    }

    protected int installed() {
        return getResources().getInteger(R.integer.ver);
    }

    protected void show() {
        // Example: server version 120 and installed 118 give newer = true; equal versions count as
        // not newer and Next stays disabled.
        boolean newer = app.version > installed();
        title.setText(newer ? R.string.app_update_title : R.string.update_title);
        if (!newer) {
            text.setText(getString(R.string.app_update_none, installed()));
            return;
        }
        // The same flag is read again in update, so the message shown matches the way the update
        // will be done.
        boolean self = getResources().getBoolean(R.bool.self_update);
        text.setText(getString(self ? R.string.app_update_message2 : R.string.app_update_no_market, app.version, installed()));
        findViewById(R.id.btnNext).setEnabled(true);
        findViewById(R.id.btnNext).requestFocus();
    }

    protected void update() {
        // Repeats show's check, so a click without a loaded newer build does nothing.
        if (app == null || app.version <= installed())
            return;
        if (getResources().getBoolean(R.bool.self_update)) {
            Metrics.event("self_update", app.version);
            app.update(success -> {
                if (success) {
                    // Only the result changes here; the activity is not closed, so the caller
                    // receives update_view when it finishes.
                    setResult(ActivityResult.update_view.index());
                } else {
                    Metrics.pageIndex("update_error");
                    BaseDialog.alert(getString(R.string.title_error), getString(R.string.error_update),
                            getString(R.string.dialog_ok), BaseDialog.ConfirmOkAction(() -> Metrics.back("self_update"))).show();
                }
            });
        } else {
            Metrics.event("market_update", app.version);
            if (!GMSWrapper.openAppRating(this)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    text.setText(getString(R.string.app_update_no_market, app.version, installed()));
                }
            }
        }
    }
}
