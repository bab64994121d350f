/*
 * Hosts the program detail screen. It reads the program id from the launching intent, reports a
 * page view, inflates the layout, and closes itself if inflation fails. It normally returns
 * restore_focus to its caller. A child result of exit_to_play is passed up and also closes it. Any
 * child result other than start_payment is reported as a back navigation.
 */
package ag.a24h.v5.program;

import ag.a24h.R;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;

/**
 * Simple Program activity
 */
public class ProgramActivity   extends EventsActivity {
    private long product_id;
    static public final String  PROGRAM_ID      = "program_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra gives 0, and 0 is still reported as the page id.
        product_id = getIntent().getLongExtra(PROGRAM_ID, 0);
        Metrics.page("program_detail", product_id);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_program);
        } catch (OutOfMemoryError | InflateException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Set before any child returns, so the caller gets restore_focus unless exit_to_play
        // replaces it later.
        setResult(ActivityResult.restore_focus.index());
    }



    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if (resultCode != ActivityResult.start_payment.index())
            Metrics.back("program_detail", product_id);
        super.onActivityResult( requestCode, resultCode, data );
        if( ActivityResult.getValue( resultCode ) == ActivityResult.exit_to_play) {
            setResult(ActivityResult.exit_to_play.index());
            finish();
        }
    }
}
