/*
 * Shows the value column of a settings screen: a vertical grid of DataObject rows chosen by a
 * numeric page id, a highlight frame that slides over the selected row, and a one-button panel
 * that replaces the grid for some ids. setData picks the layout for the id and hands the rows to
 * setDataValue, which sizes the highlight and the grid and selects the row of the current id. Grid
 * listeners and key handling keep nameCurrent, currentViewHolder and isFocus up to date. They pass
 * the chosen row on through action events such as "select_item_value" and "set_value". onEvent
 * reacts to navigation and refresh events, and fragmentInit and fragmentHide add and remove a
 * child PropertyFragment that shows details of the focused row and can take focus on right or
 * enter.
 */
package ag.a24h._leanback.settings.pages.base;

import ag.a24h.R;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h._leanback.settings.tools.SettingsTaskManager;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.interfaces.SettingsSelectMenu;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.property.ProfileSelect;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.settings2.LanguageFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.settings2.models.SettingsTypeMenuId;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ValueFragment extends Base24hFragment {
    protected static final String TAG = "ValueFragment";
    /**
     * Container of the grid. It is hidden for ids 505, 608 and 610, and setDataValue makes it
     * visible again only when it is given at least one row.
     */
    protected View valueList;
    protected FrameLayout background;
    /**
     * Highlight drawn behind the selected row. It starts transparent, setDataValue sizes it by row
     * type, and showFocus moves it vertically.
     */
    protected FrameLayout valueFocus;
    protected FrameLayout valueContent;
    /**
     * Panel with a single button that is shown instead of the list for ids 505, 608 and 610. Its
     * button runs click(), which picks a task from currentValue.
     */
    protected FrameLayout sendSMS;
    protected Button sendSmsButton;
    protected VerticalGrid verticalGrid;

    protected PropertyFragment settingsPropertyFragment;
    /**
     * Rows from the last load. focus() does nothing while this is null or empty, and its first
     * entry is the fallback selection when no row has been chosen yet.
     */
    protected DataObject[] currentList;
    /**
     * Set by setDataValue when a positive visible-row count is given. showFocus then maps an item
     * index to a slot inside the visible window instead of using the index directly.
     */
    protected boolean scrollSize = false;
    /**
     * Row height in unscaled units. showFocus multiplies it by the slot number to get the
     * highlight offset.
     */
    protected int currentHeight = 0;
    /**
     * Numeric id of the page being shown. setData skips a reload when the same id arrives again,
     * except for 502.
     */
    protected long currentValue = 0;
    /**
     * Page key for metrics. Focus and click events are sent only while it equals
     * Metrics.getCurrentPage().
     */
    protected String currentKey;

    /**
     * Adapter position of the current id, stored by setDataValue.
     */
    protected int select_position = 0;
    /**
     * Visible-row count requested by the last setDataValue call. showFocus remaps positions only
     * when the list is longer than this.
     */
    protected int maxItem = 7;
    /**
     * True while this column owns D-pad focus. dispatchKeyEvent acts on left, back, right and
     * enter only while it is set.
     */
    protected boolean isFocus = false;
    /**
     * Holder of the last selected row. It is marked selected while focused and cleared when focus
     * moves or leaves the column.
     */
    protected Presenter.ViewHolder currentViewHolder;

    /**
     * Row object currently in use. setData and setDataValue reset it, the grid listeners set it,
     * and focusRight and the property panel read it.
     */
    protected DataObject nameCurrent;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_value, container, false);

        valueList = mMainView.findViewById(R.id.valueList);
        background = mMainView.findViewById(R.id.background_value);
        valueFocus = mMainView.findViewById(R.id.value_focus);
        sendSMS = mMainView.findViewById(R.id.send_sms);
        valueFocus.setAlpha(0);

        valueContent = mMainView.findViewById(R.id.value_content);
        sendSmsButton = mMainView.findViewById(R.id.send_button);
        sendSmsButton.setOnClickListener(view -> click());
        // Down, up and right key-down events on the button are consumed so focus stays on it. Left
        // is not consumed, so it reaches dispatchKeyEvent and leaves the column.
        sendSmsButton.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                return true;
            }
            return false;
        });

        // setup looks up the grid child fragment by an id in the inflated layout, so it runs only
        // after mMainView is set.
        init();
        setup();
        return mMainView;
    }

    /**
     * Ids 610 and 608 each start their own rating task. Any other id, such as 505, sends the
     * password.
     */
    private void click() {
        switch ((int) currentValue) {
            case 610:
                SettingsTaskManager.startRating();
                break;

            case 608:
                SettingsTaskManager.startSberRating();
                break;

            default:
                SettingsTaskManager.sendPassword();
        }
    }

    /**
     * Turns an adapter index into a row slot. When scrollSize is on and there are more rows than
     * maxItem, the index is remapped: rows 0 and 1 keep their slot, middle rows use slot 2, and
     * the last two rows use k + 5 - size. With size 10, k = 5 gives slot 2, k = 8 gives 3 and k =
     * 9 gives 4.
     */
    protected void showFocus(int k) {
        int size = verticalGrid.getAdapter().size();

        if (scrollSize && size > maxItem) {
            int top = 2;
            if (k < 2) {
                top = k;
            }
            if (k + 2 >= size) {
                k += 5;
                k -= size;
            } else {
                k = top;
            }
        }
        Log.i(TAG, "showFocus: " + k + " currentHeight: " + currentHeight + " maxItem: " + maxItem);
        // Offset is scaleVal(currentHeight * slot). For example, rows 104 high in slot 2 move the
        // highlight 208 unscaled units down over 200 ms.
        valueFocus.animate().translationY(GlobalVar.scaleVal(currentHeight * k)).setDuration(200).start();
    }

    protected void setup() {

        // When the child grid is not found, no listeners are set and the layout is left unchanged.
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.valueList);

        if (verticalGrid != null) {
            verticalGrid.setOnItemViewSelectedListener((viewHolder, item, rowViewHolder, row) -> {
                // This branch is skipped on the very first selection, because no holder has been
                // recorded yet. In that case nameCurrent keeps whatever setData or setDataValue
                // left in it.
                if (currentViewHolder != null) {
                    if (item instanceof DataObject) {
                        nameCurrent = (DataObject) item;
                        // Position is looked up by the row's id in the adapter, then used to slide
                        // the highlight.
                        int k = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(nameCurrent.getId());
                        Log.i(TAG, "setOnItemViewSelectedListener: " + k);
                        showFocus(k);
                        // Deselects the previous row. The new row is marked selected below only if
                        // it actually has focus.
                        currentViewHolder.view.setSelected(false);
                    }
                }
                if (viewHolder != null) {

                    currentViewHolder = viewHolder;
                    if (viewHolder.view.isFocused()) {
                        currentViewHolder.view.setSelected(true);
                        focusItem(nameCurrent);
                        // Records the focused row's id in the static selectId for settings-type
                        // rows.
                        if (nameCurrent instanceof SettingsTypeMenuId)
                            SettingsTypeMenu.selectId = nameCurrent.getId();
                    }

                    if (item instanceof RestrictionMenu) {

                        // The fade starts only while the highlight is fully hidden, so moving
                        // between rows does not restart the animation each time.
                        if (viewHolder.view.isFocused() && valueFocus.getAlpha() == 0f)
                            valueFocus.animate().alpha(1f).setDuration(200).start();
                        if (nameCurrent != null)
                            action("select_item_value", nameCurrent.getId(), nameCurrent);
                    }
                    if (item instanceof SettingsTypeMenuId || item instanceof SettingsMenu) {

                        if (viewHolder.view.isFocused() && valueFocus.getAlpha() == 0f)
                            valueFocus.animate().alpha(1f).setDuration(200).start();
                        if (nameCurrent != null)
                            action("select_item_value", nameCurrent.getId(), nameCurrent);
                    }

                }
            });
            // Name, RestrictionMenu and SettingsTypeMenu rows become nameCurrent and send
            // "set_value" with the page id and the row. Profiles rows send it without changing
            // nameCurrent. A click metric is sent only while currentKey is the current page.
            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof Name) {
                    nameCurrent = (Name) item;
                    action("set_value", currentValue, nameCurrent);
                    if (currentKey != null && currentKey.equals(Metrics.getCurrentPage()))
                        Metrics.event("click_"+currentKey, nameCurrent.getId());

                }
                if (item instanceof RestrictionMenu) {
                    nameCurrent = (RestrictionMenu) item;
                    action("set_value", currentValue, nameCurrent);
                    if (((RestrictionMenu) nameCurrent).key != null && currentKey.equals(Metrics.getCurrentPage()))
                        Metrics.event("click_"+((RestrictionMenu) nameCurrent).key, nameCurrent.getId());

                } else if (item instanceof SettingsTypeMenu) {
                    nameCurrent = (SettingsTypeMenu) item;
                    action("set_value", currentValue, nameCurrent);
                    if (((SettingsTypeMenu) nameCurrent).key != null && currentKey.equals(Metrics.getCurrentPage()))
                        Metrics.event("click_"+((SettingsTypeMenu) nameCurrent).key, nameCurrent.getId());
                }
                if (item instanceof Profiles) {
                    action("set_value", currentValue, (Profiles) item);

                }
            });
            // The grid is made wrap-content and vertically centred. setDataValue later replaces
            // the height with a fixed value.
            ViewGroup.LayoutParams params = verticalGrid.getVerticalGridView().getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            verticalGrid.getVerticalGridView().setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the property panel only when none exists yet. It tells an EventsActivity to call
     * initActively(false), clears the container and adds a new PropertyFragment with
     * commitNowAllowingStateLoss, so the child is attached before this method returns.
     */
    protected void fragmentInit() {
        Log.i(TAG, "initFragment");
        FragmentActivity activity = getActivity();
        if (activity instanceof EventsActivity) {
            ((EventsActivity) activity).initActively(false);
        }
        if (settingsPropertyFragment == null) {
            FrameLayout containerView = mMainView.findViewById(R.id.property_container);
            containerView.removeAllViews();

            settingsPropertyFragment = new PropertyFragment();
            if (getActivity() != null) {
                WinTools.restore();
                Log.i(TAG, "remove settingsPropertyFragment ");
                getChildFragmentManager().beginTransaction()
                        .add(R.id.property_container, settingsPropertyFragment)
                        .commitNowAllowingStateLoss();

                // Runs at least 10 ms later. If no row was chosen, the first one is used, then it
                // is sent as "select_item_value" so the new panel shows it, and its focus metric
                // is logged.
                new Handler().postDelayed(() -> {
                    if (nameCurrent == null && currentList != null)
                        if (currentList != null && currentList.length > 0)
                            nameCurrent = currentList[0];
                    if (nameCurrent != null) {
                        action("select_item_value", nameCurrent.getId(), nameCurrent);
                        Log.i(TAG, "settingsPropertyFragment:" + nameCurrent);
                        focusItem(nameCurrent);
                    }
                }, 10);
            }
        }
    }

    /**
     * Removes the panel and nulls the field so the next fragmentInit builds a fresh one. When
     * there is no activity, the reference is kept.
     */
    protected void fragmentHide() {
        Log.i(TAG, "hideFragment");
        if (settingsPropertyFragment != null) {
            Log.i(TAG, "hideFragment > settingsPropertyFragment");
            if (getActivity() != null) {

                getChildFragmentManager().beginTransaction()
                        .remove(settingsPropertyFragment)
                        .commitNowAllowingStateLoss();

                settingsPropertyFragment = null;
            }
        }
    }

    @Override
    public void onDetach() {
        // Removes the property panel before the fragment detaches.
        fragmentHide();
        super.onDetach();
    }

    /**
     * Reads currentKey, which setData sets. RestrictionMenu and SettingsTypeMenu rows report a
     * metric named after their key, and any other row reports "focus_item" with its id.
     */
    protected void focusItem(DataObject dataObject){
        Log.i(TAG, "focusItem: " + currentKey+ " dataObject: " + dataObject);
        if (currentKey.equals(Metrics.getCurrentPage())) {
            if (dataObject instanceof RestrictionMenu)
                Metrics.event("focus_"+((RestrictionMenu) dataObject).key);
            else
                if (dataObject instanceof SettingsTypeMenu)
                Metrics.event("focus_"+((SettingsTypeMenu) dataObject).key);
            else
                Metrics.event("focus_item", dataObject.getId());
        }
    }
    /**
     * Main entry for loading a page. It returns when the grid is missing. It stores the rows, id
     * and key, fades the grid in and hides the button panel. It then chooses row height, selected
     * id and visible-row count by id. For example, id 110 with 4 rows gives rows 104 high, all 4
     * visible, a grid 416 units tall and a 524×104 highlight.
     */
    public void setData(long id, String key, DataObject[] objects, long dataId) {

        if (verticalGrid == null)
            return;
        nameCurrent = null;
        // A repeat of the same id only snaps the selection back to the first row. Id 502 always
        // reloads because its rows are rebuilt by restrictions().
        if (this.currentValue == id && this.currentValue != 502L) {
            verticalGrid.setSelectedPositionQuick(0);
            return;
        }

        this.currentList = objects;
        currentValue = id;
        currentKey = key;

        Log.i(TAG, "setData:"+id + " currentKey: " + currentKey);

        if (objects.length > 0){
            Log.i(TAG, "setData: "+ id  + " class: " + objects[0].getClass());
            // setDataValue clears this again, so it lasts only for ids that skip setDataValue,
            // such as 505, 608 and 610. For 502 it holds until restrictions runs.
            nameCurrent = objects[0];
        }
        verticalGrid.getVerticalGridView().setAlpha(0f);
        verticalGrid.getVerticalGridView().animate().setDuration(300).alpha(1f).start();

        sendSMS.setVisibility(View.GONE);
        switch ((int) id) {
            case 502:
                // The passed rows are ignored. The parent-control rows are built 100 ms later from
                // SettingsManager, selecting dataId.
                new Handler().postDelayed( () ->restrictions(dataId), 100);
                break;
            case 501:
                // The selected row comes from ProfileSelect.currentObject(), with no 600 cap and 5
                // visible rows.
                setDataValue(objects, 104, ProfileSelect.currentObject(), false, 5);
                break;

            case 110:
                setDataValue(objects, 104, dataId, false, objects.length);
                // Overrides the highlight size that setDataValue chose from the row type.
                this.valueFocus.getLayoutParams().height = GlobalVar.scaleVal(104);
                this.valueFocus.getLayoutParams().width = GlobalVar.scaleVal(524);
                currentHeight = 104;
                break;

            case 109:
                // Selects the first row's id, or 0 when the list is empty, instead of dataId. The
                // default cap applies: 106 × 7 = 742 is at least 600, so the height becomes
                // round(600 / 106) = 6 rows, which is 636 units.
                setDataValue(objects, 106, objects.length > 0 ? objects[0].getId() : 0);
                break;

            case 505:

                mMainView.findViewById(R.id.valueList).setVisibility(View.GONE);
                sendSMS.setVisibility(View.VISIBLE);
                TextView question = mMainView.findViewById(R.id.exit_question);

                String phone = getString(R.string.phone_mask_text);

                // The user's phone, or an empty string when there is no user, is passed through
                // GlobalVar.maskedText with the mask resource and '0'.
                phone = GlobalVar.maskedText(phone, Users.user == null ? "" : Users.user.phone, '0');

                question.setText(getString(R.string.send_SMS, phone));

                break;
            case 607:
                // Position 0 shows every row and turns scrollSize off.
                setDataValue(objects, 76, dataId, false, 0);
                break;
            case 608:
            case 610:
                Log.i(TAG, "SberView");
                mMainView.findViewById(R.id.valueList).setVisibility(View.GONE);
                sendSMS.setVisibility(View.VISIBLE);
                TextView textView = mMainView.findViewById(R.id.exit_question);
                textView.setText(R.string.settings_sber_ration_description);
                sendSmsButton.setText(R.string.settings_sber_button);
                break;
            case 609:
                setDataValue(objects, 104, dataId, false, 0);
                break;
            default:
                Log.i(TAG, "list: " +objects.length+" valueId: " + id );
                // Rows 60 high with up to 7 visible: 420 units, which is under the 600 cap.
                setDataValue(objects, 60, dataId);
        }
    }

    /**
     * Uses the 600-unit cap and 7 visible rows.
     */
    protected void setDataValue(DataObject[] objects, int heightItem, long currentId) {
        setDataValue(objects, heightItem, currentId, true, 7);
    }

    /**
     * When there are no rows, only the adapter is cleared, and the highlight, heights and
     * selection keep their previous values.
     */
    protected void setDataValue(DataObject[] objects, int heightItem, long currentId, boolean enableScroll, int position) {
        Log.i(TAG, "setDataValue:" + currentId + " heightItem: " + heightItem);
        nameCurrent = null;
        currentList = objects;
        maxItem = position;

        if (objects != null && objects.length > 0) {
            // The checks below run in order and later ones win. Page 502 and settings-page rows
            // override the per-type sizes chosen first.
            if (objects[0] instanceof RestrictionMenu) {
                valueFocus.getLayoutParams().height = GlobalVar.scaleVal(71);
                valueFocus.getLayoutParams().width = GlobalVar.scaleVal(435);
            } else {
                valueFocus.getLayoutParams().height = GlobalVar.scaleVal(57);
                valueFocus.getLayoutParams().width = GlobalVar.scaleVal(414);
            }
            if (objects[0] instanceof ProfileSelect) {
                valueFocus.getLayoutParams().height = GlobalVar.scaleVal(96);
                valueFocus.getLayoutParams().width = GlobalVar.scaleVal(524);
            }
            if (objects[0] instanceof SettingsSelectMenu.SettingsDoubleMenu) {
                valueFocus.getLayoutParams().height = GlobalVar.scaleVal(96);
                valueFocus.getLayoutParams().width = GlobalVar.scaleVal(524);
            }

            if (currentValue == 502L) {
                valueFocus.getLayoutParams().height = GlobalVar.scaleVal(104);
                valueFocus.getLayoutParams().width = GlobalVar.scaleVal(532);

            }
            //settings page
            if (objects[0] instanceof SettingsMenu || objects[0] instanceof SettingsTypeMenuId){
                valueFocus.getLayoutParams().height = GlobalVar.scaleVal(104);
                valueFocus.getLayoutParams().width = GlobalVar.scaleVal(520);

            }


            currentHeight = heightItem;
            ((DataObjectAdapter) verticalGrid.getAdapter()).setData(objects);
            // The row of currentId is selected and scrolled to, so the highlight and the grid
            // start on it.
            int i = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(currentId);
            select_position = i;
            Log.i(TAG, " id: " + currentId + " pos: " + i);
            verticalGrid.setSelectedPosition(i);
            verticalGrid.getVerticalGridView().scrollToPosition(i);

            ViewGroup.LayoutParams params = verticalGrid.getVerticalGridView().getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;

            // number of visible rows; the field maxItem keeps the requested value
            int size = objects.length;
            // A positive position turns on scrollSize and is clamped to the item count. Zero shows
            // every row and turns scrollSize off.
            if (position > 0) {
                scrollSize = true;
                if (size <= position)
                    position = size;
            } else {
                scrollSize = false;
                position = size;
            }

            // Height in unscaled units is row height times visible rows. For example, 104 × 5
            // gives 520.
            int pos = heightItem * position;
            // With the cap on, a height of 600 or more is cut to the whole number of rows nearest
            // 600. For example, 104 × 7 = 728 becomes round(5.77) = 6 rows, which is 624, slightly
            // over 600.
            if (enableScroll && pos >= 600)
                pos = ((int) Math.round((600f / heightItem))) * heightItem;

            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = GlobalVar.scaleVal(pos);
            layoutParams.gravity = Gravity.CENTER;
            verticalGrid.getVerticalGridView().setLayoutParams(layoutParams);

            // The content frame that holds the highlight gets the same height, so both stay
            // centred together.
            layoutParams = (FrameLayout.LayoutParams) valueContent.getLayoutParams();
            layoutParams.height = GlobalVar.scaleVal(pos);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            valueContent.setLayoutParams(layoutParams);

            if (valueList != null)
                valueList.setVisibility(View.VISIBLE);
        } else {
            ((DataObjectAdapter) verticalGrid.getAdapter()).setData(objects);
        }

    }

    /**
     * Only pages 109 and 502 fade the background out and send "show_back" 2. The key is only
     * logged.
     */
    protected void next(String key) {
        Log.i(TAG, "currentKey: " + key +" currentValue: " + currentValue);
        switch ((int) currentValue) {
            case 109:
            case 502:
                background.animate().alpha(0f).setDuration(500).start();
                action("show_back", 2);
                break;
        }
    }

    @Override
    protected void onEvent(String action, long value, Intent intent) {
        // Handles navigation from the menu column, list refreshes and rows sent on to the property
        // panel.
        super.onEvent(action, value, intent);

        switch (action) {
            case "next_settings_value":
                if (verticalGrid == null)
                    return;

                // The value is the page id being entered. focus(true) first selects a row, then
                // each id sets up its panel and page metric.
                focus(true);

                Log.i(TAG, "action: " + value);
                switch ((int) value) {
                    case 109:
                        fragmentInit();
                        Metrics.pageIndex(currentKey);
                        break;

                    case 110:
                        // Sets isFocus and falls through to the 501/609 branch, which stores the
                        // id.
                        isFocus = true;
                    case 501:
                    case 609:
                        this.currentValue = value;
                        if (currentKey != null)
                            Metrics.pageIndex(currentKey);
                        break;
                    case 608:
                    case 610:
                        isFocus = true;
                        // Focus goes to the button panel instead of the list.
                        sendSMS.requestFocus();
                        action("select_settings_value", 1);
                        isFocus = true;
                        this.currentValue = value;
                        if (currentKey != null)
                            Metrics.pageIndex(currentKey);
                        break;

                    case 502:
                        fragmentInit();
                        Metrics.pageIndex(currentKey);
                        break;
                    default:
                        Metrics.pageIndex("value_" + currentKey);
                        break;
                }
                //control show background
                next(this.currentKey);

                if(nameCurrent != null)
                    focusItem(nameCurrent);

                break;

            // Returns from the property panel. The last row gets focus back. Any running
            // background fade is cancelled first so the instant hide is not undone by it.
            case "prev_settings_value":
                Metrics.back(currentKey);
                focus(true);
                if (currentViewHolder != null && currentViewHolder.view != null)
                    currentViewHolder.view.requestFocus();
                background.animate().cancel();
                background.animate().alpha(0f).setDuration(0).start();
                break;

            case "update_value": {
                DataObjectAdapter adapter = (DataObjectAdapter) verticalGrid.getAdapter();
                if (adapter != null) {
                    // Takes the holder, found by item id, before refreshing. Every id except 801
                    // gets its row rebound, and the same holder is marked selected again 50 ms
                    // later.
                    RecyclerView.ViewHolder holder = verticalGrid.getVerticalGridView().findViewHolderForItemId((int) value);
                    int pos = adapter.getPosition(value);
                    if (value != 801L)
                        adapter.notifyItemRangeChanged(pos, 1);
                    new Handler().postDelayed(() -> {
                        if (holder != null)
                            holder.itemView.setSelected(true);
                    }, 50);
                }
                break;
            }

            case "updating_locale":
                // The language rows hold their names: they are made again in the new language.
                if (currentValue == 109L)
                    ((DataObjectAdapter) verticalGrid.getAdapter()).setData(LanguageFragment.getSettingsMainMenu());
                // Rebinds every row so shown text follows the new locale.
                verticalGrid.getAdapter().notifyItemRangeChanged(0,verticalGrid.getAdapter().size());
                break;

            case "set_value":
                // The whole adapter is refreshed 10 ms later.
                new Handler().postDelayed(() -> {
                    ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();
                }, 10);
                break;
            case "set_value_state": {
                // Rebinds only the row whose id is the event value.
                int pos = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(value);
                verticalGrid.getAdapter().notifyItemRangeChanged(pos,1);
                break;
            }
            case "select_item_value":
                if (settingsPropertyFragment != null) {
                    // The row object travels in the "obj" extra. It is dropped when no property
                    // panel exists.
                    DataObject dataObject = (DataObject) intent.getSerializableExtra("obj");
                    settingsPropertyFragment.setData(value, dataObject);
                } else {
                    Log.i(TAG, "settingsPropertyFragment: null");
                }
                break;

        }
    }

    /**
     * Does nothing for an empty list. Taking focus fades in the background and highlight, and
     * marks the current row. It sends the current row, or the first row if none is chosen, as
     * "select_item_value", then moves the highlight to the grid's selected position. Losing focus
     * hides the highlight at once and fades the background in.
     */
    protected void focus(boolean focus) {
        if (currentList == null || currentList.length == 0) {
            Log.i(TAG, "skip: " + ((currentList != null) ? currentList.length : "null"));
            return;
        }
        this.isFocus = focus;
        Log.i(TAG, "isFocus:" + isFocus);

        if (isFocus) {
            verticalGrid.getVerticalGridView().requestFocus();
            background.animate().alpha(1f).setDuration(500).start();
            valueFocus.animate().alpha(1f).setDuration(200).start();
            if (currentViewHolder != null)
                currentViewHolder.view.setSelected(true);
            if (nameCurrent != null) {
               action("select_item_value", nameCurrent.getId(), nameCurrent);
            } else {
                // Falls back to the first row and records its id as the static selectId.
                nameCurrent = currentList[0];
                SettingsTypeMenu.selectId = nameCurrent.getId();
                action("select_item_value", nameCurrent.getId(), nameCurrent);
                Log.i(TAG, "next_settings_value:"+ currentValue +" nameCurrent:"+(nameCurrent != null ? nameCurrent.getId():"null"));
            }
            if (currentList != null && currentList.length > 0) {
                action("select_settings_value", 1);
                if(verticalGrid!=null && verticalGrid.getVerticalGridView()!=null) {
                    int pos = verticalGrid.getVerticalGridView().getSelectedPosition();
                    showFocus(pos);
                }
            }
        } else {
            valueFocus.animate().alpha(0f).setDuration(0).start();
            background.animate().alpha(1f).setDuration(500).start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final int keyCode = event.getKeyCode();
        Log.i(TAG, ">keyCode: " + keyCode + " focus: " + isFocus + " getAction: " + event.getAction());
        boolean used = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
                    Log.i(TAG, "lostFocus");
                    focus(false);
                    // Clears the static selected id and deselects the row, then tells the menu
                    // which page was left.
                    SettingsTypeMenuId.selectId = 0;
                    background.animate().alpha(1f).setDuration(500).start();
                    if (currentViewHolder != null)
                        currentViewHolder.view.setSelected(false);
                    action("return_menu", currentValue);
                    // Removal is posted so it runs after this key dispatch has finished.
                    new Handler().postDelayed(this::fragmentHide, 0);
                    used = true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
                    focusRight();
                    used = true;
                }
                break;

            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus && GlobalVar.isEnter(event) && currentViewHolder != null && currentViewHolder.view.isFocused()) {
                    used = focusRight();
                }
                break;
        }

        return used || super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when focus moves into the property panel. Double-menu rows send
     * "set_value" and return false. Settings-type rows with nextItem move focus to the panel,
     * keyed by the row's key, when the panel exists, and send "show_back" 3 first for ids 802 and
     * 803. Without a panel they send "set_value" instead.
     */
    protected boolean focusRight() {
        boolean used = false;
        Log.i(TAG, "focusRight: " + new Gson().toJson(nameCurrent));
        if (nameCurrent instanceof SettingsSelectMenu.SettingsDoubleMenu) {
            action("set_value", currentValue, (SettingsSelectMenu.SettingsDoubleMenu) nameCurrent);
        } else if (nameCurrent instanceof SettingsTypeMenu) {
            SettingsTypeMenu menu = (SettingsTypeMenu) nameCurrent;
            Log.i(TAG, "SettingsMenu: " + new Gson().toJson(menu));
            if (menu.nextItem) {
                if (settingsPropertyFragment != null) {
                    if (nameCurrent.getId() == 802L ||
                            nameCurrent.getId() == 803L)
                        action("show_back", 3);

                    focus(false);
                    background.animate().cancel();
                    // The instant hide follows a cancel, so an unfinished fade from focus(false)
                    // cannot bring the background back.
                    background.animate().alpha(0f).setDuration(0).start();

                    settingsPropertyFragment.focus(menu.key);
                    used = true;
                } else {
                    action("set_value", currentValue, nameCurrent);
                }
            }
        }
        return used;
    }

    /**
     * Builds the parent-control rows. A value of 0 selects the first menu's id. Every menu except
     * 530 and 513 is wrapped in a RestrictionMenu, and those two are kept as they are.
     */
    protected void restrictions(long value) {
        SettingsTypeMenu[] menus = SettingsManager.parentControlMenu();

        if (value == 0)
            value = menus[0].id;

        List<DataObject> list = new ArrayList<>();
        for (SettingsTypeMenu item : menus)
            if (item.getId() != 530L && item.getId() != 513L)
                list.add(new RestrictionMenu(item, true, item.nextItem));
            else list.add(item);

        // Rows 104 high with 5 visible give 520 units, under the cap. Because currentValue is
        // already 502, the highlight is first set to 532×104, and the settings-page check after it
        // can still change that.
        setDataValue(list.toArray(new SettingsTypeMenu[0]), 104, value, true, 5);
    }


}
