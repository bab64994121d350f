package ag.a24h._leanback.presenters.rows;

import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.RowSetsDetail;
import ag.common.data.DataObjectAdapter;

import androidx.leanback.widget.HeaderItem;

/**
 * Search result row of content-v cards. The cards take their items from the row; searchText is the
 * query that found them.
 */
public class ContentSearchVerticalRow extends BaseRow {
    protected final String searchText;

    public ContentSearchVerticalRow(String searchText, HeaderItem header, DataObjectAdapter adapter, RowSetsDetail.Row row, int index) {
        super(header, adapter, row, index);
        this.searchText = searchText;
        if (row != null) setData(row.getItems());
    }

    @Override
    public String getTemplate() {
        return "content-v";
    }
}
