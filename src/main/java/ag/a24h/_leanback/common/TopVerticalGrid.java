/*
 * Shows one column of cards from CardPresenterSelector, with no shadows, focus zoom or dimming.
 * setupFragment runs in onCreate, and the presenter keeps the grid view it creates so callers can
 * reach and scroll it.
 */
package ag.a24h._leanback.common;

import ag.a24h.widgets.CardPresenterSelector;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

public class TopVerticalGrid extends VerticalGridSupportFragment {
    private static final String TAG = "VerticalGrid";
    /**
     * Null until the presenter builds the grid view holder, so callers must check for null.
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

    /**
     * Does nothing until both the grid view and its adapter exist.
     */
    public void setSelectedPositionQuick(int pos) {
        if (verticalGridView != null && verticalGridView.getAdapter() != null)
            verticalGridView.setSelectedPosition(pos);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleViewAdapter().updateComponentsVisibility(0);
     }

    private void setupFragment() {
        CustomGridPresenter gridPresenter = new CustomGridPresenter();

        DataObjectAdapter adapter = new DataObjectAdapter(new CardPresenterSelector());

        setAdapter(adapter);

        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);
        // Set after setGridPresenter; the presenter is the same object, so the single column still
        // applies.
        gridPresenter.setNumberOfColumns(1);
    }

    class CustomGridPresenter extends VerticalGridPresenter {

        CustomGridPresenter() {
            // No zoom on focus, and false turns off the focus dimmer.
            super(FocusHighlight.ZOOM_FACTOR_NONE, false);
        }

        @Override
        protected void initializeGridViewHolder(ViewHolder vh) {
            super.initializeGridViewHolder(vh);
            verticalGridView = vh.getGridView();
            // A zero move duration makes reordered items jump into place instead of animating.
            if (verticalGridView.getItemAnimator() != null)
                verticalGridView.getItemAnimator().setMoveDuration(0);

            // The key line sits 30 scaled pixels below the top edge, and low-edge alignment keeps
            // the first rows at the start rather than pulling them to that line.
            verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_LOW_EDGE);
            verticalGridView.setWindowAlignmentOffsetPercent(0);
            verticalGridView.setWindowAlignmentOffset(GlobalVar.scaleVal(30));
       }
    }
}
