package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.common.AtvFragment;
import ag.a24h._leanback.dialog.BaseMainDialog;
import ag.a24h.api.RowSets;
import ag.a24h.api.RowSetsDetail;
import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the pages made of card rows (home row sets, search results): the row set they show,
 * the metrics page their focus and click events count under, and the hook that turns a loaded
 * row set into rows.
 */
public class RowSetBaseFragment extends AtvFragment {
    protected RowSets rowSets;

    /**
     * A row is held by the middle of its cards' pictures (not of the cards with their titles), 14 above the point the
     * pages align at getTop() + 8: the focus frame they place is centred at getTop() - 6 (focus_position's top - 10,
     * height + 8), so it goes round the picture.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getVerticalGridView().setItemAlignmentViewId(R.id.card);
        getVerticalGridView().setItemAlignmentOffset(GlobalVar.scaleVal(14));
    }

    public void setRowSets(RowSets rowSets) {
        this.rowSets = rowSets;
    }

    /**
     * Metrics page of this page's events.
     */
    protected String metricsPage() {
        return "home";
    }

    /**
     * Sends focus_<type> / click_<type> with the card's column, row index and row id ("2x5_17"),
     * only while the menu is closed and this page is the metrics page.
     */
    protected void metrics(String event, int x, int row, String type, long id, DataObject obj) {
        if (obj == null) return;
        if (!BaseMainDialog.isShow && Metrics.getCurrentPage().equals(metricsPage()))
            Metrics.event(event + "_" + type, obj.getId(), x + "x" + row + "_" + id);
    }

    /**
     * Below the first row the description of the preview makes room for the rows; on the first
     * row it is shown again.
     */
    protected void hideTop(int position) {
        action("description_visible", position <= 0 ? 1 : 0);
    }

    /**
     * Builds the rows of a loaded row set; pages override it.
     */
    protected void showData(RowSetsDetail rowSetsDetail) {
    }
}
