/*
 * Row whose template is fixed to "channels", whatever the API row says, giving BaseRow card sizes
 * of 200 by 112 design units.
 */
package ag.a24h._leanback.presenters.rows;

import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.RowSetsDetail;
import ag.common.data.DataObjectAdapter;

import androidx.leanback.widget.HeaderItem;

/**
 * Row of channels cards.
 */
public class ChannelRow extends BaseRow {

    public ChannelRow(HeaderItem header, DataObjectAdapter adapter, RowSetsDetail.Row row, int index) {
        super(header, adapter, row, index);
    }

    @Override
    public String getTemplate() {
        return "channels";
    }
}
