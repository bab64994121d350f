package ag.a24h._leanback.rows;

import ag.a24h.api.RowSetsDetail;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.view.View;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.VerticalGridView;

/**
 * One row of a home or search page. It knows the API row it shows, its index on the page and the
 * geometry of its cards, so the page can place the focus frame over the selected card and align
 * the selected row. Sizes are in the 1280x720 design units of GlobalVar.scaleVal.
 */
public class BaseRow extends ListRow {
    /**
     * Left edge of the first card on a page (the menu strip takes the space before it).
     */
    public static final int LEFT = 88;
    /**
     * Middle of the selected row, below the preview of the selected item.
     */
    public static final int TOP = 520;

    protected final RowSetsDetail.Row row;
    protected final int index;
    protected HorizontalGridView gridView;

    public BaseRow(HeaderItem header, DataObjectAdapter adapter, RowSetsDetail.Row row, int index) {
        super(header, adapter);
        this.row = row;
        this.index = index;
    }

    /**
     * Fills the row; each card gets a DataView with its position and this row.
     */
    public void setData(DataObject[] data) {
        ((DataObjectAdapter) getAdapter()).setDataIndex(data, this);
    }

    public int getIndex() {
        return index;
    }

    public RowSetsDetail.Row getRow() {
        return row;
    }

    public String getTemplate() {
        return row == null || row.template == null ? "" : row.template;
    }

    /**
     * Card size in design units, chosen by the row template.
     */
    protected int cardWidth() {
        switch (getTemplate()) {
            case "content-v":
            case "collection-v":
                return 150;
            case "person":
            case "persons":
                return 120;
            case "promo-wide":
                return 400;
            case "channel":
            case "channels":
            case "category":
                return 200;
            default:
                return 240;
        }
    }

    protected int cardHeight() {
        switch (getTemplate()) {
            case "content-v":
            case "collection-v":
                return 225;
            case "person":
            case "persons":
                return 150;
            case "promo-wide":
                return 225;
            case "channel":
            case "channels":
            case "category":
                return 112;
            default:
                return 135;
        }
    }

    /**
     * Left edge, in the window, of the selected card: the row holds it at its alignment offset.
     * Before the row is bound the page's left edge is used.
     */
    public int getLeft() {
        if (gridView != null && gridView.isAttachedToWindow()) {
            int[] location = new int[2];
            gridView.getLocationInWindow(location);
            return location[0] + gridView.getWindowAlignmentOffset();
        }
        return GlobalVar.scaleVal(LEFT);
    }

    public int getTop() {
        return GlobalVar.scaleVal(TOP);
    }

    public int getWidth() {
        return GlobalVar.scaleVal(cardWidth());
    }

    public int getHeight() {
        return GlobalVar.scaleVal(cardHeight());
    }

    public float getPercent() {
        return VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED;
    }

    public int getWindowAlign() {
        return VerticalGridView.WINDOW_ALIGN_NO_EDGE;
    }

    /**
     * Set by the row presenter while the row is bound to a view.
     */
    public void setGridView(HorizontalGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * Shows the card at position in full and the other cards of the row dimmed.
     */
    public void updateHighlight(int position) {
        if (gridView == null) return;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View child = gridView.getChildAt(i);
            int pos = gridView.getChildAdapterPosition(child);
            child.setAlpha(pos == position ? 1f : .5f);
        }
    }
}
