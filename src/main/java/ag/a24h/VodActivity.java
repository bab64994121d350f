package ag.a24h;

import ag.a24h.common.EventsActivity;
import ag.counters.Metrics;

import android.net.Uri;
import android.os.Bundle;

/**
 * The film catalogue of the older menu, opened on a filter (extra "filter", a long). Catalogues
 * are now the main screen's rows, which the "filter" deep link finds for a filter id; so this
 * passes the filter on as that link and closes.
 */
public class VodActivity extends EventsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long filter = getIntent() == null ? 0 : getIntent().getLongExtra("filter", 0);
        Metrics.page("vod_activity", filter);
        String path = filter != 0 ? "filter/" + filter : "home";
        PlayActivity.openMain(this, Uri.parse("content://" + getPackageName() + "/" + path));
    }
}
