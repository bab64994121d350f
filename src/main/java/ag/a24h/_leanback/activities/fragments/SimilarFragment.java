/*
 * A panel of similar titles: a grid of Content posters with COLUMNS columns. The contents are
 * pushed to the grid adapter both in onCreateView and in setContents, so they can arrive before or
 * after the grid exists. The selection listener stores the focused holder and DataView.
 * restoreFocus reuses the holder, and dispatchKeyEvent uses the DataView's position to close on up
 * from the first row. show and hide switch the panel's visibility, and close also sends
 * hide_similar.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.common.AtvGridFragment;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.FocusPosition;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import ag.a24h.common.Base24hFragment;

/**
 * The similar titles panel of a content card: a grid of posters. A poster opens its own card
 * (show_more); back or up from the first row closes the panel (hide_similar).
 */
public class SimilarFragment extends Base24hFragment {
    /**
     * Also marks the first row: positions 0 to 5.
     */
    public static final int COLUMNS = 6;

    /**
     * Never null: setContents replaces null with an empty array.
     */
    protected Content[] contents = new Content[0];
    protected AtvGridFragment grid;
    protected Presenter.ViewHolder currentViewHolder;
    protected DataObjectAdapter.DataView current;

    public void setContents(Content[] contents) {
        this.contents = contents == null ? new Content[0] : contents;
        // Before onCreateView there is no grid; the array is kept and handed to the adapter when
        // the grid is built.
        if (grid != null) ((DataObjectAdapter) grid.getAdapter()).setDataIndex(this.contents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_similar, container, false);
        init();
        grid = new AtvGridFragment(COLUMNS);
        ((DataObjectAdapter) grid.getAdapter()).setDataIndex(contents);
        grid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (!(item instanceof DataObjectAdapter.DataView)) return;
            currentViewHolder = itemViewHolder;
            current = (DataObjectAdapter.DataView) item;
            // Only a card that really has focus moves the frame and sends events.
            if (itemViewHolder != null && itemViewHolder.view.isFocused()) {
                focusFrame(itemViewHolder.view);
                action("select_object", current.object.getId(), current.object);
                // Counted only while the metrics page is "similar".
                if ("similar".equals(Metrics.getCurrentPage()))
                    Metrics.event("focus_similar", current.object.getId(), String.valueOf(current.position));
            }
        });
        grid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (!(item instanceof DataObjectAdapter.DataView)) return;
            DataObjectAdapter.DataView view = (DataObjectAdapter.DataView) item;
            // Clicks on anything but a Content are ignored.
            if (view.object instanceof Content) {
                Metrics.event("click_similar", view.object.getId());
                action("show_more", view.object.getId(), view.object);
            }
        });
        getChildFragmentManager().beginTransaction().add(R.id.grid_content, grid).commitAllowingStateLoss();
        return mMainView;
    }

    protected void focusFrame(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        FocusPosition position = new FocusPosition(location[0], location[1], view.getWidth(), view.getHeight());
        // The frame is placed in window coordinates, from the poster's position and size.
        action("focus_position", position.getId(), position);
        action("focus_show", 1);
    }

    public void show() {
        if (mMainView != null) mMainView.setVisibility(View.VISIBLE);
        restoreFocus();
    }

    public void hide() {
        // Hides the frame before the panel so it does not stay on screen.
        action("focus_show", 0);
        if (mMainView != null) mMainView.setVisibility(View.GONE);
    }

    public void restoreFocus() {
        if (grid == null) return;
        VerticalGridView gridView = gridView();
        if (gridView == null) {
            // Retries every 50 ms until the child grid's view exists, for as long as grid is set.
            new Handler().postDelayed(this::restoreFocus, 50);
            return;
        }
        // restoreFocus also makes the panel visible, so it can be used in place of show.
        if (mMainView != null) mMainView.setVisibility(View.VISIBLE);
        if (currentViewHolder != null && currentViewHolder.view.isAttachedToWindow()) {
            currentViewHolder.view.requestFocus();
            focusFrame(currentViewHolder.view);
        } else {
            gridView.requestFocus();
            // With no usable remembered poster, selection goes back to the first one.
            gridView.setSelectedPosition(0);
        }
    }

    protected void close() {
        hide();
        action("hide_similar", 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (GlobalVar.isBack(event)) {
                close();
                return true;
            }
            // Example: position 3 with 6 columns is in the first row, so up closes the panel; at
            // position 8 the grid moves up a row instead.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && current != null && current.position < COLUMNS) {
                close();
                return true;
            }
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
