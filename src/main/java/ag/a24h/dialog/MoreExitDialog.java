/*
 * Confirmation screen offering to go home, exit the app, or stay. Opening it is recorded as the
 * "more_exit" page when the dialog is constructed, and a cancel records a back-page event.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;
import ag.counters.Metrics;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

public class MoreExitDialog extends EventDialog {
    private static final String TAG = "ContinueDialog";
    public MoreExitDialog(@NonNull EventsHandler activity) {
        super(activity);

        Metrics.pageIndex("more_exit");

        // Runs for cancel() from the cancel button as well as a back-key cancel, but not for the
        // dismiss() calls in the other buttons.
        this.setOnCancelListener(dialog -> {
            Metrics.backPage(0);
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_exit);
        init();
        final Window win = getWindow();
        if (win != null) {
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.setBackgroundDrawableResource(R.color.transparent);
        }

        // Order matters: start_home is sent first, the dialog closes, then show_main follows.
        findViewById(R.id.all_button).setOnClickListener(view -> {
            Metrics.event("start_home", 0);
            action("start_home", 0);
            dismiss();
            action("show_main", 0);
        });



        findViewById(R.id.exit_button).setOnClickListener(view ->{
            Metrics.event("exit", 0);
            action("exit", 0);
            dismiss();
            ((Activity) activity).finish();
        });

        findViewById(R.id.cancel_button).setOnClickListener(view -> {
            cancel();
        });

    }
}
