/*
 * Shows the value column of a settings screen as a list, a moving highlight frame and, for some
 * entries, a child property panel. setData takes an action code and items, picks a mode (profile
 * list, parental restriction menu, SMS prompt or a plain list) and hands the items to
 * setDataValue, which fills the VerticalGrid and sizes the grid and the frame. onEvent reacts to
 * named events to move focus into the list, refresh items or feed the property panel, and
 * dispatchKeyEvent turns back, left and right keys into leaving the column or entering the panel.
 * setup must find the grid after inflation; until then setData does nothing.
 */
package ag.a24h._leanback.activities.fragments.settings.extend;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.SettingsPropertyFragment;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.property.ProfileSelect;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AlertImageDialog;
import ag.a24h.settings2.ParentControlFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.app.Activity;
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

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsValueFragment extends Base24hFragment {
    final static protected String TAG = SettingsValueFragment.class.getSimpleName();

    protected FrameLayout background;
    protected FrameLayout valueFocus;
    protected FrameLayout valueContent;
    /**
     * Holder of the last selected list item; its selected state is cleared when another item is
     * selected, and showFirstView refocuses it.
     */
    protected Presenter.ViewHolder currentViewHolder;
    /**
     * Action code last accepted by setData; it chooses the behaviour in onEvent and
     * dispatchKeyEvent and is sent with set_value and return_top actions.
     */
    protected long currentValue = 0;
    /**
     * Row height in unscaled units; the frame's Y offset is scaleVal(currentHeight * row index).
     */
    protected int currentHeight = 0;
    /**
     * Last item that was selected while focused, reported in focus_item metrics.
     */
    DataObject dataObject;
    /**
     * Last clicked Name or selected RestrictionMenu; its id decides whether DPAD_RIGHT moves into
     * the property panel.
     */
    protected DataObject nameCurrent;
    protected VerticalGrid verticalGrid;
    protected View valueList;
    /**
     * True while this column owns focus; back and left only return to the top menu when it is set.
     */
    protected boolean focus = false;
    /**
     * Metrics page key set when focus enters the column; focus_item and click events are sent only
     * while it equals the current page.
     */
    protected String key = "";
    protected String currentKey;
    /**
     * Row index chosen by the last setDataValue call; focusGrid restores it after first jumping to
     * row 0.
     */
    protected int select_position = 0;
    /**
     * Set once setDataValue gets a positive scroll count; it turns on the windowed frame position
     * in the selection listener.
     */
    protected boolean scrollSize = false;
    private FrameLayout sendSMS;
    protected Button sendSmsButton;
    protected SettingsPropertyFragment settingsPropertyFragment;

    /**
     * Replaces the property panel: hideValues drops any previous one, the container is emptied,
     * and a new one is added with a synchronous commit so it is attached before setData is called
     * on it.
     */
    protected void initFragment() {
        Log.i(TAG, "initFragment");
        hideValues();
        FrameLayout ly = mMainView.findViewById(R.id.property_container);
        ly.removeAllViews();

        settingsPropertyFragment = new SettingsPropertyFragment();
        if (getActivity() != null) {
            Log.i(TAG, "remove settingsPropertyFragment ");
            this.getChildFragmentManager().beginTransaction()
                    .add(R.id.property_container, settingsPropertyFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void detach() {
        super.detach();
        hideValues();
    }

    /**
     * Detaches the property panel and removes it; the reference is cleared only when an activity
     * is present, so with no activity the old panel stays referenced and is detached again next
     * time.
     */
    protected void hideValues() {
        Log.i(TAG, "hideFragment");
        if (settingsPropertyFragment != null) {
            Log.i(TAG, "hideFragment > settingsPropertyFragment");
            settingsPropertyFragment.detach();
            if( getActivity() != null ) {
                this.getChildFragmentManager().beginTransaction().remove(settingsPropertyFragment).commitNowAllowingStateLoss();
                settingsPropertyFragment = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The frame starts fully transparent and is faded in only when the list gets focus.
        mMainView = layoutInflater.inflate(R.layout.fragment_settings_value, viewGroup, false);

        valueList = mMainView.findViewById(R.id.valueList);
        background = mMainView.findViewById(R.id.background);
        valueFocus = mMainView.findViewById(R.id.value_focus);
        valueFocus.setAlpha(0);
        valueContent = mMainView.findViewById(R.id.value_content);

        // setup looks up the grid fragment inside the inflated layout, so it has to run after
        // inflation.
        init();
        setup();
        sendSMS = mMainView.findViewById(R.id.sendSMS);
        sendSmsButton = mMainView.findViewById(R.id.send_button);
        sendSmsButton.setOnClickListener(v -> onClick());

        // Keep focus on the button for down, up and right
        sendSmsButton.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down events for these three directions are consumed; left and back still
            // reach dispatchKeyEvent so the user can leave the prompt.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT))
                return true;

            return false;


        });


        return mMainView;
    }

    private void onClick() {
        sendPassword();
    }

    /**
     * Asks for a parental code by SMS and reports the outcome in one dialog created before the
     * request and shared by both callbacks. On success the server's result text is shown with
     * state false; on error the dialog appears only if the error carries a message, otherwise the
     * failure is silent apart from the metric.
     */
    protected void sendPassword() {
        Log.i(TAG, "sendPassword");
        Metrics.event("parent_control_send", 0);
        AlertImageDialog alertImageDialog = new AlertImageDialog((EventsActivity) getActivity());
        Users.parentalCode(new Users.SMSResult.load() {
            @Override
            public void onLoad(Users.SMSResult json) {
               Metrics.event("parent_control_send_ok", 0);
               alertImageDialog.setMessage(new Message( new Message.Error(json.result)));
               alertImageDialog.setState(false);
               alertImageDialog.show();
            }

            @Override
            public void onError(int code, Message error) {
                Metrics.event("parent_control_send_failed", 0);
                 if (error != null && error.error != null && error.error.message != null) {
                    alertImageDialog.setMessage(error);
                    alertImageDialog.setState(true);
                    alertImageDialog.show();
                }
            }
        });

    }




    @Override
    protected void onEvent(String eventName, long id, Intent intent) {
        super.onEvent(eventName, id, intent);
        switch (eventName) {
            // Forwards the selected restriction entry's id to the property panel, if one exists.
            case "select_item_value":
                if (settingsPropertyFragment != null) {
                    settingsPropertyFragment.setData(id);
                }
                break;
            case "update_value":
                // Refreshes only the row of the given id, then re-marks the holder found before
                // the refresh as selected after 100 ms; the id is cast to int for the lookup.
                DataObjectAdapter adapter = (DataObjectAdapter) verticalGrid.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemRangeChanged(adapter.getPosition(id), 1);
                    RecyclerView.ViewHolder viewHolder = verticalGrid.getVerticalGridView().findViewHolderForItemId((int) id);

                    new Handler().postDelayed(() -> {

                        if (viewHolder != null) {
                            viewHolder.itemView.setSelected(true);
                        }
                    }, 100);
                }
                break;
            case "showFirstView":
                if (currentViewHolder != null) {
                    currentViewHolder.view.requestFocus();
                    focus = true;
                }
                break;
            // Focus enters the column: the property panel is rebuilt if an entry is already
            // chosen, then a metrics page key is set and focus is placed according to the current
            // action code.
            case "next_settings_value":
                if (nameCurrent != null) {
                    initFragment();
                }
                focus = true;
                switch ((int) currentValue) {
                    case 505:
                        Metrics.pageIndex(key = "send_sms" + currentKey);
                        // The SMS prompt has no list, so focus goes to its container.
                        sendSMS.requestFocus();
                        break;
                    case 501:
                        Metrics.pageIndex(key = "profiles_default");
                        focusGrid();
                        if( dataObject != null )
                            Metrics.event("focus_item", dataObject.getId());
                        break;
                    case 502:
                        // The restriction menu also shows the frame, fades out the background and
                        // fires show_back before the grid is focused.
                        valueFocus.animate()
                                .alpha(1)
                                .setDuration(200)
                                .start();
                        Metrics.pageIndex(key = "settings_restrictions_parent_controls");
                        background.animate()
                                .alpha(0)
                                .setDuration(500)
                                .start();
                        action("show_back", 2);
                        focusGrid();
                        if( dataObject != null )
                            Metrics.event("focus_item", dataObject.getId());
                        break;
                    default:
                        Metrics.pageIndex(key = "value_" + currentKey);
                        focusGrid();
                        if( dataObject != null )
                            Metrics.event("focus_item", dataObject.getId());
                        break;
                }
                break;
            case "prev_settings_value":
                // Focus returns from the property panel: back is reported for the stored page key,
                // the frame reappears and the item with the given id is refocused if it is bound.
                Metrics.back(key);
                valueFocus.animate()
                        .alpha(1)
                        .setDuration(200)
                        .start();
                RecyclerView.ViewHolder viewHolder = verticalGrid.getVerticalGridView().findViewHolderForItemId((int) id);
                if (viewHolder != null) {
                    focus = true;
                    viewHolder.itemView.requestFocus();
                }
                break;

            case "set_value":
                // The whole list is redrawn after 10 ms and the clicked item is refocused after 20
                // ms, so the refocus runs after the redraw has been posted.
                DataObject obj = (DataObject) intent.getSerializableExtra("obj");
                new Handler().postDelayed(() -> {
                    ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();

                }, 10);
                if (obj != null) {
                    new Handler().postDelayed(() -> {
                        RecyclerView.ViewHolder viewHolder2 = verticalGrid.getVerticalGridView().findViewHolderForItemId(obj.getId());
                        if (viewHolder2 != null) {
                            viewHolder2.itemView.requestFocus();
                        }
                    }, 20);
                }
                break;
        }
    }

    /**
     * Does nothing unless the grid holds items. It jumps to row 0 and, 10 ms later, to
     * select_position; for a restriction menu the frame is not faded in here, because the
     * selection listener shows it when a focused RestrictionMenu is selected.
     */
    protected void focusGrid() {
        if (verticalGrid != null) {
            DataObjectAdapter verticalGridAdapter = (DataObjectAdapter) verticalGrid.getAdapter();
            if (verticalGridAdapter.size() > 0) {
                verticalGrid.getVerticalGridView().requestFocus();
                verticalGrid.getVerticalGridView().setSelectedPosition(0);
                Log.i(TAG, "focusGrid > setSelectedPosition: " + select_position);
                new Handler().postDelayed(() -> {
                    verticalGrid.getVerticalGridView().setSelectedPosition(select_position);
                }, 10);
                if (verticalGridAdapter.get(0) instanceof RestrictionMenu){
                    return;
                }
                Log.i(TAG, "focusGrid > setSelectedPosition: y:" + valueFocus.getTranslationY());
                valueFocus.animate()
                        .alpha(1)
                        .setDuration(200)
                        .start();
            }
        }
    }

    /**
     * Wires selection and click handling on the grid fragment found in the layout and lets the
     * grid wrap its content, centred vertically, until setDataValue gives it a height.
     */
    protected void setup() {
        verticalGrid = (VerticalGrid) getChildFragmentManager()
                .findFragmentById(R.id.valueList);

        if( verticalGrid != null ) {
            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, itemData, rowViewHolder, row) -> {
                int select = 0;

                // The frame moves only after a first holder has been recorded, so the first
                // selection after loading leaves the offset set by setDataValue.
                if (currentViewHolder != null) {
                    int count = verticalGrid.getAdapter().size();
                    if (itemData != null) {
                        select = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(((DataObject)itemData).getId());
                        Log.i(TAG, "setOnItemViewSelectedListener: " + select);
                        // Keep the focus frame inside the visible window of a scrolling list
                        if (scrollSize && count > 5) {
                            int top = 2;
                            if (select < 2) {
                                top = select;
                            }
                            if ((select + 2) >= count) {
                                select = 5 - count + select;
                            } else {
                                select = top;
                            }
                        }
                        valueFocus.animate()
                                .translationY(GlobalVar.scaleVal(currentHeight * select))
                                .setDuration(200)
                                .start();
                        // Clears the selected state on the previous holder before it is replaced
                        // below.
                        currentViewHolder.view.setSelected(false);
                    }
                }
                if (itemViewHolder != null) {
                    currentViewHolder = itemViewHolder;
                    // Selected state and the focus_item metric apply only when the item really has
                    // focus, not when the grid moves its selection without focus.
                    if (itemViewHolder.view.isFocused()) {
                        currentViewHolder.view.setSelected(true);
                        if( itemData instanceof DataObject ) {
                            dataObject = (DataObject) itemData;
                            if( key.equals( Metrics.getCurrentPage())) {
                                Metrics.event("focus_item", dataObject.getId());
                            }
                        }
                    }
                    // A focused restriction entry shows the frame if hidden and fires
                    // select_item_value with its id, the event that onEvent passes on to the
                    // property panel.
                    if (itemData instanceof RestrictionMenu) {
                        nameCurrent = (RestrictionMenu) itemData;
                        if (itemViewHolder.view.isFocused()) {
                            if (valueFocus.getAlpha() == 0.0f) {
                                valueFocus.animate()
                                        .alpha(1)
                                        .setDuration(200)
                                        .start();
                            }
                            action("select_item_value", nameCurrent.getId(), nameCurrent);
                        }
                    }
                }
            });
            // Each click sends set_value with the current action code and the clicked item; only
            // Name clicks also send a click metric, and only when a key is known and the page
            // matches.
            verticalGrid.setOnItemViewClickedListener((itemViewHolder, itemData, rowViewHolder, row) -> {
                if( itemData instanceof Name) {
                    nameCurrent = (Name) itemData;
                    action("set_value", currentValue, (Name)itemData);
                    if(currentKey != null && key.equals( Metrics.getCurrentPage ())) {
                        Metrics.event("click_" + currentKey, nameCurrent.getId());
                    }
                }
                if (itemData instanceof RestrictionMenu) {
                    nameCurrent = (RestrictionMenu) itemData;
                    action("set_value", currentValue, (RestrictionMenu) itemData);
                }

                if (itemData instanceof Profiles) {
                    action("set_value", currentValue, (Profiles) itemData);
                }
            });
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            verticalGrid.getVerticalGridView().setLayoutParams(params);
        }
    }

    /**
     * Loads a new value list for the given action code; select_id is the id to preselect.
     */
    public void setData(long action, String key, DataObject[] objs, long select_id) {

        // Calls before setup has found the grid are ignored.
        if (verticalGrid == null ) return;
         // Repeating the same action only resets the selection to the top, except for 502, which
         // is rebuilt on every call.
         if (currentValue == action && currentValue != 502) {
            verticalGrid.setSelectedPositionQuick(0);
            return;
        }
        currentKey = key;
        Log.i(TAG, "setData:" + action);
        // objs is read here without a null check, so callers must pass an array, possibly empty.
        if ( objs.length > 0 )  Log.i(TAG, "setData: " + action + "class: " + objs[0].getClass());

        currentValue = action;

        // The grid is made transparent and faded in over 300 ms so each new list appears
        // gradually.
        verticalGrid.getVerticalGridView().setAlpha(0);
        verticalGrid.getVerticalGridView().animate()
                .setDuration(300)
                .alpha(1)
                .start();

        switch ((int) action) {
            case 501:
                sendSMS.setVisibility(View.GONE);
                profiles();
                break;
            case 502:
                sendSMS.setVisibility(View.GONE);
                // The restriction menu is built 100 ms later and ignores objs; profiles() also
                // ignores objs and loads its own data.
                new Handler().postDelayed(() -> restrictions(select_id), 100);
                break;
            case 505:
                // The SMS prompt hides the list and shows the user's phone through a mask; with no
                // user the masked value is built from an empty string.
                mMainView.findViewById(R.id.valueList).setVisibility(View.GONE);
                sendSMS.setVisibility(View.VISIBLE);
                TextView sendSMSTextView = mMainView.findViewById(R.id.exit_question);
                String phone =  GlobalVar.maskedText(getString(R.string.phone_mask_text), Users.user == null ? "":Users.user.phone, '0');
                sendSMSTextView.setText(getString(R.string.send_SMS, phone ));
                break;
            case 607:
                sendSMS.setVisibility(View.GONE);
                // Rows of 76 with no 600 cap and no scroll window.
                setDataValue(objs, 76, select_id, false, 0);
                break;
            default:
                sendSMS.setVisibility(View.GONE);
                setDataValue(objs, 60, select_id);
                break;
        }
    }

    /**
     * Builds the parental menu from ParentControlFragment.baseMenu, preselecting its first entry
     * when select_id is 0. Guests do not get entry 505; entries 511 and 505 are built with true
     * and the rest with the stored restrictions preference. Rows are 80 high with the 600 cap.
     */
    protected void restrictions(long select_id) {
        initFragment();
        SettingsTypeMenu[] menu = ParentControlFragment.baseMenu();
        if (select_id == 0) select_id = menu[0].id;
        boolean toggleRestrictions = GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls", false);
        boolean guest = Users.user != null && Users.user.is_guest;
        List<RestrictionMenu> param = new ArrayList<>();
        // choose parameters
        for (SettingsTypeMenu item : menu) {
            if (guest && item.getId() == 505 ) continue ;
            if (item.getId() == 511 ||  item.getId() == 505) {
                param.add(new RestrictionMenu(item, true));
            } else {
                param.add(new RestrictionMenu(item, toggleRestrictions));
            }
        }
        setDataValue((RestrictionMenu[]) param.toArray(new RestrictionMenu[0]), 80, select_id);
    }

    protected void setDataValue(DataObject[] objs, int height, long select_id) {
        setDataValue(objs, height, select_id, true, 0);
    }
    /**
     * Fills the grid and sizes it. The frame's size depends on the first item's type,
     * ProfileSelect overriding the other sizes. The grid and content height is min(count, scroll)
     * rows when scroll is positive, otherwise all rows, capped when limited. Null or empty input
     * only clears the adapter and leaves sizes unchanged.
     */
    protected void setDataValue(DataObject[] objs, int height, long select_id, boolean limited, int scroll) {
        Log.i(TAG, "setDataValue:" + select_id + " heightItem: " + height);
        if (objs != null && objs.length > 0) {

            if (objs[0] instanceof RestrictionMenu ){

                valueFocus.getLayoutParams().height = GlobalVar .scaleVal(71);
                valueFocus.getLayoutParams().width  = GlobalVar .scaleVal(435);
            } else {
                valueFocus.getLayoutParams().height = GlobalVar .scaleVal(57);
                valueFocus.getLayoutParams().width  = GlobalVar .scaleVal(414);
            }

            if (objs[0] instanceof ProfileSelect){
                valueFocus.getLayoutParams().height = GlobalVar .scaleVal(96);
                valueFocus.getLayoutParams().width  = GlobalVar .scaleVal(524);
            }



            currentHeight = height;

            ((DataObjectAdapter) verticalGrid.getAdapter()).setData(objs);


            // The frame is placed on the preselected row at once and the grid is scrolled there,
            // before any selection callback fires.
            int select = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(select_id);
            select_position = select;
            valueFocus.setTranslationY(GlobalVar.scaleVal(currentHeight * select));
            verticalGrid.setSelectedPosition(select);
            verticalGrid.getVerticalGridView().scrollToPosition(select);

            int maximum;
            int size = objs.length;

            // Profiles use scroll 5, so seven items of height 104 give maximum 5 and a height of
            // 520.
            if( scroll > 0 ) {
                scrollSize = true;
                maximum = size > scroll ? scroll : size;
            } else {
                maximum = size;
            }


            int sizeH = maximum * height;
            // The cap rounds to whole rows: 12 rows of 60 give 720, then round(600 / 60) * 60 =
            // 600; 9 rows of 80 give 720, then round(7.5) * 80 = 640.
            if (limited && sizeH >= 600)
                sizeH = Math.round(600.0f / height) * height;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = GlobalVar.scaleVal(sizeH);
            params.gravity = Gravity.CENTER;
            verticalGrid.getVerticalGridView().setLayoutParams(params);

            // The content container takes the same height so the frame and the list share one
            // vertical frame.
            params = (FrameLayout.LayoutParams) valueContent.getLayoutParams();
            params.height = GlobalVar.scaleVal(sizeH);
            params.gravity = Gravity.CENTER_VERTICAL;
            valueContent.setLayoutParams(params);

            if (valueList != null) {
                valueList.setVisibility(View.VISIBLE);
            }
        } else {
            ((DataObjectAdapter) verticalGrid.getAdapter()).setData(objs);
        }

    }


    /**
     * Loads the profiles asynchronously and shows them with two extra choices. The preselected
     * choice is id -2 when both autologin and autosave are on, otherwise -1; with autologin on,
     * autosave off and a current device profile, that profile is preselected instead.
     */
    protected void profiles() {
        boolean autologin = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
        boolean autosave = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);
        String autologin_id = "";
        if (autologin && autosave)
            autologin_id = "-2";
        else
            autologin_id = "-1";

        final String profile_id_str = autologin_id;
        Profiles.list(new Profiles.LoadProfiles() {
            @Override
            public void onLoad(Profiles[] items) {
                items = profilesSelect(items);
                List<ProfileSelect> param = new ArrayList<>();
                long select_id = 0;
                for (Profiles item : items) {
                    param.add(new ProfileSelect(item));
                    if (item.id.equals(profile_id_str)) {
                        select_id = item.getId();
                    }
                }
                ProfileSelect.setProfileSelectsList((ProfileSelect[]) param.toArray(new ProfileSelect[0]));

                ProfileSelect.setCurrent((autologin && !autosave && Device.device != null && Device.device.currentProfile() != null) ? Device.device.currentProfile().getId() : select_id);
                Log.i(TAG, "ProfileSelect.setCurrent:" + ProfileSelect.currentObject());
                // The response can arrive after the user has moved to another entry, so the list
                // is shown only while action 501 is still current; errors are ignored.
                if( currentValue == 501 ) {
                    setDataValue(ProfileSelect.getProfilesList(), 104, ProfileSelect.currentObject(), false, 5);
                }
            }

            @Override
            public void onError(int code, Message error) {
            }
        });

    }

    /**
     * Returns a copy of the loaded profiles with two entries appended, ids -1 and -2, whose names
     * and nested profile ids match those used for preselection in profiles().
     */
    protected Profiles[] profilesSelect(Profiles[] items) {

        List<Profiles> list = new ArrayList<Profiles>(Arrays.asList(items));

        Profiles prof_item = new Profiles();
        prof_item.id = "-1";
        prof_item.name = getResources().getString(R.string.settings_restrictions_autologin_no);
        prof_item.profile = new Profiles.Profile();
        prof_item.profile.id = -1;
        prof_item.profile.name = getResources().getString(R.string.settings_restrictions_autologin_no);
        list.add(prof_item);

        prof_item = new Profiles();
        prof_item.id = "-2";
        prof_item.name = getResources().getString(R.string.settings_restrictions_autologin_last);
        prof_item.profile = new Profiles.Profile();
        prof_item.profile.id = -2;
        prof_item.profile.name = getResources().getString(R.string.settings_restrictions_autologin_last);
        list.add(prof_item);

        return list.toArray(new Profiles[0]);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            res = false;
            // For action 101, a key press while btnPlay has focus moves focus into the grid and
            // shows the frame.
            if (currentValue == 101) {
                Activity activity = getActivity();
                Log.i(TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode() + " controls: " + ((activity == null) ? "" : activity.getCurrentFocus()));
                if (activity != null) {
                    View view = activity.getCurrentFocus();
                    if (view != null && R.id.btnPlay == view.getId()) {
                        if (verticalGrid != null && verticalGrid.getVerticalGridView() != null) {

                            verticalGrid.getVerticalGridView().requestFocus();


                            valueFocus.animate()
                                    .alpha(1)
                                    .setDuration(200)
                                    .start();
                            focus = true;
                        }
                    }
                }
            }

            int keyCode = event.getKeyCode();

            switch (keyCode) {
                // With focus in this column, back or left returns to the top menu: hideValues is
                // posted instead of run at once, return_top carries the action code, the frame
                // vanishes and the background fades back. Without focus the key goes to the base
                // class.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (focus) {
                        new Handler().postDelayed(this::hideValues, 0);
                        action("return_top", currentValue);
                        valueFocus.animate()
                                .alpha(0)
                                .setDuration(0)
                                .start();
                        background.animate()
                                .alpha(1)
                                .setDuration(500)
                                .start();
                        res = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Only entries 514, 523 and 505 with a live property panel let focus move
                    // right; the panel's focus result decides whether the key is consumed, and
                    // this column gives up focus only when the panel took it.
                    if (settingsPropertyFragment != null && nameCurrent != null && (nameCurrent.getId() == 514 || nameCurrent.getId() == 523 || nameCurrent.getId() == 505)) {
                        valueFocus.animate()
                                .alpha(0)
                                .setDuration(200)
                                .start();
                        res = false;
                        if (nameCurrent instanceof SettingsMenu) {
                            res = settingsPropertyFragment.focus(((SettingsMenu) nameCurrent).key);
                        } else if (nameCurrent instanceof RestrictionMenu) {
                            res = settingsPropertyFragment.focus(((RestrictionMenu) nameCurrent).key);
                        } else if (nameCurrent instanceof SettingsTypeMenu) {
                            res = settingsPropertyFragment.focus(((SettingsTypeMenu) nameCurrent).key);
                        }
                        focus = !res;
                    } else {
                        // For any other entry right is consumed so focus cannot leave the list.
                        res = true;
                    }
                    break;

                default:
                    res = false;
            }
            Log.i(TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode() + " res: " + res);
        }
        // Keys handled above stop here; the rest go to the base class.
        if (res) return true;

        if (super.dispatchKeyEvent(event)) return true;

        return false;
    }

    @Override
    public void onDestroy(){
        // Adds nothing to the base teardown but a log line.
        super.onDestroy();
        Log.i(TAG, "onDestroy");

    }
}
