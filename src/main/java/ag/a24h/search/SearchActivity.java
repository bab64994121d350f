package ag.a24h.search;

import ag.a24h.PlayActivity;
import ag.a24h.common.EventsActivity;
import ag.counters.Metrics;

import android.net.Uri;
import android.os.Bundle;

/**
 * Search of the older screens (menu item, launcher "SEARCH" action). Search is now a page of the
 * main screen, which the "search" deep link opens; this passes the request on as that link and
 * closes.
 */
public class SearchActivity extends EventsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("search_activity");
        PlayActivity.openMain(this, Uri.parse("content://" + getPackageName() + "/search"));
    }
}
