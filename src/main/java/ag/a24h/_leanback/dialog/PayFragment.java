/*
 * Leanback browse fragment that shows a single horizontal row of payment cards and turns clicks
 * into named actions. onCreateView builds a one-row adapter; the row is drawn by
 * PayListRowPresenter and its cards by CardPresenterSelector. setData later replaces the row's
 * items. A clicked Purchase sends "pay_" plus its action, a clicked QuickPackets sends
 * "pay_quick_packets", and selecting a Profiles item sends "profiles_focus", each with the item's
 * id and the item itself.
 */
package ag.a24h._leanback.dialog;

import ag.a24h._leanback.activities.system.ProfilesListFragment;
import ag.a24h._leanback.common.AtvFragment;
import ag.a24h._leanback.presenters.HeaderPresenter;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h.api.Profiles;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.v3.Purchase;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class PayFragment extends AtvFragment {
    protected static final String TAG = ProfilesListFragment.class.getName();
    protected View root;
    /**
     * Backs the only row; null until onCreateView has run.
     */
    protected DataObjectAdapter dataObjectAdapter;
    public void setData(DataObject[] data) {
        // Calls made before onCreateView are dropped, not queued.
        if (dataObjectAdapter != null)
            dataObjectAdapter.setData(data);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = super.onCreateView(inflater, container, savedInstanceState);
        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        classPresenterSelector.addClassPresenter(ListRow.class, new PayListRowPresenter());
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(classPresenterSelector);
        dataObjectAdapter = new DataObjectAdapter(CardPresenterSelector.getPresenter());
        // Empty header title; the header is drawn by the custom HeaderPresenter set in
        // PayListRowPresenter.
        HeaderItem header = new HeaderItem(0, "");
        arrayObjectAdapter.add(new ListRow(header, dataObjectAdapter));
        setAdapter(arrayObjectAdapter);
        // Both type checks run independently, and an item matching neither does nothing. Example:
        // a Purchase whose getAction() is "buy" fires "pay_buy" with its id.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item != null) {
                if (item instanceof Purchase) {
                    Purchase d = (Purchase) item;
                    action("pay_" + d.getAction(), d.getId(), d);
                }
                if (item instanceof QuickPackets) {
                    QuickPackets d = (QuickPackets) item;
                    action("pay_quick_packets", d.getId(), d);
                }
            }
        });

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item != null) {
                if (item instanceof Profiles) {
                    Profiles d = (Profiles) item;
                    action("profiles_focus", d.getId(), d);
                }
            }
        });

        return root;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Logs the key code on key-down only; the actual handling is left to the base fragment.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode:"+event.getKeyCode());
        }
        result = super.dispatchKeyEvent(event);
        return result;
    }


    /**
     * Row presenter with focus zoom and dimming turned off (zoom factor 0, dimmer false), no
     * shadow and no select effect.
     */
    public static class PayListRowPresenter extends ListRowPresenter {
        protected ViewHolder rowViewHolder;
        protected HorizontalGridView horizontalGridView;

        public PayListRowPresenter() {
            super(0, false);
            setShadowEnabled(false);
            setSelectEffectEnabled(false);
            setHeaderPresenter(new HeaderPresenter());
        }


        protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
            setShadowEnabled(false);
            super.initializeRowViewHolder(holder);
            // These fields hold the most recently initialized holder and grid; with the single row
            // built here they refer to that row.
            rowViewHolder = (ViewHolder) holder;
            horizontalGridView = rowViewHolder.getGridView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowViewHolder.getGridView().getLayoutParams();
            rowViewHolder.getGridView().setLayoutParams(lp);
            horizontalGridView.setHorizontalSpacing(GlobalVar.scaleVal(8));
            horizontalGridView.setVerticalSpacing(GlobalVar.scaleVal(0));
            // The focused card's key line sits at a fixed scaled offset of 294 with offset percent
            // 0, so it does not move with the grid's width.
            horizontalGridView.setWindowAlignmentOffset(GlobalVar.scaleVal(294));
            horizontalGridView.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_HIGH_EDGE);
            horizontalGridView.setWindowAlignmentOffsetPercent(0f);
        }
    }

}
