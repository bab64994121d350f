/*
 * Shows one row's cards as a page, in a grid fragment built in onCreateView with a column count
 * taken from the row's template. The cards come from the row itself (its channels, or getItems)
 * or, when it has none, from RowSetsDetail.Row.load. Either way they reach the grid adapter
 * through setItems, which then posts restoreFocus. The selection listener stores the focused
 * holder and DataView, and restoreFocus uses both to put focus back. setRow may be called before
 * or after the view exists: before, onCreateView shows the row; after, setRow shows it at once.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.home.StackItem;
import ag.a24h._leanback.common.AtvGridFragment;
import ag.a24h.api.Message;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.models.system.FocusPosition;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * One row opened as a page (a promotion's row, a deep link, a channel category): its title and
 * all its cards in a grid. A card opens like a card of the home rows; back closes the page.
 */
public class RowFragment extends Base24hFragment implements StackItem {
    protected RowSetsDetail.Row row;
    protected AtvGridFragment grid;
    protected TextView title;
    protected Presenter.ViewHolder currentViewHolder;
    protected DataObjectAdapter.DataView dataView;
    /**
     * Set from outside through setActive. While false, selection only records the card: no focus
     * frame, no select events, and onEvent ignores events. restoreFocus sets it back to true.
     */
    protected boolean active = true;

    public void setRow(RowSetsDetail.Row row) {
        this.row = row;
        if (mMainView != null) showRow();
    }

    /**
     * Null row or template counts as an unknown template and gives 4. Example: "collection-v"
     * gives 7 and "category" gives 5.
     */
    protected int columns() {
        String template = row == null || row.template == null ? "" : row.template;
        switch (template) {
            case "channels":
            case "channel":
            case "category":
                return 5;
            case "content-v":
            case "collection-v":
                return 7;
            default:
                return 4;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_row, container, false);
        init();
        title = mMainView.findViewById(R.id.title);
        // The column count is fixed here from the row known at creation; showRow later fills this
        // same grid.
        grid = new AtvGridFragment(columns());
        grid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, r) -> {
            if (!(item instanceof DataObjectAdapter.DataView)) return;
            currentViewHolder = itemViewHolder;
            dataView = (DataObjectAdapter.DataView) item;
            // Selection also fires while the adapter is being filled without focus; only a focused
            // card moves the frame and sends events.
            if (active && itemViewHolder != null && itemViewHolder.view.isFocused()) {
                focusFrame(itemViewHolder.view);
                // True for a card in the first column. With 5 columns, position 10 gives 10 % 5 ==
                // 0, so true; position 11 gives false.
                BaseActivity.setSelectLeft(dataView.position % columns() == 0);
                action("select_object", dataView.object.getId(), dataView.object);
                action("pre_select_object", dataView.object.getId(), dataView.object);
                if ("row".equals(Metrics.getCurrentPage()))
                    Metrics.event("focus_row", dataView.object.getId(), String.valueOf(dataView.position));
            }
        });
        grid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, r) -> {
            if (!(item instanceof DataObjectAdapter.DataView)) return;
            DataObjectAdapter.DataView view = (DataObjectAdapter.DataView) item;
            // Nothing happens for a null object or an object whose class is exactly DataObject;
            // subclasses go on.
            if (view.object == null || view.object.getClass() == DataObject.class) return;
            if (view.object instanceof ChannelList) ag.a24h.api.Profiles.setCurrentCategory(null);
            Metrics.event("click_row", view.object.getId(), String.valueOf(view.position));
            // Passes the DataView itself, with the view's id, not its inner object.
            action("start_object", view.getId(), view);
        });
        // This commit runs later, so the grid's view is not there yet; gridView() returns null
        // until then and restoreFocus retries.
        getChildFragmentManager().beginTransaction().add(R.id.grid_content, grid).commitAllowingStateLoss();
        // Page id is 0 when no row has been set yet.
        Metrics.page("row", row == null ? 0 : row.getId());
        showRow();
        return mMainView;
    }

    protected void showRow() {
        if (row == null || grid == null) return;
        if (title != null) title.setText(row.title == null ? "" : row.title);
        // A channel row keeps its cards in channels; every other row uses getItems.
        DataObject[] items = row instanceof RowSetsDetail.Row.RowChannels ? ((RowSetsDetail.Row.RowChannels) row).channels : row.getItems();
        if (items != null) {
            setItems(items);
        } else {
            action("show_main_loader", 0);
            // Loads by slug, or by the id written as an unsigned number when there is no slug. The
            // loader stays visible until onLoad or onError hides it.
            RowSetsDetail.Row.load(row.slug != null ? row.slug : DataLongObject.toUnsignedString(row.getId()), row.library_id, new RowSetsDetail.Row.Loader() {
                @Override
                public void onLoad(RowSetsDetail.Row loaded) {
                    action("hide_main_loader", 0);
                    // Nothing is shown once the fragment has left its activity.
                    if (getActivity() == null || loaded == null) return;
                    DataObject[] list = loaded instanceof RowSetsDetail.Row.RowChannels ? ((RowSetsDetail.Row.RowChannels) loaded).channels : loaded.getItems();
                    // A loaded row without items gives an empty array, so the grid is emptied
                    // rather than left untouched.
                    setItems(list == null ? new DataObject[0] : list);
                }

                @Override
                public void onError(int code, Message message) {
                    action("hide_main_loader", 0);
                    GlobalVar.GlobalVars().error(message, 4);
                }
            });
        }
    }

    protected void setItems(DataObject[] items) {
        ((DataObjectAdapter) grid.getAdapter()).setDataIndex(items);
        // The 100 ms delay lets the adapter bind the new cards before focus is placed on them.
        new Handler().postDelayed(this::restoreFocus, 100);
    }

    /**
     * Sends the card's window position and size as focus_position_grid, then shows the frame
     * there.
     */
    protected void focusFrame(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        FocusPosition position = new FocusPosition(location[0], location[1], view.getWidth(), view.getHeight());
        action("focus_position_grid", position.getId(), position);
        action("focus_show", 1);
    }

    @Override
    public void restoreFocus() {
        if (grid == null || !isAdded()) return;
        active = true;
        VerticalGridView gridView = gridView();
        if (gridView == null) {
            // The child grid's view does not exist yet; this retries every 50 ms for as long as
            // the fragment stays added.
            new Handler().postDelayed(this::restoreFocus, 50);
            return;
        }
        // The remembered card is reused only while it is still attached. Otherwise the whole grid
        // takes focus and picks its own selected child.
        if (currentViewHolder != null && currentViewHolder.view.isAttachedToWindow()) {
            currentViewHolder.view.requestFocus();
            focusFrame(currentViewHolder.view);
        } else {
            gridView.requestFocus();
        }
        // Sends select_object again so the remembered card's object is shown once more.
        if (dataView != null) action("select_object", dataView.object.getId(), dataView.object);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean focus() {
        restoreFocus();
        return true;
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        // The base class handles the event even when this page is inactive.
        super.onEvent(event, id, data);
        if (!active) return;
        // coll_back closes the page only when it is the top fragment of the stack manager.
        if ("coll_back".equals(event) && BaseActivity.getStackManager() != null
                && BaseActivity.getStackManager().getCurrentFragment() == this) {
            action("hide_second", 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key down is handled: it hides the focus frame and the page. Key up of back goes to
        // the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && GlobalVar.isBack(event)) {
            action("focus_show", 0);
            action("hide_second", 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The grid view of the child grid fragment, once its view exists.
     */
    protected VerticalGridView gridView() {
        View view = grid == null ? null : grid.getView();
        return view == null ? null : view.findViewById(androidx.leanback.R.id.browse_grid);
    }
}
