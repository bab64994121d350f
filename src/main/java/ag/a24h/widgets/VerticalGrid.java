package ag.a24h.widgets;

import ag.common.data.DataObjectAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * Single-column list fragment of menus and settings, placed in layouts as a fragment. Its
 * adapter is a DataObjectAdapter whose items get their presenter from CardPresenterSelector;
 * callers fill it with setData. No focus zoom, dimming, shadow, title or item animations.
 */
public class VerticalGrid extends VerticalGridSupportFragment {
    private static final String TAG = "VerticalGrid";

    /**
     * Null until the presenter builds its view holder.
     */
    private VerticalGridView verticalGridView;

    public VerticalGridView getVerticalGridView() {
        return verticalGridView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleViewAdapter().updateComponentsVisibility(0);
    }

    /**
     * Moves the selection without scrolling animation; ignored until the grid and its adapter
     * exist.
     */
    public void setSelectedPositionQuick(int pos) {
        if (verticalGridView != null && verticalGridView.getAdapter() != null)
            verticalGridView.setSelectedPosition(pos);
    }

    private void setupFragment() {
        CustomGridPresenter gridPresenter = new CustomGridPresenter();
        setAdapter(new DataObjectAdapter(new CardPresenterSelector()));
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);
        gridPresenter.setNumberOfColumns(1);
    }

    class CustomGridPresenter extends VerticalGridPresenter {

        CustomGridPresenter() {
            super(FocusHighlight.ZOOM_FACTOR_NONE, false);
        }

        @Override
        protected void initializeGridViewHolder(ViewHolder vh) {
            super.initializeGridViewHolder(vh);
            verticalGridView = vh.getGridView();
            verticalGridView.setItemAnimator(null);
            verticalGridView.setVerticalSpacing(0);
        }
    }
}
