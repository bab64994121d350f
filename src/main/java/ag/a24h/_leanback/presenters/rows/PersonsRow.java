package ag.a24h._leanback.presenters.rows;

import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.RowSetsDetail;
import ag.common.data.DataObjectAdapter;

import androidx.leanback.widget.HeaderItem;

/**
 * Row of person cards; a row that comes with its items (search) is filled at once.
 */
public class PersonsRow extends BaseRow {

    public PersonsRow(HeaderItem header, DataObjectAdapter adapter, RowSetsDetail.Row row, int index) {
        super(header, adapter, row, index);
        if (row != null && row.getItems() != null) setData(row.getItems());
    }

    @Override
    public String getTemplate() {
        return "person";
    }
}
