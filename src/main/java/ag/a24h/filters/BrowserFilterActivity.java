/*
 * Shows a grid of programs or videos for one catalogue filter, with a FilterDialog menu for
 * picking a sibling sub-filter. onCreate works out which filter and sub-filter to open from the
 * intent. load() then debounces the request and fetches page 1, and loadNext() chains further
 * pages, which are appended to list and pushed into the grid adapter by showList(). The field
 * current holds the filter being shown, and every async callback drops results for a filter that
 * is no longer current. Menu focus changes arrive through call() as "filter_focus" actions, and
 * left or back keys reopen the menu.
 */
package ag.a24h.filters;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Filter;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Video;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.FilterDialog;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class BrowserFilterActivity extends EventsActivity {
    private static final String TAG = BrowserFilterActivity.class.getSimpleName();

    public static final String FILTER_TYPE = "filter_type";
    public static final String FILTER_SUB_ID = "filter_sub_id";
    public static final String PARENT_ID = "filter_id";
    public static final String FILTER_ID = "filter_id";
    private BrowserViewFragment browserViewFragment;

    /**
     * Items shown in the grid: replaced by page 1 and grown by each later page. It starts empty so
     * call() and loadNext() can read its length before any load.
     */
    private DataObject[] list = new DataObject[]{};
    private FilterDialog filterDialog;

    /**
     * Adapter index of the focused grid item, kept by the selection listener and read by
     * dispatchKeyEvent to detect the first column.
     */
    private int position = 0;
    private Filter filter;
    private DataObject focusObject;
    private String filterType;
    private View loader;
    /**
     * Pending delayed load posted by load(), kept so the next call can cancel it.
     */
    private Runnable startLoad;
    private final Handler handler = new Handler();
    /**
     * Time of the last key event of any kind, used to ignore a left press that comes within 500 ms
     * of another key.
     */
    private long presstime = 0;
    /**
     * Filter whose items are shown or being loaded; async results for any other filter are
     * discarded.
     */
    private Filter current;
    private Filter parent;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_filter);

        browserViewFragment = (BrowserViewFragment) getSupportFragmentManager().findFragmentById(R.id.grid);
        mTitle = findViewById(R.id.select_genre);
        loader = findViewById(R.id.pbGridLoading);

        long filterId = getIntent().getLongExtra(FILTER_ID, 0);
        filterType = getIntent().getStringExtra(FILTER_TYPE);
        Metrics.page("browser_filter_" + filterType, filterId);
        Log.i(TAG, "filterType:" + filterType);

        filter = Filter.get(filterId);
        if (filter == null) {
            finish();
            return;
        }
        parent = Filter.parent(filter.getId());

        int position = 1;
        long sub_id = getIntent().getLongExtra(FILTER_SUB_ID, 0);
        boolean isFocused = false;
        Filter load;
        // A filter with no children loads itself; otherwise the second child is preferred, falling
        // back to the only one.
        if (filter.filters == null || filter.filters.length == 0)
            load = filter;
        else if (filter.filters.length > 1) {
            load = filter.filters[1];
        } else
            load = filter.filters[0];
        // For a filter with no children, the menu shows the parent's list instead, and this
        // filter's id becomes the sub-filter to focus in it.
        if (filter.filters == null || filter.filters.length == 0) {
            sub_id = filter.id;
            filter = parent;
        }

        // When a sub-filter id is known and found among the filter's children, its index becomes
        // the menu position and a filter_focus action is announced, e.g. a match at index 2 sets
        // position 2. Without a match, position stays 1 and isFocused stays false.
        if (sub_id != 0 && (load = Filter.get(sub_id)) != null && filter.filters != null) {
            int i = 0;
            for (Filter genre : filter.filters) {
                if (genre.getId() == load.getId()) {
                    position = i;
                    GlobalVar.GlobalVars().action("filter_focus", position, genre);
                    isFocused = true;
                    break;
                }
                i++;

            }
        }

        load(load);
        selectGenre();

        filterDialog = new FilterDialog(this);
        filterDialog.setFilter(this.filter);
        filterDialog.setPosition(position);

        // Cancelling the menu leaves the screen.
        filterDialog.setOnCancelListener(dialog -> finish());

        browserViewFragment.setOnItemViewSelectedListener((viewHolder, item, rowViewHolder, row) -> {
                    if (item == null) {
                        return;
                    }
                    DataObject data = (DataObject) item;
                    // The position is looked up by id in the adapter, so it is the same index the
                    // key handling tests.
                    this.position = ((DataObjectAdapter) browserViewFragment.getAdapter()).getPosition(data.getId());
                    action("select_object", 0, data);
                    // Metrics fire only when focus moves to a different object. showMenuStart
                    // clears focusObject, so the first focus after the menu closes is reported
                    // again.
                    if (focusObject != data) {
                        focusObject = data;
                        Metrics.event("focus_" + filterType + "_" + this.position, data.getId());
                    }
                }
        );

        browserViewFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                    DataObject data = (DataObject) item;
                    action("click_object", data.getId(), data);
                }
        );

        // With no sub-filter to focus, the menu opens at once so the user picks one.
        if (!isFocused) {
            showMenu();
        }
        findViewById(R.id.closeState).setOnClickListener(view -> showMenu());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        long filterId = getIntent().getLongExtra(FILTER_ID, 0);
        Metrics.back("browser_filter_" + filterType, filterId);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While showList swaps adapter data, key presses are swallowed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && getIsBlocked()) {
            return true;
        }
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Items per grid row are 3 for programs and 5 otherwise, so position % len == 0 means
            // the first column. For example, program position 6 gives 6 % 3 == 0, and a left press
            // there opens the menu.
            int len = filterType.equals("program") ? 3 : 5;
            if (this.position % len == 0) {
                // Requires 500 ms since the previous key event, so a held or quickly repeated left
                // that reaches the first column does not pop the menu.
                if (System.currentTimeMillis() - presstime > 500) {
                    showMenu();
                    handled = true;
                }
            }
        }
        presstime = System.currentTimeMillis();
        if (handled || super.dispatchKeyEvent(event))
            return true;
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back takes the default path only while the menu is up; from the grid it reopens the
        // menu.
        if (filterDialog.isShowing()) {
            super.onBackPressed();
        } else
            showMenu();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    private void showMenu() {
        // Posted to the UI thread because it is also reached from listeners and actions.
        runOnUiThread(this::showMenuStart);
    }

    private void showMenuStart() {
        // Errors from showing the dialog are printed and swallowed, so the screen stays open.
        try {
            if (!filterDialog.isShowing()) {
                focusObject = null;
                filterDialog.show();
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void selectGenre() {
        // Builds "parent — filter — current" from whichever names are present. current must
        // already be set, which load() does before calling this.
        String title = current.name;
        if (filter != null) {
            title = filter.name + " — " + title;
            if (parent != null)
                title = parent.name + " — " + title;
        }
        mTitle.setText(title);
    }

    @Override
    public void call(String action, long param, JObject object) {
        super.call(action, param, object);
        switch (action) {
            // Sent when a sub-filter gains focus in the menu; load() ignores the filter already
            // shown and debounces others.
            case "filter_focus":
                load((Filter) object);
                break;

            case "click_focus_right":
                // Moving right out of the menu closes it only when there are items to focus.
                if (list != null && list.length != 0) {
                    filterDialog.dismiss();
                }
                break;
        }

    }

    private void load(final Filter filter) {
        // Re-selecting the shown filter does nothing, so repeated focus events don't restart
        // loading.
        if (current != null && current.getId() == filter.getId()) {
            return;
        }
        if (loader.getVisibility() != View.VISIBLE)
            loader.setVisibility(View.VISIBLE);
        handler.removeCallbacks(startLoad); // don't load on fast scroll up/down

        // current is set before the delayed request, so replies for earlier filters are discarded
        // and the title shows the new name straight away.
        current = filter;
        selectGenre();
        startLoad = () -> {
            current = filter;
            filter.load(filterType, 1, new DataObject.Loader() {
                @Override
                public void onLoad(DataObject[] array) {
                    // Drops a reply that arrives after the user moved to another filter.
                    if (current.getId() != filter.getId())
                        return;
                    loader.setVisibility(View.GONE);
                    Metrics.event("filter_view", current.getId());
                    // The loader must return an array of the matching runtime type, or these casts
                    // throw ClassCastException.
                    if (filterType.equals("program"))
                        list = (Program[]) array;
                    else
                        list = (Video[]) array;
                    showList();
                    View emptyText = findViewById(R.id.emptyText);
                    emptyText.setVisibility(list.length == 0 ? View.VISIBLE : View.GONE);
                    new Handler().postDelayed(() -> loadNext(2, filter), 500); // начать подгружать следующие
                    // Focus returns to the first item after each new first page.
                    if (list.length > 0) {
                        browserViewFragment.setSelectedPosition(0);
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    // On failure the spinner is hidden and the list keeps its previous contents.
                    loader.setVisibility(View.GONE);
                    GlobalVar.GlobalVars().error(message, 2);
                }
            });
        };
        handler.postDelayed(startLoad, 1000);
    }

    private void showList() {
        runOnUiThread(() -> {
            if (list != null) {
                setIsBlocked(true);
                ((DataObjectAdapter) browserViewFragment.getAdapter()).setData(list);
                setIsBlocked(false);
            }
        });

    }

    private void loadNext(final int page, final Filter filter) {
        // Stops the chain once the user has switched filters, checked both before requesting and
        // again when the reply arrives.
        if (filter.getId() != current.getId())
            return;
        filter.load(filterType, page, new DataObject.Loader() {
            @Override
            public void onLoad(DataObject[] array) {
                if (filter.getId() != current.getId())
                    return;
                // Appends the page: for example, 21 existing items plus 21 new ones give a
                // 42-element array with the new items from index 21.
                DataObject[] old = list;
                list = new DataObject[old.length + array.length];
                System.arraycopy(old, 0, list, 0, old.length);
                System.arraycopy(array, 0, list, old.length, array.length);
                showList();
                Log.i(TAG, "load page:" + page + " length:" + array.length);
                // A page of exactly 21 items counts as full and the next page is requested;
                // shorter pages end the chain. The delay grows with the page number: page 2
                // schedules page 3 at 0 ms, and page 3 schedules page 4 at 200 ms.
                if (array.length == 21)
                    new Handler().postDelayed(() -> loadNext(page + 1, filter), (page - 2) * 200);

            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2);
            }
        });
    }
}
