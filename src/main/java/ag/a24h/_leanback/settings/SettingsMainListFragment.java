/*
 * Runs the settings screen's left menu column and the page pane beside it. Menu entries come from
 * SettingsManager.mainMenu into a VerticalGrid, and row selection moves a focus marker and raises
 * select_item. onEvent then calls selectItem after 200 ms, and selectItem puts the matching page
 * into settings_content through showFragment. isFocus records whether the menu or the page owns
 * focus, and key handling works only while the menu does. Right or enter raises focus_second,
 * behind a parental check for entry 8, and showBack slides the content row between four fixed
 * offsets.
 */
package ag.a24h._leanback.settings;

import ag.a24h.Managers.ParentControl;
import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.presenter.SettingsTypeMenuPresenter;
import ag.a24h._leanback.dialog.callback.ParentControlCallback;
import ag.a24h._leanback.settings.pages.AuthEnterFragment;
import ag.a24h._leanback.settings.pages.AuthExitFragment;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h.api.Users;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.system.Info;
import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class SettingsMainListFragment extends Base24hFragment {
    protected final static String TAG = "SettingsMainListFragment";
    /**
     * Milliseconds after view creation before the first focus metric is counted.
     */
    private static final int delay = 100;
    /**
     * Static, so it is shared by every instance; while true, exitSettings raises nothing and back
     * or left on the menu do not leave settings.
     */
    public static boolean blockTop = false;
    /**
     * Focus counts keyed by page stat name: the first focus of a page stores 0, the second 1, and
     * so on.
     */
    protected final HashMap<String, Integer> counters = new HashMap<>();
    protected VerticalGrid verticalGrid;
    /**
     * Grid index that restoreFocus returns to; set by setStartPosition and by focusId.
     */
    protected int startPosition = 0;
    /**
     * Id of the entry last handled by selectItem; return_settings refocuses its row.
     */
    private int currentItem = 0;
    /**
     * dispatchKeyEvent swallows keys for 1000 ms after this time; it is reset here and when
     * select_item arrives while the page holds focus.
     */
    private long startTime = 0;
    private FrameLayout settingsContent;
    private LinearLayout content;
    private FrameLayout settingsFocus, menuOver;
    /**
     * True while the menu column owns focus; right() and the key handling act only then, and it
     * controls the marker's visibility.
     */
    private boolean isFocus = true;
    /**
     * Page currently shown in settings_content, or null; showFragment keeps it in step with the
     * child fragment manager.
     */
    protected Base24hFragment currentFragment;

    /**
     * Row currently marked selected; it is unmarked when another row is selected, and it gets
     * focus back when a parental check is cancelled.
     */
    protected Presenter.ViewHolder currentViewHolder;
    protected SettingsTypeMenu settingsTypeMenuCurrent;
    /**
     * Menu entries reloaded by setStartId, updateMenu and restoreMenu; focusId searches this
     * array.
     */
    private SettingsTypeMenu[] settingsTypeMenus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_main_list, container, false);

        startTime = System.currentTimeMillis();
        Log.i(TAG, "onCreateView");

        SettingsManager.clear();

        // Views are looked up before setup, which needs verticalGrid, and before restoreMenu,
        // which resizes menuOver.
        settingsContent = (FrameLayout) mMainView.findViewById(R.id.settings_content);
        content = (LinearLayout) mMainView.findViewById(R.id.content);
        settingsFocus = (FrameLayout) mMainView.findViewById(R.id.settings_focus);
        menuOver = (FrameLayout) mMainView.findViewById(R.id.menu_over);
        // The grid is a child fragment from the layout; if it is missing, setup does nothing.
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.menuList);

        init();

        Log.i(TAG, "verticalGrid: " + verticalGrid);

        setup();

        content.setTranslationX(GlobalVar.scaleVal(0));

        new Handler().postDelayed(this::metricsFocusCurrent, delay);
        // Opens the first entry's page once the grid has settled; selectItem acts only if nothing
        // is selected yet or that entry is still selected.
        new Handler().postDelayed(() -> this.selectItem(settingsTypeMenus[0].getId()), 200);
        return mMainView;
    }

    /**
     * Only the presenter's CurrentViewHolder rows have a selected look; other holders, and null on
     * the first selection, are ignored.
     */
    protected void setSelect(Presenter.ViewHolder vh, boolean select) {
        if (vh instanceof SettingsTypeMenuPresenter.CurrentViewHolder) {
            Log.i(TAG, "setSelect: " + select + " settingsTypeMenuCurrent: " + settingsTypeMenuCurrent.getId());
            SettingsTypeMenuPresenter.CurrentViewHolder holder = (SettingsTypeMenuPresenter.CurrentViewHolder) vh;
            holder.setSelect(select);
        }
    }

    /**
     * Records which side owns focus and shows the focus marker only while the menu does.
     */
    protected void focus(boolean focus) {
        isFocus = focus;
        settingsFocus.setVisibility(focus ? View.VISIBLE : View.GONE);
    }

    private void setup() {
        if (verticalGrid != null) {
            // The grid hands its focus to a row at once: that loss is not the column's, which
            // select_settings_second (sent by the page that takes the focus) clears.
            verticalGrid.getVerticalGridView().setOnFocusChangeListener((v, focus) -> { if (focus) focus(true); });
            // Keeps settingsTypeMenuCurrent in step with the grid selection, whether it was moved
            // by a key or by code.
            verticalGrid.setOnItemViewSelectedListener((vh, tag, vhr, row) -> {
                if (tag instanceof SettingsTypeMenu) {
                    settingsTypeMenuCurrent = (SettingsTypeMenu) tag;
                    if (vh != null) {
                        // Move the focus marker to the selected menu row
                        int p = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(settingsTypeMenuCurrent.getId());
                        // Marker offset is 80 scaled units per row, e.g. position 2 gives 160.
                        settingsFocus.animate().translationY(GlobalVar.scaleVal(p * 80)).setDuration(200).start();
                        // The old row is unmarked before the new one is marked and remembered, so
                        // only one row looks selected.
                        setSelect(currentViewHolder, false);
                        setSelect(vh, true);
                        currentViewHolder = vh;
                        // select_item is raised only when the row view itself has focus, so a
                        // selection set from code without focus opens no page.
                        if (vh.view.isFocused()) {
                            action("select_item", settingsTypeMenuCurrent.getId(), settingsTypeMenuCurrent);
                        }
                    }
                }
            });
            restoreMenu();
        }
    }

    @Override
    public void onAttach(Context fragment) {
        super.onAttach(fragment);
        // Raises focus_show 10 ms after attaching.
        new Handler().postDelayed(() -> action("focus_show", 0), 10);
    }

    /**
     * Increments the counter for the current page's stat name every time, but sends the event only
     * while the metrics page is settings.
     */
    private void metricsFocusCurrent() {
        if (settingsTypeMenuCurrent != null) {
            final String item = SettingsManager.getPage(settingsTypeMenuCurrent.id).statName;
            Integer cnt = counters.get(item);
            cnt = cnt == null ? 0 : (cnt + 1);
            counters.put(item, cnt);
            if ("settings".equals(Metrics.getCurrentPage())) {
                Metrics.event("focus_" + item, cnt.intValue());
            }
        }
    }

    /**
     * Reloads the menu, focuses the entry whose id equals the argument and raises select_item for
     * it; if no id matches, nothing is focused or raised.
     */
    public void setStartId(long languageEn) {
        settingsTypeMenus = SettingsManager.mainMenu();
        Log.i(TAG, "setStartId: " + languageEn + " count: " + settingsTypeMenus.length);
        focusId((int) languageEn);
        for (SettingsTypeMenu menu : settingsTypeMenus) {
            if (languageEn == menu.getId()) {
                action("select_item", menu.getId(), menu);
                break;
            }
        }
    }

    public void setStartPosition(int position) {
        startPosition = position;
        Log.i(TAG, "StartPosition:" + position);
    }

    /**
     * Refocuses the row last stored in startPosition.
     */
    public void restoreFocus() {
        Log.i(TAG, "restoreFocus:" + startPosition);
        focusPosition(startPosition, 0);
    }


    /**
     * Selects the row and retries every 10 ms until its view exists and takes focus; n counts
     * attempts, so calls with n from 0 to 100 make at most 101 tries, about one second.
     */
    public void focusPosition(final int postion, int n) {
        if (verticalGrid != null) {
            if( n>100)
                return;
            Log.i(TAG, "focusPosition: " + postion + " n: " + n );

            RecyclerView.ViewHolder holder = verticalGrid.getVerticalGridView().findViewHolderForAdapterPosition(postion);
            // Set on every attempt, so the grid scrolls toward the row even before its view is
            // created.
            verticalGrid.getVerticalGridView().setSelectedPosition(postion);
            // Retry until the row view exists and takes focus
            if (holder == null || !holder.itemView.requestFocus()) {
                // Stops retrying if the view already holds focus even though requestFocus returned
                // false.
                if (holder == null || !holder.itemView.isFocused())
                    new Handler().postDelayed(() -> focusPosition(postion, n + 1), 10);
            }
        }
    }

    /**
     * Passes the value on as show_back, so 0 slides the content back and 1 shows the page pane.
     */
    protected void selectSecond(long lpX) {
        action("show_back", lpX);
    }

    /**
     * Types 0 to 3 map to offsets 0, -558, -1198 and -1818 scaled units; any other type stops the
     * running slide and leaves content where it is.
     */
    protected void showBack(int type) {
        if (content != null) {
            // Cancelled first so a new slide does not compete with one still running.
            content.animate().cancel();
            switch (type) {
                case 0:
                    content.animate().translationX(GlobalVar.scaleVal(0)).setDuration(200).start();
                    break;
                case 1:
                    content.animate().translationX(GlobalVar.scaleVal(-558)).setDuration(200).start();
                    break;
                case 2:
                    content.animate().translationX(GlobalVar.scaleVal(-1198)).setDuration(200).start();
                    break;
                case 3:
                    content.animate().translationX(GlobalVar.scaleVal(-1818)).setDuration(200).start();
                    break;
            }
        }
    }

    /**
     * An existing SettingsMenuFragment is only given the new entry, which avoids a fragment
     * transaction; otherwise a new one is shown.
     */
    protected void showMenu(SettingsTypeMenu settingsTypeMenu) {
        if (currentFragment instanceof SettingsMenuFragment) {
            ((SettingsMenuFragment) currentFragment).setCurrentTypeMenu(settingsTypeMenu);
        } else {
            showFragment(new SettingsMenuFragment(settingsTypeMenu));
        }
    }

    /**
     * Stale delayed calls are dropped: if select_item for 3 is raised and the selection moves to 4
     * within 200 ms, the call for 3 does nothing.
     */
    protected void selectItem(long id) {
        if (settingsTypeMenuCurrent == null || settingsTypeMenuCurrent.getId() == id) {
            // Keys are blocked for 100 ms while the page changes.
            WinTools.blockKeyEvents(true);
            new Handler().postDelayed(() -> WinTools.blockKeyEvents(false), 100);
            metricsFocusCurrent();
            currentItem = (int) id;
            WinTools.restore();
            // Ids 1 to 6 and 8 show the settings menu page, 7 shows the sign-in or sign-out page
            // depending on guest status, and any other id removes the current page.
            switch (currentItem) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    showMenu( settingsTypeMenuCurrent);
                    break;
                case 7:
                    if (Users.isGuest()) {
                        showFragment(new AuthEnterFragment());
                    } else {
                        showFragment(new AuthExitFragment());
                    }
                    break;
                default:
                    showFragment((Base24hFragment) null);
            }
        }
    }

    /**
     * Returns true only when the menu owns focus and an entry is selected; entry 8 is gated by
     * ParentalSettings.profileAccess().
     */
    protected boolean right() {
        if (isFocus && settingsTypeMenuCurrent != null) {
            if ((int) settingsTypeMenuCurrent.getId() == 8) {
                return startRight(ParentalSettings.profileAccess());
            }
            return startRight(false);
        }
        return false;
    }

    /**
     * Returns true at once, even when it only starts the parental check; success runs it again
     * without the check, and cancel refocuses the selected row.
     */
    protected boolean startRight(boolean block) {
        if (block) {
            ParentControl.parentControlCheckSettings(new ParentControlCallback() {
                @Override
                public void success() {
                    SettingsMainListFragment.this.startRight(false);
                }

                @Override
                public void cancel() {
                    if (currentViewHolder != null)
                        currentViewHolder.view.requestFocus();
                }
            });
        } else {
            Log.i(TAG, "Right");
            action("focus_second", 0);
        }
        return true;
    }

    /**
     * Reloads entries into the adapter without resizing or refocusing the grid, unlike
     * restoreMenu, then starts the payment loader task.
     */
    protected void updateMenu() {
        settingsTypeMenus = SettingsManager.mainMenu();
        Log.i(TAG, "show_main_loader:dialog > " + settingsTypeMenus.length);
        ((DataObjectAdapter) verticalGrid.getAdapter()).setData(settingsTypeMenus);
        GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, GlobalDataLoader.defaultLoader);
    }

    /**
     * Sizes the grid and menuOver to 80 scaled units per entry, e.g. 6 entries give 480, centres
     * the grid vertically and focuses row 0.
     */
    protected void restoreMenu() {
        settingsTypeMenus = SettingsManager.mainMenu();
        ((DataObjectAdapter) verticalGrid.getAdapter()).setData(settingsTypeMenus);
        FrameLayout.LayoutParams menu = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
        menu.gravity = Gravity.CENTER_VERTICAL;
        verticalGrid.getVerticalGridView().setLayoutParams(menu);
        verticalGrid.getVerticalGridView().getLayoutParams().height = GlobalVar.scaleVal(settingsTypeMenus.length * 80);
        menuOver.getLayoutParams().height = GlobalVar.scaleVal(settingsTypeMenus.length * 80);
        focusPosition(0, 0);
    }

    /**
     * Reloads the menu and selects entry 7. If the exit page is already shown, showFragment raises
     * restore_second instead of replacing it. After 100 ms right() moves focus to the page.
     */
    private void restoreExit() {
        Log.i(TAG, "restore_exit!");
        focus(true);
        updateMenu();
        setStartId(7L);
        showFragment(new AuthExitFragment());
        new Handler().postDelayed(this::right, 100);
    }

    @Override
    protected void onEvent(String event, long lpX, Intent intent) {
        super.onEvent(event, lpX, intent);
        switch (event) {
            case "show_back":
                showBack((int) lpX);
                break;
            case "main_menu_show":
                // Value 0 reruns selectItem for the selected entry.
                if (lpX == 0 && settingsTypeMenuCurrent != null)
                    selectItem(settingsTypeMenuCurrent.getId());
                break;
            case "select_item":
                // When the page held focus, the menu takes it back and slides home before the
                // delayed selectItem, and keys are ignored for one second.
                if (!isFocus) {
                    startTime = System.currentTimeMillis();
                    action("select_settings_second", 0);
                    action("show_back", 0);
                    focus(true);
                }
                new Handler().postDelayed(() -> selectItem(lpX), 200);
                break;
            case "return_settings":
                focus(true);
                // Refocuses the row of the last handled entry and slides the content home.
                focusId(currentItem);
                selectSecond(0);
                if (!"settings".equals(Metrics.getCurrentPage()))
                    Metrics.back("settings");
                break;
            case "select_settings_second":
                // The menu loses focus; main entries slide to offset 1, others stay at 0.
                focus(false);
                selectSecond(settingsTypeMenuCurrent.isMain ? 1 : 0);
                break;
            case "updating_locale":
                // Clears the Info list and reloads the entries, whose titles follow the new
                // locale.
                Info.clearList();
                updateMenu();
                break;
            case "restore_exit":
                restoreExit();
                break;
        }
    }

    /**
     * Linear search by id; when nothing matches, startPosition is left unchanged and focus is not
     * moved.
     */
    public void focusId(int id) {
        int index = 0;
        for (SettingsTypeMenu menu : settingsTypeMenus) {
            if (menu.getId() == id) {
                startPosition = index;
                focusPosition(index, 0);
                break;
            }
            index++;
        }
    }

    /**
     * A null argument removes the current page, if any. A page of the same class as the current
     * one is not replaced; restore_second is raised instead.
     */
    protected synchronized void showFragment(Base24hFragment fragment) {
        if (getActivity() == null)
            return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragment == null) {
            if (currentFragment != null) {
                Log.i(TAG, "remove fragment");
                transaction.remove(currentFragment).commitAllowingStateLoss();
                currentFragment = null;
            }
        } else {
            if( currentFragment != null && currentFragment.getClass().equals( fragment.getClass() ) ){
                Log.i(TAG, "restore fragment");
                action("restore_second", 0);
                return;
            }

            WinTools.restore();
            WinTools.blockKeyEvents(true);
            new Handler().postDelayed(() -> WinTools.blockKeyEvents(false), 10);
            // With zero duration, the page ends at full opacity and no offset at once.
            settingsContent.setAlpha(0f);
            settingsContent.setTranslationX(GlobalVar.scaleVal(100));
            settingsContent.animate().setDuration(0).alpha(1f).translationX(0).start();
            if (currentFragment != null) {
                Log.i(TAG, "replace: " + fragment);
                // commitNow puts the page in place before currentFragment is updated; an added
                // page is tagged with its class name.
                transaction.replace(R.id.settings_content, fragment).commitNowAllowingStateLoss();
            } else {
                Log.i(TAG, "add: " + fragment);
                transaction.add(R.id.settings_content, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    /**
     * Time of the last accepted up or down press.
     */
    private long clickTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        // Ignore keys during the first second after the view is created
        if ((System.currentTimeMillis() - startTime) < 1000L)
            return true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
            int keyCode = event.getKeyCode();
            Log.i(TAG, "keyCode:" + keyCode + " focus: " + isFocus);
            // Back exits settings, and enter acts like right.
            if (GlobalVar.isBack(event) && isFocus) {
                exitSettings();
                consumed = true;
            }
            if (GlobalVar.isEnter(event))
                consumed = right();

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Debounce repeated up/down presses
                    if( ( System.currentTimeMillis() - clickTime) < 100  )
                        return true;
                    clickTime = System.currentTimeMillis();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if( ( System.currentTimeMillis() - clickTime) < 100  )
                        return true;
                    clickTime = System.currentTimeMillis();
                    // Up on row 0 is consumed, so focus cannot leave the grid upward.
                    if (isFocus && verticalGrid != null && verticalGrid.getVerticalGridView().getSelectedPosition() == 0)
                        consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    consumed = right();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (isFocus) {
                        exitSettings();
                        consumed = true;
                    }
                    break;
            }
        }
        return consumed || super.dispatchKeyEvent(event);
    }

    protected void exitSettings() {
        // Does nothing while blockTop is set.
        if (!blockTop)
            action("exit_settings", 0);
    }

}
