/*
 * Shows a single-column Leanback vertical grid with no shadows, no focus zoom and no item
 * animation. onCreate installs the presenter and an empty DataObjectAdapter before any view
 * exists. The inner presenter captures the grid view when Leanback initializes its view holder,
 * and getVerticalGridView returns that captured grid, so it stays null until then.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h._leanback.presenters.selector.CardVerticalPresenter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

public class ButtonsScrollList extends VerticalGridSupportFragment {
    private static final String TAG = "ButtonsScrollList";

    private VerticalGridView verticalGridView;

    public VerticalGridView getVerticalGridView(){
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
        // The grid is only captured by the presenter, so this check covers the case where that has
        // not happened yet; clearing the item animator stops rows from animating when the adapter
        // content changes.
        if (getVerticalGridView() != null) {
            getVerticalGridView().setAnimation(null);
            getVerticalGridView().setItemAnimator(null);
        }
    }

    private void setupFragment() {
        CustomGridPresenter gridPresenter = new CustomGridPresenter();
        DataObjectAdapter objects = new DataObjectAdapter(CardVerticalPresenter.getPresenter());
        setAdapter(objects);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);
        gridPresenter.setNumberOfColumns(1);
    }

    class CustomGridPresenter extends VerticalGridPresenter {
        CustomGridPresenter() {
            super(FocusHighlight.ZOOM_FACTOR_NONE, false);
            setShadowEnabled(false);
        }

        @Override
        protected void initializeGridViewHolder(ViewHolder vh) {
            super.initializeGridViewHolder(vh);
            // This is the only place the enclosing fragment's grid field is assigned.
            verticalGridView = vh.getGridView();
            verticalGridView.setAnimation(null);
            verticalGridView.setVerticalSpacing(GlobalVar.scaleVal(0));
        }

    }

}
