/*
 * Vertical card grid with focus zoom and dimming turned off, scaled spacing of 8 between columns
 * and 16 between rows, and no item animations.
 */
package ag.a24h._leanback.presenters.selector;

import ag.common.tools.GlobalVar;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;

/**
 * Grid of cards without focus zoom or dimming; spacing follows the card rows.
 */
public class GridPresentSelector extends VerticalGridPresenter {

    public GridPresentSelector() {
        // ZOOM_FACTOR_NONE and false are the base class's zoom and dimmer settings.
        super(FocusHighlight.ZOOM_FACTOR_NONE, false);
    }

    @Override
    protected void initializeGridViewHolder(ViewHolder vh) {
        super.initializeGridViewHolder(vh);
        vh.getGridView().setHorizontalSpacing(GlobalVar.scaleVal(8));
        vh.getGridView().setVerticalSpacing(GlobalVar.scaleVal(16));
        vh.getGridView().setItemAnimator(null);
    }
}
