/*
 * Keys and focus for one column of settings entries. Keys are handled only while isFocus is true.
 * focus(boolean) sets that flag and the selected state of the current entry's view, and every
 * leaving key clears it first. Right or OK send next_settings_value with the current entry, while
 * left or back send return_settings. Repeated up and down are throttled. focusPosition retries
 * until the grid has built the wanted row, and detach clears the flag.
 */
package ag.a24h._leanback.activities.fragments.settings.extend;

import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.widgets.VerticalGrid;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Second column of the settings screen: the entries of one section in a grid. Right or OK goes
 * to the values of the selected entry (next_settings_value), left or back returns to the main
 * settings menu (return_settings).
 */
public class SettingsSecondFragment extends Base24hFragment {
    protected VerticalGrid verticalGrid;
    protected Presenter.ViewHolder currentViewHolder;
    protected SettingsTypeMenu settingsTypeMenuCurrent;
    protected boolean isFocus = false;
    /**
     * One count per entry for the fragment's life, keyed by the entry's key or, without one, by
     * its id as text.
     */
    protected final HashMap<String, Integer> counters = new HashMap<>();
    private long clickTime = 0;

    /**
     * Counts focus on the current entry: the first focus sends 0, then 1, 2 …
     */
    protected void metricsFocusCurrent() {
        if (settingsTypeMenuCurrent == null) return;
        String item = settingsTypeMenuCurrent.key == null ? String.valueOf(settingsTypeMenuCurrent.getId()) : settingsTypeMenuCurrent.key;
        Integer cnt = counters.get(item);
        // A missing count starts at 0, so the sends go 0, 1, 2 for the same entry.
        cnt = cnt == null ? 0 : cnt + 1;
        counters.put(item, cnt);
        Metrics.event("focus_" + item, cnt.intValue());
    }

    protected void focus(boolean focus) {
        isFocus = focus;
        if (currentViewHolder != null && currentViewHolder.view != null)
            currentViewHolder.view.setSelected(focus);
    }

    /**
     * Retries every 10 ms (about one second at most) until the row exists and takes focus.
     */
    public void focusPosition(final int position, int n) {
        // Gives up once n passes 100: called with n = 0, that is 101 tries.
        if (verticalGrid == null || verticalGrid.getVerticalGridView() == null || n > 100) return;
        verticalGrid.getVerticalGridView().setSelectedPosition(position);
        RecyclerView.ViewHolder holder = verticalGrid.getVerticalGridView().findViewHolderForAdapterPosition(position);
        // Retries while the row has no holder or its view neither takes nor already has focus.
        if (holder == null || !holder.itemView.requestFocus()) {
            if (holder == null || !holder.itemView.isFocused())
                new Handler().postDelayed(() -> focusPosition(position, n + 1), 10);
        }
    }

    @Override
    public void detach() {
        super.detach();
        // After detach every key goes to the base class.
        isFocus = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        // Without focus, no key is handled here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
            Log.i(TAG, "keyCode:" + event.getKeyCode());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Repeated up/down faster than 100 ms is dropped.
                    if (System.currentTimeMillis() - clickTime < 100) return true;
                    clickTime = System.currentTimeMillis();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right with no current entry is not consumed and goes to the base class.
                    if (settingsTypeMenuCurrent != null) {
                        focus(false);
                        action("next_settings_value", settingsTypeMenuCurrent.getId(), settingsTypeMenuCurrent);
                        consumed = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    focus(false);
                    action("return_settings", 0);
                    consumed = true;
                    break;
                default:
                    if (GlobalVar.isBack(event)) {
                        focus(false);
                        action("return_settings", 0);
                        consumed = true;
                    } else if (GlobalVar.isEnter(event) && settingsTypeMenuCurrent != null) {
                        focus(false);
                        action("next_settings_value", settingsTypeMenuCurrent.getId(), settingsTypeMenuCurrent);
                        consumed = true;
                    }
            }
        }
        // Up and down that pass the throttle are not consumed, so the base class and the grid move
        // the selection.
        return consumed || super.dispatchKeyEvent(event);
    }
}
