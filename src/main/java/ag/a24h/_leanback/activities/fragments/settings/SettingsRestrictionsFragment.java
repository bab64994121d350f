/*
 * Runs the restrictions settings page: a vertical grid of menu rows, a highlight frame that slides
 * to the selected row, and a child value panel listing choices for the chosen row. onCreateView
 * inflates the layout and calls setup, which loads the menu and sizes the grid; after that, string
 * events arriving in onEvent drive focus, selection and value changes. Picking a row fills the
 * value panel through selectSettingsItem, and a chosen value comes back as a "set_value" event to
 * setValue, which stores it and redraws that row. Restriction toggles go through setRestriction,
 * and switching one off may first ask for the parental code in changeValue; changePassword and
 * newPassword chain two dialogs to replace that code.
 */
package ag.a24h._leanback.activities.fragments.settings;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.extend.SettingsSecondFragment;
import ag.a24h._leanback.activities.fragments.settings.extend.SettingsValueFragment;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.DisplayFormat;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.TimeOut;
import ag.a24h.api.models.system.property.AutoPlayback;
import ag.a24h.api.models.system.property.AutoStart;
import ag.a24h.api.models.system.property.OnlyTV;
import ag.a24h.api.models.system.property.ProfileSelect;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.PasswordDialog;
import ag.a24h.settings2.RestrictionsFragment;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import es.dmoral.toasty.Toasty;

public class SettingsRestrictionsFragment extends SettingsSecondFragment {
    /**
     * restrictionFocus is the highlight frame moved under the selected row; restrictionContent is
     * the container whose height is matched to the grid.
     */
    protected FrameLayout restrictionFocus, restrictionContent;
    protected SettingsMenu[] settingsMenu;
    /**
     * Holds the row that was selected before the latest selection change, so it can be deselected.
     */
    protected Presenter.ViewHolder currentViewHolderOld;
    /**
     * Created on demand by initFragment and set back to null by hideValues, so the next selection
     * builds a new panel.
     */
    protected SettingsValueFragment settingsValueFragment;
    /**
     * Counts wrong old-code entries in changePassword and is sent as the value of each
     * "password_error" metrics event.
     */
    protected int password_error = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The highlight starts fully transparent and only becomes visible on "return_top" or
        // "focus_second".
        mMainView = inflater.inflate(R.layout.fragment_settings_restrictions, container, false);
        restrictionFocus = (FrameLayout) mMainView.findViewById(R.id.restriction_focus);
        restrictionFocus.setAlpha(0f);
        restrictionContent = (FrameLayout) mMainView.findViewById(R.id.restriction_content);

        // init runs before setup because setup looks up the grid fragment inside the view inflated
        // here.
        init();
        setup();
        return mMainView;
    }

    @Override
    protected void metricsFocusCurrent(){
        // Sends focus metrics only while the metrics page is the one for settings page 5, so focus
        // changes seen while another page is tracked are not reported.
        if( Settings2Activity.getPage(5).statName.equals(Metrics.getCurrentPage()) )
            super.metricsFocusCurrent();
    }
    protected void setup(){
        // Forces row 0 to a select type and row 1 to a checkbox type, so the menu must have at
        // least two entries; the fifth row, if present, loses its description.
        settingsMenu = RestrictionsFragment.getMenu();
        settingsMenu[0].type = SettingsTypeMenu.MenuType.SELECT;
        settingsMenu[1].type = SettingsTypeMenu.MenuType.CHECKBOX;
        if( settingsMenu.length > 4 ) {
            settingsMenu[4].description = "";
        }
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.menuList);
        if (verticalGrid != null) {
            // Each selection moves the highlight, moves the selected state from the old row to the
            // new one, and records the current menu item.
            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (itemViewHolder.view != null && itemViewHolder.view.isFocused())
                    focus(true);
                if(item != null) {
                    int pos = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(((DataObject) item).getId());
                    // The highlight moves by 106 units per row before scaling, for example
                    // position 2 gives 212.
                    restrictionFocus.animate().translationY(GlobalVar.scaleVal(pos * 106)).setDuration(200).start();
                }
                currentViewHolderOld = currentViewHolder;
                if(currentViewHolderOld != null) {
                    currentViewHolderOld.view.setSelected(false);
                }
                // The new row is marked selected only when it actually has focus, so selection
                // changes made in code without focus leave every row unselected.
                currentViewHolder = itemViewHolder;
                if(currentViewHolder.view != null && currentViewHolder.view.isFocused()) {
                    if(currentViewHolderOld != null)
                        currentViewHolderOld.view.setSelected(false);
                    currentViewHolder.view.setSelected(true);
                }
                if(item instanceof SettingsTypeMenu) {
                    settingsTypeMenuCurrent = (SettingsTypeMenu) item;
                    // The item-selected event and the metrics are raised only for a focused row.
                    if(itemViewHolder.view != null && itemViewHolder.view.isFocused()) {
                        action("select_settings_item", settingsTypeMenuCurrent.getId(), settingsTypeMenuCurrent);
                        metricsFocusCurrent();
                    }
                }

            });
            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            });

            Log.i(TAG, "show_main_loader:dialog");
            ((DataObjectAdapter)verticalGrid.getAdapter()).setData(settingsMenu);
            // Each row takes 108 units plus 4 in total, so five rows give 5 * 108 + 4 = 544 before
            // scaling; restrictionContent gets the same height so both stay centred together.
            verticalGrid.getVerticalGridView().getLayoutParams().height = GlobalVar.scaleVal(settingsMenu.length*108 + 4);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            verticalGrid.getVerticalGridView().setLayoutParams(params);

            params = (FrameLayout.LayoutParams) restrictionContent.getLayoutParams();
            params.height = GlobalVar.scaleVal(settingsMenu.length*108 + 4);
            params.gravity = Gravity.CENTER_VERTICAL;
            restrictionContent.setLayoutParams(params);
        }
    }
    /**
     * Shifts the grid sideways to match the page depth: page 0 puts it back at 0, pages 1 and 2
     * move it 70 scaled units right, and any other value leaves it where the cancelled animation
     * stopped.
     */
    protected void showBack(int page){
        if(verticalGrid == null || verticalGrid.getVerticalGridView() == null)
            return;
        verticalGrid.getVerticalGridView().animate().cancel();
        switch (page) {
            case 0:
                verticalGrid.getVerticalGridView().animate().translationX(GlobalVar.scaleVal(0)).setDuration(100).start();
                break;
            case 1:
            case 2:
                verticalGrid.getVerticalGridView().animate().translationX(GlobalVar.scaleVal(70)).setDuration(100).start();
                break;
        }
    }

    @Override
    protected void onEvent(String type, long id, Intent intent) {
        super.onEvent(type, id, intent);
        switch (type){
            // The event id is the menu row id and the "obj" extra is the chosen value; both are
            // passed on to setValue.
            case "set_value":
                setValue((int)id, (DataObject) intent.getSerializableExtra("obj"));
                break;
            case "return_settings":
                // Leaving the page hides the highlight, clears the row selection, jumps the grid
                // back to the top and removes the value panel.
                restrictionFocus.animate().alpha(0f).setDuration(200).start();

                if(currentViewHolder != null )
                    currentViewHolder.view.setSelected(false);
                if(verticalGrid != null) {
                    verticalGrid.setSelectedPositionQuick(0);
                }
                // Deselects again 10 ms later and drops the holder, which also covers a holder set
                // by the selection listener after the jump to position 0.
                new Handler().postDelayed(()->{
                    if(currentViewHolder != null)
                        currentViewHolder.view.setSelected(false);
                    currentViewHolder = null;
                }, 10);
                hideValues();
                break;
            case "select_first":
                isFocus = false;
                if(currentViewHolder != null && currentViewHolder.view != null)
                    currentViewHolder.view.setSelected(false);
                break;
            case "show_back":
               showBack((int)id);
                break;
            case "return_top":
                restrictionFocus.animate().alpha(1f).setDuration(200).start();
                // Returning here makes this page the current metrics page again if another page
                // was tracked.
                String page = Settings2Activity.getPage(5).statName;
                if(!Metrics.getCurrentPage().equals(page))
                    Metrics.back(page);
                // Refocuses the row whose id came with the event, then shifts the grid to depth 1.
                returnTop(id);
                action("show_back", 1L);
                isFocus = true;
                break;
            case "focus_second":
                if(verticalGrid != null) {
                    restrictionFocus.animate().alpha(1f).setDuration(200).start();
                    // Focus moves into the grid at row 0, but no row is marked selected until the
                    // listener sees a focused row.
                    verticalGrid.getVerticalGridView().requestFocus();
                    verticalGrid.setSelectedPosition(0);
                    if(currentViewHolder != null && currentViewHolder.view != null)
                        currentViewHolder.view.setSelected(false);
                    Metrics.pageIndex(Settings2Activity.getPage(5).statName);
                    focus(true);
                    metricsFocusCurrent();
                }
                break;
            case "select_second":
                action("select_settings_item", settingsTypeMenuCurrent.getId(), settingsTypeMenuCurrent);
                if(id == 1)
                    focusPosition(0, 0);
                break;
            case "focus_item":
                DataObject item =(DataObject) intent.getSerializableExtra("obj");
                if(item != null)
                    focus(settingsTypeMenuCurrent != null && settingsTypeMenuCurrent.equals(item));
                break;
            case "select_settings_item":
                // obj and current are read from the same extra, one as a plain object for the
                // value panel and one as a menu item for its id.
                DataObject obj =(DataObject) intent.getSerializableExtra("obj");
                SettingsTypeMenu current = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (current != null)
                    (new Handler()).postDelayed(()->{
                        if (settingsTypeMenuCurrent != null && current.id == settingsTypeMenuCurrent.id)
                            selectSettingsItem(current, obj);
                    }, 200);
                break;
            case "select_settings_second":
                DataObject selected = (DataObject) intent.getSerializableExtra("obj");
                // Id 0 drops focus from this page; any other id refreshes the value panel right
                // away, falling back to the first grid entry when no row has been selected yet.
                if(id == 0) {
                    isFocus = false;
                }else {
                    if(settingsTypeMenuCurrent != null) {
                        action("select_settings_item", settingsTypeMenuCurrent.getId(), settingsTypeMenuCurrent);
                    }
                    if(verticalGrid != null) {
                        if(settingsTypeMenuCurrent == null) {
                            settingsTypeMenuCurrent = (SettingsTypeMenu) (verticalGrid.getAdapter()).get(0);
                            verticalGrid.setSelectedPosition(0);
                        }
                        selectSettingsItem(settingsTypeMenuCurrent, selected);
                    }
                }
                break;
            case "next_settings_value":
                // Moving into the value panel hides the highlight but keeps the current row marked
                // selected.
                restrictionFocus.animate().alpha(0f).setDuration(200).start();
                if(currentViewHolder != null && currentViewHolder.view != null )
                    currentViewHolder.view.setSelected(true);
                break;
        }

    }
    protected void initFragment(){
        Log.i(TAG, "settingsValueFragment: " + settingsValueFragment);
        // The panel is created once and reused; it is attached to valueContent only when an
        // activity is present.
        if (settingsValueFragment == null){
            settingsValueFragment = new SettingsValueFragment();
            if(getActivity() != null){
                getChildFragmentManager().beginTransaction()
                        .add(R.id.valueContent, settingsValueFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void selectSettingsItem(SettingsTypeMenu item, DataObject obj){
        if(getActivity() == null)
            return;
        initFragment();
        // Each case passes the row id, its key, the list of choices and the id of the choice now
        // in effect; row 102 is filled only while a current stream type exists.
        switch (item.id){
            case 101:
                settingsValueFragment.setData(item.id, item.key,  AutoPlayback.getAutoPlaybackList(), AutoPlayback.currentObject().getId());
                break;
            case 103:
                settingsValueFragment.setData(item.id, item.key, DisplayFormat.getList(), DisplayFormat.displayType().getId());
                break;
            case 104:
                settingsValueFragment.setData(item.id, item.key, TimeOut.getTimeoutList(), TimeOut.current());
                break;
            case 504:
                settingsValueFragment.setData(item.id, item.key, AutoStart.getStateList(), AutoStart.currentObject().getId());
                break;
            case 503:
                settingsValueFragment.setData(item.id, item.key, OnlyTV.getStateList(), OnlyTV.currentObject().getId());
                break;
            case 102:
                if(Stream.StreamType.current() != null)
                    settingsValueFragment.setData(item.id, item.key, Stream.StreamType.getStreamList(), Stream.StreamType.currentType());
                break;
            default:
                // Any other row gets an empty choice list, and its current id is taken from obj
                // unless obj is null or a menu entry, giving 0 in those cases.
                settingsValueFragment.setData(item.id, "", new Name[0], obj == null || obj instanceof SettingsMenu ? 0 : obj.getId());
        }
    }
    public void setValue(int id, DataObject object){
        if(getActivity() == null)
            return;
        initFragment();
        // The row position is found before the value changes, so that row alone is redrawn at the
        // end.
        int pos = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(id);
        switch (id){
            case 101:
                AutoPlayback.set((int)object.getId());
                break;
            case 103:
                DisplayFormat.setDisplayFormat(object.getId());
                break;
            case 104:
                TimeOut.setValue(object.getId());
                break;
            case 504:
                // These two rows use id 0 for on, so choosing the entry with id 0 calls set(true)
                // and any other id calls set(false).
                AutoStart.set(object.getId() == 0);
                break;
            case 503:
                OnlyTV.set(object.getId() == 0);
                break;
            case 102:
                Stream.setStreamType(object.getId());
                break;
            case 501:
                // Row 501 is ignored unless the chosen object is a profile.
                if(object instanceof Profiles)
                    ProfileSelect.set((Profiles) object);
                break;
            case 502:
                setRestriction((RestrictionMenu) object, pos);
                break;
        }
        verticalGrid.getAdapter().notifyItemRangeChanged(pos, 1);
    }
    protected void setRestriction(RestrictionMenu object, int pos){
        int id = (int) object.getId();
        Log.i(TAG, "setRestriction: "+id);
        // Turning a restriction off requires the parental code; turning it on does not
        switch (id){
            case 521:
                // When the access flag is already set, the change runs later inside changeValue,
                // so the runnable redraws the row itself; the redraw at the end of setValue has
                // already happened by then.
                if(GlobalVar.GlobalVars().getPrefBoolean("settingsAccess")) {
                    changeValue(()->{
                        GlobalVar.GlobalVars().setPrefBoolean("settingsAccess", false);
                        selectSettingsItem(settingsMenu[pos],object);
                        verticalGrid.getAdapter().notifyItemRangeChanged(pos, 1);
                    });
                    return;
                }else
                    GlobalVar.GlobalVars().setPrefBoolean("settingsAccess", true);
                break;
            case 522:
                if(GlobalVar.GlobalVars().getPrefBoolean("ageAccess")) {
                    changeValue(()->{
                        GlobalVar.GlobalVars().setPrefBoolean("ageAccess", false);
                        selectSettingsItem(settingsMenu[pos],object);
                        verticalGrid.getAdapter().notifyItemRangeChanged(pos, 1);
                    });
                    return;
                }else
                    GlobalVar.GlobalVars().setPrefBoolean("ageAccess", true);
                break;
            case 523:
                // Row 523 moves the age setting to its next value with no code check.
                AgeTime.next_value();
                break;
            case 513:
                changePassword();
                break;
            case 511:
                // Both branches refresh the value panel and redraw the row; the clearing branch
                // does so only after changeValue runs the runnable.
                if(GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls")) {
                    changeValue(()->{
                        GlobalVar.GlobalVars().setPrefBoolean("settings_restrictions_parent_controls", false);
                        selectSettingsItem(settingsMenu[pos],object);
                        verticalGrid.getAdapter().notifyItemRangeChanged(pos, 1);
                    });
                    return;
                }else {
                    GlobalVar.GlobalVars().setPrefBoolean("settings_restrictions_parent_controls", true);
                    selectSettingsItem(settingsMenu[pos], object);
                    verticalGrid.getAdapter().notifyItemRangeChanged(pos, 1);
                }
                break;
            default:
                break;
        }
    }
    protected void changeValue(Runnable run){
        // With no parental code set, the change runs after 100 ms without a dialog; with one, it
        // runs only after the right code is entered, and cancelling leaves the setting as it was.
        if(Users.HasParentCode()) {
            Log.i(TAG, "changeValue: parental code required");
            PasswordDialog dialog = new PasswordDialog((EventsActivity) getActivity());
            dialog.setTitle(getString(R.string.password_enter_title_dialog));
            dialog.setPasswordDialogListener(new PasswordDialog.PasswordDialogListener() {
                public void cancel() {
                }

                public boolean onEnter(String code) {
                    // A missing user counts as a wrong code.
                    boolean result = Users.user != null && code.equals(Users.user.parental_code);
                    if (!result) {
                        GlobalVar.GlobalVars().error(new Message(getString(R.string.settings_password_error)), 4L);
                        if (getActivity() != null)
                            Toasty.error(getActivity(), getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                        // A wrong code reports the error, shows a toast and clears the input,
                        // leaving the dialog open for another try.
                        dialog.setValue("");
                    } else {
                        dialog.dismiss();
                        (new Handler()).postDelayed(run, 100);
                    }
                    return result;
                }
            });
            dialog.show();
        }else
            (new Handler()).postDelayed(run, 100);
    }
    /**
     * First of two dialogs: the old parental code must match before newPassword opens 100 ms after
     * this dialog closes.
     */
    protected void changePassword(){
        Log.i(TAG, "changePassword:");
        Metrics.pageIndex("password_dialog");
        PasswordDialog dialog = new PasswordDialog((EventsActivity) getActivity());
        dialog.setTitle(getString(R.string.old_password_enter_title_dialog));
        dialog.setPasswordDialogListener(new PasswordDialog.PasswordDialogListener() {
            public boolean onEnter(String code) {
                boolean result = code.equals(Users.user.parental_code);
                if(!result){
                    GlobalVar.GlobalVars().error(new Message(getString(R.string.settings_password_error)), 4L);
                    if(getActivity() != null) {
                        // The error counter goes up only when an activity is present, so it counts
                        // the wrong entries that also show a toast.
                        Metrics.event("password_error",password_error++);
                        Toasty.error(getActivity(), getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                    }
                    dialog.setValue("");
                }else {
                    Metrics.event("password_ok", 0L);
                    dialog.dismiss();
                    (new Handler()).postDelayed(() -> {
                        newPassword();
                    }, 100);
                }
                return result;
            }
            public void cancel() {
                // Cancelling returns metrics to the previous page.
                Metrics.backLast();
            }
        });
        dialog.show();
    }
    protected void newPassword(){
        Metrics.pageIndex("password_dialog_new");
        PasswordDialog dialog = new PasswordDialog((EventsActivity) getActivity());
        dialog.setTitle(getString(R.string.new_password_enter_title_dialog));
        dialog.setPasswordDialogListener(new PasswordDialog.PasswordDialogListener() {
            public boolean onEnter(String code) {
                // The value returned to the dialog says whether the entered code equals the old
                // one, while the new code is sent to the server either way.
                boolean result = code.equals(Users.user.parental_code);
                Metrics.event("password_change");
                // The dialog is closed only when the server accepts the new code; on error it
                // stays open and the error is reported.
                Users.user.parentalCode(code, new Users.UserLoad() {
                    @Override
                    public void onLoad(Users user) {
                        Metrics.event("password_change_ok");
                        if(getActivity() != null)
                            Toasty.info(getActivity(), getString(R.string.settings_password_changed), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        Metrics.back("settings_restrictions_parent_controls");
                    }

                    @Override
                    public void onError(int code, Message e) {
                        Metrics.event("password_change_error");
                        GlobalVar.GlobalVars().error(e, 2L);
                        Metrics.back("settings_restrictions_parent_controls");
                    }
                });
                return result;
            }
            public void cancel() {
                Metrics.back("settings_restrictions_parent_controls");
            }
        });
        dialog.show();
    }
    protected void returnTop(long id){
        if(verticalGrid == null)
            return;
        // A position of -1 means the id is not in the grid, and focus is then left unchanged.
        int pos = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(id);
        if(pos != -1)
            focusPosition(pos, 0);
    }

    @Override
    public void detach(){
        super.detach();
        if(settingsValueFragment != null)
            settingsValueFragment.detach();
    }
    protected void hideValues(){
        Log.i(TAG, "hideValues: " + settingsValueFragment);
        if( settingsValueFragment != null) {
            settingsValueFragment.detach();
            if (getActivity() != null) {
                // The removal is committed at once, so a panel created right after by initFragment
                // is not added while the old one is still attached.
                getChildFragmentManager().beginTransaction()
                        .remove(settingsValueFragment)
                        .commitNowAllowingStateLoss();
                settingsValueFragment = null;
            }
        }
    }
}
