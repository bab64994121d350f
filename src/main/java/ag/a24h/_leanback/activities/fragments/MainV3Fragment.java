/*
 * Builds a leanback list of rows from a RowSetsDetail: loadData uses rows the row set already
 * holds or fetches them by slug or id, and showData rebuilds the adapter with a row class per row
 * template, filling each from its own items or a request of its own. Selection keeps baseRow,
 * dataView and currentViewHolder, which alignRow, focusRow and restoreFocus read to place the row,
 * move the focus frame and send select_object. active and isTop gate every focus grab, so only an
 * active top page takes it, and focusIfNone folds bursts of adapter changes into one delayed
 * check. Up and down keys are rate-limited and stop at the first and last row.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.home.StackItem;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.presenters.rows.CategoryListRow;
import ag.a24h._leanback.presenters.rows.ChannelRow;
import ag.a24h._leanback.presenters.rows.PersonsRow;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h._leanback.presenters.selector.RowPresenterSelector;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h._leanback.tools.TimingManager;
import ag.a24h.api.Message;
import ag.a24h.api.RowSets;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.models.system.FocusPosition;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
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

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

/**
 * A row set page of the home screen: its rows of cards, loaded from the server (or given loaded
 * by a promotion or deep link). The selected card is shown by the preview and framed by the focus
 * frame; a click opens it (start_object). As the bottom page an empty row set shows the empty
 * page; as a pushed page, back (coll_back) closes it.
 */
public class MainV3Fragment extends RowSetBaseFragment implements StackItem {
    private static final String TAG = MainV3Fragment.class.getSimpleName();

    /**
     * Created once per fragment instance, so the observer is registered once and the rows survive
     * a new view.
     */
    protected ArrayObjectAdapter mAdapter;
    /**
     * Holds the row objects in the same order as the adapter; showData clears and refills both
     * together.
     */
    protected final ArrayList<BaseRow> baseRowList = new ArrayList<>();
    protected BaseRow baseRow;
    protected Presenter.ViewHolder currentViewHolder;
    protected DataObjectAdapter.DataView dataView;
    /**
     * While false, onEvent handles nothing here and showData and focusIfNone take no focus;
     * restoreFocus sets it back to true.
     */
    protected boolean active = true;
    /**
     * Set on the first view creation only, so a later view of the same instance keeps its rows
     * instead of loading again.
     */
    protected boolean loaded = false;
    /**
     * True while a delayed focusIfNone check is waiting; further adapter changes add no second
     * check.
     */
    protected boolean focusPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = super.onCreateView(inflater, container, savedInstanceState);
        init();
        if (mAdapter == null) {
            mAdapter = new ArrayObjectAdapter(RowPresenterSelector.getRowPresenter());
            // Pages that fill the rows themselves (channels) get the focus once rows are there.
            mAdapter.registerObserver(new ObjectAdapter.DataObserver() {
                @Override
                public void onChanged() {
                    focusIfNone();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    focusIfNone();
                }
            });
        }
        setAdapter(mAdapter);
        setup();
        if (!loaded) {
            loaded = true;
            // Posted, so the load starts after onCreateView has returned the view.
            new Handler().post(this::loadData);
        }
        return mMainView;
    }

    @Override
    protected String metricsPage() {
        return "home";
    }

    /**
     * Loads the rows of the row set; a row set that already holds its rows is shown at once.
     */
    protected void loadData() {
        if (rowSets == null) return;
        if (rowSets instanceof RowSetsDetail && ((RowSetsDetail) rowSets).rows != null) {
            showData((RowSetsDetail) rowSets);
            return;
        }
        // The loader is shown only on the request path and hidden on both outcomes, even when the
        // activity is gone.
        action("show_main_loader", 0);
        // The row set is requested by its slug when it has one, otherwise by its string id.
        RowSets.load(rowSets.slug != null ? rowSets.slug : rowSets.getStringId(), new RowSetsDetail.Loader() {
            @Override
            public void onLoad(RowSetsDetail detail) {
                action("hide_main_loader", 0);
                if (getActivity() == null) return;
                showData(detail);
            }

            @Override
            public void onError(int code, Message message) {
                action("hide_main_loader", 0);
                GlobalVar.GlobalVars().error(message, 4);
            }
        });
    }

    /**
     * A null template is treated as "" and gets a plain BaseRow, as any unknown template does;
     * index is the row's place in the set, later used in metrics.
     */
    protected BaseRow createRow(RowSetsDetail.Row row, int index) {
        HeaderItem header = new HeaderItem(row.getId(), row.title);
        DataObjectAdapter adapter = new DataObjectAdapter(CardPresenterSelector.getPresenter());
        String template = row.template == null ? "" : row.template;
        switch (template) {
            case "channel":
            case "channels":
                return new ChannelRow(header, adapter, row, index);
            case "category":
                return new CategoryListRow(header, adapter, row, index);
            case "person":
            case "persons":
                return new PersonsRow(header, adapter, row, index);
            default:
                return new BaseRow(header, adapter, row, index);
        }
    }

    @Override
    protected void showData(RowSetsDetail detail) {
        // Selection fields are reset because they point into rows that are removed here.
        mAdapter.clear();
        baseRowList.clear();
        baseRow = null;
        dataView = null;
        currentViewHolder = null;
        // A null detail or null rows gives zero rows, which leads to the empty-page case below.
        RowSetsDetail.Row[] rows = detail == null || detail.rows == null ? new RowSetsDetail.Row[0] : detail.rows;
        int index = 0;
        for (RowSetsDetail.Row row : rows) {
            BaseRow baseRow = createRow(row, index++);
            baseRowList.add(baseRow);
            mAdapter.add(baseRow);
            // Channel rows carry their items in channels, others in getItems(); null items mean
            // the row must be fetched on its own.
            DataObject[] items = row instanceof RowSetsDetail.Row.RowChannels ? ((RowSetsDetail.Row.RowChannels) row).channels : row.getItems();
            if (items != null) {
                baseRow.setData(items);
            } else {
                loadRow(baseRow);
            }
        }
        setAdapter(mAdapter);
        // The empty page is shown only for the bottom page (stack count at most 1); an empty
        // pushed page just stays empty and takes no focus.
        if (rows.length == 0 && BaseActivity.getStackManager() != null && BaseActivity.getStackManager().getCount() <= 1) {
            action("show_empty_fav", 0);
            return;
        }
        // Focus comes back 100 ms later and only for an active top page while nothing plays full
        // screen.
        if (active && isTop() && !ScreenState.isFullScreen()) new Handler().postDelayed(this::restoreFocus, 100);
    }

    /**
     * A row that came without its items gets them from the server.
     */
    protected void loadRow(BaseRow baseRow) {
        RowSetsDetail.Row row = baseRow.getRow();
        RowSetsDetail.Row.load(row.slug != null ? row.slug : DataLongObject.toUnsignedString(row.getId()), row.library_id, new RowSetsDetail.Row.Loader() {
            @Override
            public void onLoad(RowSetsDetail.Row loaded) {
                // A reply after detaching, or a null row, is ignored; null items become an empty
                // array, so the row is still given data.
                if (getActivity() == null || loaded == null) return;
                DataObject[] items = loaded instanceof RowSetsDetail.Row.RowChannels ? ((RowSetsDetail.Row.RowChannels) loaded).channels : loaded.getItems();
                baseRow.setData(items == null ? new DataObject[0] : items);
            }

            @Override
            public void onError(int code, Message message) {
                // A failed row is only logged and stays as it was.
                Log.i(TAG, "row " + row.getId() + ": " + code);
            }
        });
    }

    protected void setup() {
        // Rows above the selected one would lie over the preview's block (its title and
        // description): only the selected row and those below it show.
        VerticalGridView rows = getVerticalGridView();
        if (rows != null)
            rows.setOnChildLaidOutListener((parent, view, position, id) -> view.setAlpha(position < rows.getSelectedPosition() ? 0f : 1f));
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (!(item instanceof DataObjectAdapter.DataView)) return;
            DataObjectAdapter.DataView view = (DataObjectAdapter.DataView) item;
            // Only the exact DataObject class is skipped; its subclasses go on to be opened.
            if (view.object == null || view.object.getClass() == DataObject.class) return;
            // Kept as the selection, so restoreFocus after the opened card closes reselects the
            // clicked object.
            dataView = view;
            if (row instanceof BaseRow) {
                BaseRow clicked = (BaseRow) row;
                metrics("click", view.position, clicked.getIndex(), contentType(clicked), clicked.getId(), view.object);
            }
            click(view);
        });

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            // The holder is kept before the type check, so restoreFocus may refocus a card even in
            // a row that is not a BaseRow.
            currentViewHolder = itemViewHolder;
            if (!(row instanceof BaseRow) || !(item instanceof DataObjectAdapter.DataView)) return;
            dataView = (DataObjectAdapter.DataView) item;
            baseRow = (BaseRow) row;
            dataView.row = getSelectedPosition();
            // Tells the activity whether the first card of the row is selected.
            BaseActivity.setSelectLeft(dataView.position == 0);
            alignRow();
            // The frame, metrics and select actions run only when the selected card view really
            // has focus on an active page; other selection changes only realign.
            if (active && itemViewHolder != null && itemViewHolder.view != null && itemViewHolder.view.isFocused()) {
                focusRow();
                action("focus_show", 1);
                metrics("focus", dataView.position, baseRow.getIndex(), contentType(baseRow), baseRow.getId(), dataView.object);
                action("select_object", dataView.object.getId(), dataView.object);
                action("pre_select_object", dataView.object.getId(), dataView.object);
            }
            // The highlight reads the fields when the 100 ms delay ends, so rapid moves end on the
            // last selection.
            new Handler().postDelayed(() -> {
                if (baseRow != null && dataView != null) baseRow.updateHighlight(dataView.position);
            }, 100);
        });
    }

    protected String contentType(BaseRow row) {
        // The row's contentType when set, otherwise the row's template.
        return row.getRow() == null || row.getRow().contentType == null ? row.getTemplate() : row.getRow().contentType;
    }

    protected void click(DataObjectAdapter.DataView view) {
        if (view.object instanceof ChannelList) {
            // Opening a channel list clears the current category first.
            ag.a24h.api.Profiles.setCurrentCategory(null);
        }
        action("start_object", view.getId(), view);
    }

    /**
     * Holds the selected row where the focus frame is, and shows no row above it.
     */
    protected void alignRow() {
        VerticalGridView grid = getVerticalGridView();
        if (grid == null || baseRow == null) return;
        grid.setWindowAlignment(baseRow.getWindowAlign());
        grid.setWindowAlignmentOffsetPercent(baseRow.getPercent());
        // The window offset is the row's top plus 8 scaled pixels, so the selected row lines up
        // under the focus frame.
        grid.setWindowAlignmentOffset(baseRow.getTop() + GlobalVar.scaleVal(8));
        // Children already laid out are not passed to the layout listener again, so their alpha is
        // set here.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            child.setAlpha(grid.getChildAdapterPosition(child) < grid.getSelectedPosition() ? 0f : 1f);
        }
    }

    protected void focusRow() {
        if (baseRow == null) return;
        // The frame's top is moved up by half the row height: a row with top 300 and height 200
        // gives a frame top of 200.
        FocusPosition position = new FocusPosition(baseRow.getLeft(), baseRow.getTop() - baseRow.getHeight() / 2, baseRow.getWidth(), baseRow.getHeight());
        action("focus_position", position.getId(), position);
    }

    @Override
    public void restoreFocus() {
        if (getActivity() == null) return;
        active = true;
        VerticalGridView grid = getVerticalGridView();
        if (grid == null || mAdapter == null || mAdapter.size() == 0) return;
        // The last focused card is refocused if it is still attached; otherwise the grid chooses.
        if (currentViewHolder != null && currentViewHolder.view != null && currentViewHolder.view.isAttachedToWindow()) {
            currentViewHolder.view.requestFocus();
        } else {
            grid.requestFocus();
        }
        focusRow();
        action("focus_show", 1);
        if (dataView != null && dataView.object != null)
            action("select_object", dataView.object.getId(), dataView.object);
    }

    /**
     * When rows arrive while this page is the top one and no view of it has the focus, the page
     * takes it.
     */
    protected void focusIfNone() {
        if (focusPending) return;
        focusPending = true;
        new Handler().postDelayed(() -> {
            focusPending = false;
            // The check runs 150 ms after the first of a burst of changes and gives up on an
            // inactive or covered page, in full screen, when detached, or with no rows.
            if (!active || !isTop() || ScreenState.isFullScreen() || getActivity() == null || mMainView == null || mAdapter.size() == 0) return;
            View current = getActivity().getCurrentFocus();
            // Walks up from the focused view; if it lies inside this page, the focus stays where
            // it is.
            for (View v = current; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                if (v == mMainView) return;
            restoreFocus();
        }, 150);
    }

    /**
     * True when this page is the top page of the home stack.
     */
    protected boolean isTop() {
        // With no stack manager the page counts as the top one.
        return BaseActivity.getStackManager() == null || BaseActivity.getStackManager().getCurrentFragment() == this;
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
        super.onEvent(event, id, data);
        // super.onEvent still runs for an inactive page; only the cases below are skipped.
        if (!active) return;
        switch (event) {
            case "reload_data":
                loadData();
                break;
            case "coll_back":
                // Only a page pushed over the main page closes itself.
                if (BaseActivity.getStackManager() != null && BaseActivity.getStackManager().getCurrentFragment() == this
                        && BaseActivity.getStackManager().getCount() > 1)
                    action("hide_second", 0);
                break;
            case "keyboardFocus":
                // Sends focus_show with 0, where selection and restoreFocus send 1.
                action("focus_show", 0);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-ups are passed on unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event);
        VerticalGridView grid = getVerticalGridView();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Held keys move at the scroll rate only; the first and last rows keep the focus.
                if (!TimingManager.scrollAccept(event)) return true;
                // With 5 rows and row 4 selected, down is consumed and the focus stays on the last
                // row.
                if (grid != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                        && grid.getSelectedPosition() >= mAdapter.size() - 1) return true;
                if (grid != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        && grid.getSelectedPosition() <= 0) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left on the first card of a row opens the menu and is consumed; elsewhere left
                // moves within the row.
                if (dataView != null && dataView.position == 0) {
                    Metrics.event("left_menu", 0);
                    action("showMenu", 0);
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

}
