/*
 * Sets up every card row: flat cards, titles through HeaderPresenter, and each grid aligned so the
 * selected card's left edge stays at a fixed window position. At bind time it hands the grid to a
 * BaseRow, which can then report card positions and dim cards. At unbind time it takes the grid
 * back. initializeRowViewHolder runs once per row view, while bind and unbind run on each reuse.
 */
package ag.a24h._leanback.presenters;

import ag.a24h._leanback.rows.BaseRow;
import ag.common.tools.GlobalVar;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * Row of cards: no zoom, no shadow, the selected card held at the left edge of the page content
 * so the focus frame of the home screen can stay in place.
 */
public class RowsPresenter extends ListRowPresenter {

    public RowsPresenter() {
        // A zoom factor of 0 and false turn off focus zoom and the focus dimmer of the base
        // presenter.
        super(0, false);
        setShadowEnabled(false);
        setSelectEffectEnabled(false);
        setKeepChildForeground(false);
        setHeaderPresenter(new HeaderPresenter());
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        HorizontalGridView grid = ((ViewHolder) holder).getGridView();
        grid.setHorizontalSpacing(GlobalVar.scaleVal(16));
        grid.setItemAnimator(null);
        // NO_EDGE with a 0% offset plus a fixed offset keeps the selected card at LEFT design
        // units even at the first and last items, instead of stopping the scroll at the row ends.
        grid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_NO_EDGE);
        grid.setWindowAlignmentOffsetPercent(0f);
        grid.setWindowAlignmentOffset(GlobalVar.scaleVal(BaseRow.LEFT));
        grid.setItemAlignmentOffsetPercent(0f);
        // The left padding places the first card at LEFT before anything is selected, matching the
        // alignment offset.
        grid.setPadding(GlobalVar.scaleVal(BaseRow.LEFT), 0, 0, 0);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        if (item instanceof BaseRow) {
            BaseRow row = (BaseRow) item;
            HorizontalGridView grid = ((ViewHolder) holder).getGridView();
            // The row needs its grid for getLeft and updateHighlight. getLeft returns
            // scaleVal(LEFT) until the grid is attached, so a fresh bind keeps the offset set
            // above.
            row.setGridView(grid);
            grid.setWindowAlignmentOffset(row.getLeft());
        }
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        Object row = holder.getRow();
        // The reference is cleared before the base unbind, so the row never points at a grid that
        // is reused for another row; getLeft then falls back to LEFT.
        if (row instanceof BaseRow) ((BaseRow) row).setGridView(null);
        super.onUnbindRowViewHolder(holder);
    }
}
