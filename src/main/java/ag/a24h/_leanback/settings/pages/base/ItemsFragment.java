/*
 * Third settings column listing the languages for one audio or subtitle place. setData stores the
 * menu, the choices and the metrics page key, then refreshes the view. The "next_items" event
 * focuses the list and fades in a focus frame that follows the selection. A click saves the
 * language, reports update_property_items with the menu id, and returns through back(). Left or
 * back does the same return while isFocus is set.
 */
package ag.a24h._leanback.settings.pages.base;

import ag.a24h.R;
import ag.a24h.api.Language;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Third column of the language settings: the languages that can take one place of the audio or
 * subtitle order. Choosing one saves it at that place (update_property_items); left and back
 * return to the places (return_property).
 */
public class ItemsFragment extends Base24hFragment {
    protected SettingsMenu menu;
    /**
     * It starts empty, and setData replaces null with an empty array, so show() never passes null
     * to the adapter.
     */
    protected Language.AudioLanguage[] items = new Language.AudioLanguage[0];
    /**
     * This page key goes to Metrics.pageIndex when the list takes focus; setData keeps the old
     * value when given null.
     */
    protected String pageKey = "items";
    protected VerticalGrid verticalGrid;
    protected View itemsFocus;
    /**
     * It is set only by "next_items" and cleared by back(), and it limits dispatchKeyEvent to the
     * time this list has focus.
     */
    protected boolean isFocus = false;

    /**
     * setData can run before the view exists: show() then returns early, and onCreateView calls
     * show() again with the stored data.
     */
    public void setData(SettingsMenu menu, Language.AudioLanguage[] items, String pageKey) {
        this.menu = menu;
        this.items = items == null ? new Language.AudioLanguage[0] : items;
        if (pageKey != null) this.pageKey = pageKey;
        show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_items, container, false);
        init();
        itemsFocus = mMainView.findViewById(R.id.items_focus);
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.itemsList);
        if (verticalGrid != null) {
            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (!(item instanceof Language.AudioLanguage) || itemsFocus == null) return;
                // The frame moves 80 design units per position, so position 2 gives scaleVal(160).
                // A negative position is clamped to the top row.
                int pos = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(((Language.AudioLanguage) item).getId());
                itemsFocus.animate().translationY(GlobalVar.scaleVal(Math.max(0, pos) * 80)).setDuration(200).start();
            });
            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof Language.AudioLanguage) select((Language.AudioLanguage) item);
            });
        }
        show();
        return mMainView;
    }

    protected void show() {
        if (mMainView == null) return;
        TextView title = mMainView.findViewById(R.id.title);
        if (title != null && menu != null) title.setText(menu.name);
        // Without an adapter the items are not shown until a later show() finds one.
        if (verticalGrid != null && verticalGrid.getAdapter() != null)
            ((DataObjectAdapter) verticalGrid.getAdapter()).setData(items);
    }

    protected void select(Language.AudioLanguage language) {
        // The order is: save, record the metric, notify with the menu id (0 when there is no
        // menu), then hand focus back through back().
        language.save();
        Metrics.event("select_language", language.getId(), language.code);
        action("update_property_items", menu == null ? 0 : menu.getId());
        back();
    }

    protected void back() {
        // Clearing isFocus stops this fragment from taking further left or back keys, and the
        // frame is hidden at once rather than animated.
        isFocus = false;
        if (itemsFocus != null) itemsFocus.setAlpha(0f);
        Metrics.backPage();
        action("return_property", menu == null ? 0 : menu.getId());
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        // The event is ignored until the child grid and its view exist. Otherwise focus goes to
        // the list and the first language is selected.
        if ("next_items".equals(event) && verticalGrid != null && verticalGrid.getVerticalGridView() != null) {
            isFocus = true;
            Metrics.pageIndex(pageKey);
            if (itemsFocus != null) itemsFocus.animate().alpha(1f).setDuration(200).start();
            verticalGrid.getVerticalGridView().requestFocus();
            verticalGrid.setSelectedPosition(0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isFocus && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || GlobalVar.isBack(event))) {
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
