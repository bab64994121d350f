package ag.a24h._leanback.settings.pages.base;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of a settings section page: the list of the section's entries (settingsMenu) with a focus
 * frame that follows the selected entry, and the pane area (R.id.value_content) the subclass
 * fills. Focusing an entry sends focus_menu_item, OK sends click_item, right goes into the pane
 * (next_settings_value), left and back return to the main settings menu.
 */
public abstract class MenuFragment extends Base24hFragment {
    protected ArrayList<DataObject> settingsMenu = new ArrayList<>();
    protected VerticalGrid verticalGrid;
    /**
     * Row height and offset of the first row, in design units.
     */
    protected int itemHeight = 106;
    protected int itemTop = 0;
    /**
     * Height in pixels of the selected row as laid out.
     */
    protected int itemHeightCurrent = 0;
    protected Presenter.ViewHolder currentViewHolder;
    protected View focus;
    protected boolean isFocus = false;
    protected TextView balance;
    protected View balanceView;
    protected View content;
    protected DataObject currentDataObject;
    protected SettingsTypeMenu settingsTypeMenuCurrent;
    protected int currentPosition = 0;
    protected final HashMap<String, Integer> counters = new HashMap<>();
    private long clickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_menu, container, false);
        init();
        focus = mMainView.findViewById(R.id.menu_focus);
        balance = mMainView.findViewById(R.id.balance);
        balanceView = mMainView.findViewById(R.id.balance_view);
        content = mMainView.findViewById(R.id.content);
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.menuList);
        setup();
        focus(false);
        initMenu();
        return mMainView;
    }

    protected void setup() {
        if (verticalGrid == null) return;
        verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (!(item instanceof DataObject)) return;
            currentDataObject = (DataObject) item;
            if (item instanceof SettingsTypeMenu) settingsTypeMenuCurrent = (SettingsTypeMenu) item;
            currentPosition = Math.max(0, ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(currentDataObject.getId()));
            if (currentViewHolder != null && currentViewHolder != itemViewHolder && currentViewHolder.view != null)
                currentViewHolder.view.setSelected(false);
            currentViewHolder = itemViewHolder;
            if (itemViewHolder != null && itemViewHolder.view != null) {
                itemHeightCurrent = itemViewHolder.view.getHeight();
                if (itemViewHolder.view.isFocused()) {
                    itemViewHolder.view.setSelected(true);
                    moveFocus(currentPosition);
                    action("focus_menu_item", currentDataObject.getId(), currentDataObject);
                }
            }
        });
        verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof DataObject)
                action("click_item", ((DataObject) item).getId(), (DataObject) item);
        });
    }

    /**
     * Fills settingsMenu; the subclass adds the section's entries and hands them to the grid.
     */
    protected void initMenu() {
        if (settingsMenu == null) settingsMenu = new ArrayList<>();
    }

    /**
     * Puts the grid and the focus frame on the current entry (the first after a rebuild).
     */
    protected void initPosition() {
        if (verticalGrid == null || verticalGrid.getVerticalGridView() == null) return;
        if (currentPosition >= settingsMenu.size()) currentPosition = 0;
        verticalGrid.setSelectedPositionQuick(currentPosition);
        moveFocus(currentPosition);
    }

    protected void moveFocus(int position) {
        if (focus == null) return;
        focus.animate().translationY(GlobalVar.scaleVal(itemTop + position * itemHeight)).setDuration(200).start();
        setFocusHeight(itemHeightCurrent > 0 ? itemHeightCurrent : GlobalVar.scaleVal(itemHeight));
    }

    protected void setFocusHeight(int height) {
        if (focus == null || height <= 0) return;
        ViewGroup.LayoutParams lp = focus.getLayoutParams();
        lp.height = height;
        focus.setLayoutParams(lp);
    }

    /**
     * Taking the focus puts it on the grid's selected entry and tells the main menu column to let
     * it go (select_settings_second), as ValueFragment tells this page with select_settings_value.
     */
    protected void focus(boolean focus) {
        isFocus = focus;
        if (this.focus != null) this.focus.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
        if (focus && verticalGrid != null) verticalGrid.getVerticalGridView().requestFocus();
        if (focus) action("select_settings_second", 1);
    }

    /**
     * Counts focus on the current entry under its key: the first focus sends 0, then 1, 2 …
     */
    protected void metricsFocusCurrent() {
        if (currentDataObject == null) return;
        String item = settingsTypeMenuCurrent != null && settingsTypeMenuCurrent == currentDataObject && settingsTypeMenuCurrent.key != null
                ? settingsTypeMenuCurrent.key : String.valueOf(currentDataObject.getId());
        Integer cnt = counters.get(item);
        cnt = cnt == null ? 0 : cnt + 1;
        counters.put(item, cnt);
        Metrics.event("focus_" + item, cnt.intValue());
    }

    /**
     * Moves into the pane of the current entry.
     */
    protected void right() {
        if (currentDataObject == null) return;
        action("next_settings_value", currentDataObject.getId(), currentDataObject);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (System.currentTimeMillis() - clickTime < 100) return true;
                    clickTime = System.currentTimeMillis();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    right();
                    consumed = true;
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
                    }
            }
        }
        return consumed || super.dispatchKeyEvent(event);
    }
}
