/*
 * Shows the EPG category list in a child vertical grid and slides a separate highlight frame to
 * follow the selected row. onCreateView inflates the layout and calls init before setup, which
 * fills the grid's adapter from CategoryList.getAllCategoryList and installs click and selection
 * listeners. A focused selection stores current and sends select_category through action; when
 * onEvent receives that event it schedules a show_channels action 100 ms later, and only if that
 * category is still current. D-pad left and right key-downs are consumed here, and right also
 * sends epg_select_category.
 */
package ag.a24h._leanback.playback.epg;

import ag.a24h.R;
import ag.a24h._leanback.playback.dialog.EpgPlayDialog;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EpgCategoriesFragment extends Base24hFragment {

    protected static final String TAG = "EpgCategoriesFragment";

    private CategoryList[] data;
    private int position = 0;
    protected FrameLayout focusCategory;
    /**
     * Unscaled row pitch used by focusPosition; the final offset goes through GlobalVar.scaleVal
     * before it is applied.
     */
    final int rowHeight = 82;

    public EpgCategoriesFragment() {
    }

    private void setup() {

        verticalGridSupportFragment = (EpgVerticalGrid) getChildFragmentManager()
                .findFragmentById(R.id.categoriesList);

        // Without the grid fragment in the layout, no data is loaded and no listeners are
        // installed.
        if (verticalGridSupportFragment == null)
            return;

        data = CategoryList.getAllCategoryList();
        Log.i(TAG, "Categories:" + data.length);
        DataObjectAdapter adapter = (DataObjectAdapter) verticalGridSupportFragment.getAdapter();
        adapter.setData(data);

        verticalGridSupportFragment.setOnItemViewClickedListener((itemViewHolder, o, rowViewHolder, row) -> {
            // Acts only while EpgPlayDialog.isShow; the action carries the id of current, the last
            // selected category, while the metric uses the clicked item.
            if (EpgPlayDialog.isShow && o instanceof CategoryList && current != null) {
                Metrics.event("click_category", ((CategoryList) o).getId());
                action("epg_select_category", current.getId());
            }
        });
        verticalGridSupportFragment.setOnItemViewSelectedListener((itemViewHolder, o, rowViewHolder, row) -> {
            // getPosition returns -1 for an item not in the list; focusPosition then computes 82 *
            // -1 + 70 = -12.
            position = getPosition(o);
            Log.i(TAG, "position: " + position);
            focusPosition(position);

            if (EpgPlayDialog.isShow) {
                current = (CategoryList) o;
                if ("play_epg_categories".equals(Metrics.getCurrentPage()) && current != null) {
                    Metrics.event("focus_category", current.getId());
                }
                // select_category is sent only when the row view itself has focus, so a selection
                // made without focus does not schedule channel loading.
                if (itemViewHolder != null && itemViewHolder.view != null && itemViewHolder.view.isFocused())
                    action("select_category", position, current);
            }
        });

        // The top padding of 74 matches the 74 offset added in focusPosition, so the highlight
        // lines up with the rows.
        verticalGridSupportFragment.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(8));
        verticalGridSupportFragment.getVerticalGridView().setPadding(0, GlobalVar.scaleVal(74), 0, GlobalVar.scaleVal(80));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_epg_categories, container, false);

        init();
        setup();

        focusCategory = mMainView.findViewById(R.id.focus_category);

        return mMainView;
    }

    private CategoryList current;

    public CategoryList getCurrent() {
        return current;
    }


    public void focusVisible(boolean flag) {
        focusCategory.animate().alpha(flag ? 1f : 0f).setDuration(150).start();
    }

    /**
     * Picks the highlight's unscaled top offset from the row index and the item count.
     */
    protected void focusPosition(int position) {
        int top;
        if (verticalGridSupportFragment.getVerticalGridView().getAdapter() != null) {
            // In the first three rows, or with fewer than 7 items, the offset grows with the
            // index: position 2 gives 82 * 2 + 74 - 4 = 234.
            if (position < 3 || verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount() < 7)
                top = rowHeight * position + 74 - 4; // = 4 padding Top
            else if (position + 4 > verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount()) {
                // Near the end the list stops scrolling, so the row is mapped onto a 7-row window:
                // with 20 items and position 17, lastPos = 7 - 20 + 17 = 4, giving 82 * 4 + 74 =
                // 402.
                int lastPos = 7 - (verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount()) + position;
                Log.i(TAG, "row: " + lastPos);
                top = rowHeight * lastPos + 74;
            } else
                top = 320;
        } else
            top = 320;

        Log.i(TAG, "top:" + top + " position: " + position + " total: " + verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount());
        focusCategory.animate().translationY(GlobalVar.scaleVal(top)).setDuration(150).start();
    }

    @Override
    protected void onEvent(String action, long id, Intent intent) {
        // The base class handles the event before the category-specific cases.
        super.onEvent(action, id, intent);
        switch (action) {
            case "reload_category":
                if (verticalGridSupportFragment != null) {
                    data = CategoryList.getAllCategoryList();
                    ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(data);
                }
                break;

            case "show_epg":
                if (verticalGridSupportFragment != null) {
                    Handler hnd = new Handler();
                    // After 100 ms, the first category is selected and focused when no channel is
                    // current or id is 2.
                    hnd.postDelayed(() -> {
                                // если текущий канал не определён, ставим фокус на первую категорию
                                if (ChannelList.getCurrent() == null || id == 2) {
                                    verticalGridSupportFragment.setSelectedPositionQuick(0);
                                    verticalGridSupportFragment.getVerticalGridView().requestFocus();
                                }
                            }
                            , 100);
                }
                break;

            case "show_category":
                // Coming from play_epg opens the categories page in Metrics; arriving from any
                // other page records it as a back step.
                if (!Metrics.getCurrentPage().equals("play_epg_categories")) {
                    if (Metrics.getCurrentPage().equals("play_epg")) {
                        Metrics.page("play_epg_categories", id);
                    } else
                        Metrics.back("play_epg_categories", id);
                }
                show_category(id);
                break;

            case "select_category":
                // Here id holds the row index sent by the selection listener, not a category id.
                categorie_focus((int) id);
                break;

            default:
                break;
        }
    }

    /**
     * Unlike show_category, this also stores the position and moves the highlight.
     */
    public void showCategory(long id) {
        position = getPosition(id);
        Log.i(TAG, "position: " + position);
        show_category(id);
        focusPosition(position);
    }

    public void show_category(long id) {
        verticalGridSupportFragment.getVerticalGridView().requestFocus();

        // A NullPointerException in these steps is printed and otherwise ignored.
        try {
            current = CategoryList.getCategory(id);
            verticalGridSupportFragment.getVerticalGridView().setSelectedPosition(getPosition(id));

            verticalGridSupportFragment.getVerticalGridView().requestFocus();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the pending delayed task so that a newer focus change can cancel it.
     */
    private Runnable runShowChannels;
    private final Handler showChannels = new Handler();

    // Фокус на категории по индексу: с задержкой показываем её каналы
    private void categorie_focus(int index) {

        // Rejects -1 from getPosition and any index past the end of data.
        if (index == -1)
            return;

        if (index > (data.length - 1))
            return;

        if (!Metrics.getCurrentPage().equals("play_epg_categories"))
            Metrics.back("play_epg_categories", data[index].getId());

        categorie_focus_channel(data[index].getId());
    }

    private void categorie_focus_channel(long id) {
        // Debounce: scrolling quickly through several rows cancels each earlier task, so only the
        // last row focused for 100 ms sends show_channels.
        if (runShowChannels != null)
            showChannels.removeCallbacks(runShowChannels);

        showChannels.postDelayed(
                runShowChannels = () -> {
                    // Skipped if the selection has moved to another category during the delay.
                    if (current != null && id == current.id)
                        showChannels(id);
                }, 100);
    }

    private void showChannels(long id) {
        action("show_channels", id);
    }

    /**
     * Matches by id against a freshly fetched list, not the adapter's stored data; the cast
     * requires o to be a CategoryList.
     */
    private int getPosition(Object o) {
        int position = 0;
        if (o != null) {
            CategoryList[] data = CategoryList.getAllCategoryList();
            if (data != null) {
                for (CategoryList l : data) {
                    if (l.id == ((CategoryList) o).id)
                        return position;
                    position++;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first category with this id, or -1 if there is none or the list is
     * null.
     */
    private int getPosition(long id) {
        int position = 0;
        CategoryList[] data = CategoryList.getAllCategoryList();
        if (data != null) {
            for (CategoryList l : data) {
                if (l.id == id) {
                    return position;
                }
                position++;
            }
        }
        return -1;
    }

    private EpgVerticalGrid verticalGridSupportFragment;

    /**
     * Only key-downs are considered; key-ups and other keys pass to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isEvent = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int action = 0;
            Log.i(TAG, "keyCode:" + event.getKeyCode());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    action = 1;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right sends epg_select_category for the current category when there is one,
                    // and the key is consumed either way.
                    if (current != null)
                        action("epg_select_category", current.getId());
                    action = 1;
                    break;
            }
            if (action != 0) {
                isEvent = true; // не пропускаем дальше
            }
        }
        // A consumed left or right key-down never reaches the base class.
        if (isEvent || super.dispatchKeyEvent(event))
            return true;
        else
            return false;
    }

}
