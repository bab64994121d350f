/*
 * Shows a list of purchases or packets in a PayFragment child. setData stores the list and its
 * source id, and show applies them. show switches the empty text and the restore frame by source
 * id, hands the list to the child, logs the page and posts focus. The child PacketsRow routes its
 * clicks to click and its selections to select. select keeps the card's index, which
 * dispatchKeyEvent uses to leave on left from the first card.
 */
package ag.a24h._leanback.activities.fragments.settings.extend;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PayFragment;
import ag.a24h._leanback.settings.tools.RestoreManager;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.system.WidthEmpty;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.Base24hFragment;
import ag.common.data.DataObject;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Packets and purchases that can be bought (or that are active) as a row of cards. A purchase
 * card starts its purchase (pay_<action>, pay_quick_packets), a packet card opens the packet
 * (open_packet). The source id tells what is shown: 201 active purchases or subscriptions, 202
 * and 210 what can be bought, 205 restoring bought subscriptions.
 */
public class SettingsPacketsFragment extends Base24hFragment {
    public static final long RESTORE = 205;

    /**
     * Metrics page name; setKeyPage ignores null and keeps the current one.
     */
    protected String keyPage = "packets";
    protected DataObject[] data = new DataObject[0];
    protected long sourceId = 0;
    protected PayFragment payFragment;
    protected TextView emptyPacket;
    protected View restore;
    /**
     * Index in data of the selected card; 0 when the card is not found.
     */
    protected int position = 0;

    public void setKeyPage(String keyPage) {
        if (keyPage != null) this.keyPage = keyPage;
    }

    public void setData(DataObject[] data, long sourceId, boolean notify) {
        this.data = data == null ? new DataObject[0] : data;
        this.sourceId = sourceId;
        // With notify false and no child row yet, the data is only stored; onViewCreated shows it
        // later.
        if (notify || payFragment != null) show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_packets, container, false);
        init();
        emptyPacket = mMainView.findViewById(R.id.empty_packet);
        restore = mMainView.findViewById(R.id.restore_subscription);
        View balance = mMainView.findViewById(R.id.balance);
        // The balance view is always hidden on this page.
        if (balance != null) balance.setVisibility(View.GONE);
        if (restore != null) restore.setOnClickListener(v -> {
            Metrics.event("restore_click", 0);
            RestoreManager.restore();
        });
        return mMainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payFragment = new PacketsRow();
        // Committed right away so the child exists before show() hands it the data.
        getChildFragmentManager().beginTransaction().add(R.id.main, payFragment).commitNowAllowingStateLoss();
        show();
    }

    /**
     * The purchase row of this page: it answers with this page's clicks (packets open, purchases
     * are bought) and reports the selected card.
     */
    public static class PacketsRow extends PayFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                // Forwarded only when the parent is this page type; otherwise clicks and
                // selections do nothing.
                if (getParentFragment() instanceof SettingsPacketsFragment)
                    ((SettingsPacketsFragment) getParentFragment()).click(item);
            });
            setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (getParentFragment() instanceof SettingsPacketsFragment)
                    ((SettingsPacketsFragment) getParentFragment()).select(item);
            });
            return view;
        }
    }

    protected void select(Object item) {
        position = 0;
        // Compares by identity, and the last match wins. Example: selecting data[2] sets position
        // to 2, so left then moves within the row instead of leaving.
        for (int i = 0; i < data.length; i++) if (data[i] == item) position = i;
    }

    protected void click(Object item) {
        if (item instanceof Purchase) {
            Purchase purchase = (Purchase) item;
            Metrics.event("click_purchase", purchase.getId());
            // The action name comes from the purchase, for example "pay_" followed by its action.
            action("pay_" + purchase.getAction(), purchase.getId(), purchase);
        } else if (item instanceof QuickPackets) {
            QuickPackets packets = (QuickPackets) item;
            // Quick packets send no metrics event, unlike the other two kinds.
            action("pay_quick_packets", packets.getId(), packets);
        } else if (item instanceof Packet) {
            Packet packet = (Packet) item;
            Metrics.event("click_packet", packet.getId());
            action("open_packet", packet.getId(), packet);
        }
    }

    protected void show() {
        if (mMainView == null) return;
        int real = 0;
        // Null and WidthEmpty entries are not counted. A list made only of WidthEmpty gives real
        // 0, so the empty text shows (except on the restore source).
        for (DataObject d : data) if (d != null && !(d instanceof WidthEmpty)) real++;
        if (emptyPacket != null) {
            emptyPacket.setText(R.string.ui_packets_empty);
            emptyPacket.setVisibility(real == 0 && sourceId != RESTORE ? View.VISIBLE : View.GONE);
        }
        View restoreFrame = mMainView.findViewById(R.id.restore_subscriptions);
        // The restore frame shows only for the restore source, where the empty text never shows.
        if (restoreFrame != null) restoreFrame.setVisibility(sourceId == RESTORE ? View.VISIBLE : View.GONE);
        if (payFragment != null) {
            payFragment.setData(data);
            // The row may build its view only after this commit runs.
            new Handler().post(() -> payFragment.setData(data));
        }
        // Logs the page only when it changes, so repeated show calls do not log it again.
        if (!keyPage.equals(Metrics.getCurrentPage())) Metrics.pageIndex(keyPage);
        // Delayed so the child row's views exist before focus is requested.
        new Handler().postDelayed(this::focus, 100);
    }

    @Override
    public boolean focus() {
        // On the restore source the restore button takes focus; the result of requestFocus is
        // returned.
        if (sourceId == RESTORE && restore != null) return restore.requestFocus();
        if (payFragment != null && payFragment.getVerticalGridView() != null)
            return payFragment.getVerticalGridView().requestFocus();
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left from the first card (or back) returns to the section menu of the settings.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Passes the source id so the menu knows which section was left.
            action("return_menu", sourceId);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
