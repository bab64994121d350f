package ag.a24h;

import ag.a24h.common.EventsActivity;
import ag.counters.Metrics;

import android.net.Uri;
import android.os.Bundle;

/**
 * Target of the older "PREVIEW" launcher action (a programme or film picked from a launcher
 * preview). The main screen opens what the preview names: the intent's deep link is passed on to
 * it, and without one the main screen opens on its home page.
 */
public class PreviewActivity extends EventsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("preview_activity");
        Uri data = getIntent() == null ? null : getIntent().getData();
        if (data == null || data.getPathSegments().isEmpty())
            data = Uri.parse("content://" + getPackageName() + "/home");
        PlayActivity.openMain(this, data);
    }
}
