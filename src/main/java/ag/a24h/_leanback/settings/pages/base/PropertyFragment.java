/*
 * Shows the value panel of a TV settings screen. setData takes a numeric settings key and either
 * fills a VerticalGrid with interface, audio or subtitle languages, age limits or advanced
 * restrictions, or shows an SMS-send panel instead. Selecting a row slides a highlight frame to it
 * and broadcasts events through action. A click either changes an age limit behind
 * parental-control checks or broadcasts set_item_property, which onEvent applies when it arrives.
 * Key handling runs only while isFocus is set: focus() and return_property set it, and back() and
 * right() clear it. For keys 802 and 803, a nested ItemsFragment shows the values of the focused
 * row.
 */
package ag.a24h._leanback.settings.pages.base;

import ag.a24h.Managers.ParentControl;
import ag.a24h.R;
import ag.a24h._leanback.dialog.PasswordDialog;
import ag.a24h._leanback.dialog.callback.ParentControlCallback;
import ag.a24h.api.Device;
import ag.a24h.api.Language;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.settings.AgeTime;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AlertImageDialog;
import ag.a24h.settings2.LanguageFragment;
import ag.a24h.settings2.ParentControlFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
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

import androidx.leanback.widget.Presenter;

public class PropertyFragment extends Base24hFragment {
    protected static final String TAG = PropertyFragment.class.getSimpleName();

    /**
     * Child fragment that holds the values of the focused audio or subtitle row. initFragment
     * creates it and hideValues removes it and sets it to null; because the field has the same
     * name as its type, ItemsFragment used as an expression means this field.
     */
    protected ItemsFragment ItemsFragment ;

    protected FrameLayout propertyContent ;
    protected FrameLayout propertyInfo ;
    protected FrameLayout sendSMS ;
    protected FrameLayout background ;
    protected Button sendSmsButton;
    protected TextView description ;
    /**
     * Highlight frame drawn over the selected row: invisible at start, faded in when the grid
     * takes focus, moved by the selection listener and sized to the current row height.
     */
    protected FrameLayout propertyFocus ;
    protected VerticalGrid verticalGrid ;
    /**
     * Last selected row holder, kept so focus and the selected state can be given back to that row
     * after dialogs or nested lists.
     */
    protected Presenter.ViewHolder currentViewHolder  ;
    /**
     * Last selected or clicked item; onEvent and changeTime act on it rather than on the event
     * payload.
     */
    protected DataObject nameCurrent    ;
    /**
     * Row height in unscaled units, set per list in setData or initList; it sizes the highlight
     * and gives its vertical offset.
     */
    protected int clientHeight  ;
    /**
     * While false (for 100 ms after update_property_items), selection callbacks neither move the
     * highlight nor broadcast property_item.
     */
    protected boolean isActive = true;
    /**
     * Gates dispatchKeyEvent and nearly all of onEvent.
     */
    protected boolean isFocus = false;
    /**
     * Metrics page name for this panel; metrics events tied to it fire only while it equals
     * Metrics.getCurrentPage().
     */
    private String page = "none";

    /**
     * Numeric key of the settings entry being shown (for example 513, 505, 801, 802, 803, 530 or
     * 514); it selects the branches in setData, send, propertyItem, right and onEvent.
     */
    protected long currentValue = 0 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_property, container, false);

        propertyContent= mMainView.findViewById( R.id.property_content );
        propertyInfo = mMainView.findViewById( R.id.property_info );
        description = mMainView.findViewById( R.id.description );
        sendSMS      = mMainView.findViewById( R.id.sendSMS );
        background  = mMainView.findViewById( R.id.background );
        sendSmsButton = mMainView.findViewById(R.id.send_button);
        sendSmsButton.setOnClickListener(view-> send());
        // On key-down, up, down and right are swallowed so focus cannot leave the button; left
        // broadcasts prev_settings_value to return to the menu. Key-up events are never consumed.
        sendSmsButton.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return false;
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP||
                    keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                action("prev_settings_value", currentValue);
                return true;
            }
            return false;
        });
        sendSmsButton.setOnFocusChangeListener((view, b) -> {
            // The focus metric fires only when this panel's page is the current metrics page.
            if(b && page.equals(Metrics.getCurrentPage())){
                Metrics.event("focus_parent_control_send", 0);
            }
        });


        propertyFocus = mMainView.findViewById( R.id.property_focus );
        // Highlight stays hidden until focus() or return_property fades it in.
        propertyFocus.setAlpha(0);

        init();
        // setup looks up the grid fragment in the child fragment manager, so it runs after the
        // layout is inflated.
        setup();

        return mMainView ;
    }

    protected void send(){
        // Key 513 (password change) hides the whole panel while ParentalSettings.setPassword runs.
        // Its callback shows the panel again and refocuses the button 10 ms later, once the view
        // is visible again. Other keys, such as 505, request the code by SMS directly.
        if (currentValue == 513) {
            mMainView.setVisibility( View.GONE );
            ParentalSettings.setPassword(()->{
                mMainView.setVisibility( View.VISIBLE );
                new Handler().postDelayed(
                        ()-> sendSmsButton.requestFocus(),
                        10);
            });
        } else {
            sendPassword();
        }

    }

    /**
     * Requests the parental code. On success the returned result text is wrapped in a
     * Message.Error and shown with setState(false); on error the dialog appears with
     * setState(true) only when the message carries text, so textless errors show nothing. The send
     * metric depends on the page matching, while the ok and failed metrics always fire.
     */
    protected void sendPassword(){
        Log.i(TAG, "sendPassword");
        if(page.equals(Metrics.getCurrentPage())){
            Metrics.event("parent_control_send", 0);
        }
        // Created before the request so both callbacks share one dialog; the cast needs the host
        // activity to be an EventsActivity.
        AlertImageDialog alertImageDialog = new AlertImageDialog((EventsActivity) getActivity());
        Users.parentalCode(
                new Users.SMSResult.load() {
                    @Override
                    public void onLoad(Users.SMSResult b) {
                        Metrics.event("parent_control_send_ok", 0);
                            alertImageDialog.setMessage(new Message(new Message.Error(b.result)));
                            alertImageDialog.setState(false);
                            alertImageDialog.show();
                    }

                    @Override
                    public void onError(int error_code, Message message) {
                        Metrics.event("parent_control_send_failed", 0);
                        if (message != null && message.error != null && message.error.message!=null){
                            alertImageDialog.setMessage(message);
                            alertImageDialog.setState(true);
                            alertImageDialog.show();
                        }
                    }
                }
        );
    }

    protected void setup(){
        // If the grid fragment is not found, no listeners are attached, and setData returns early
        // on a null grid.
        verticalGrid = ((VerticalGrid) getChildFragmentManager().findFragmentById(R.id.propertyList)) ;

        if ( verticalGrid != null ){
            verticalGrid.setOnItemViewSelectedListener(((itemViewHolder, item, rowViewHolder, row) -> {
                Log.i(TAG, "Active: "+isActive+" page: "+page+" CurrentPage: "+Metrics.getCurrentPage());
                // The holder is stored even for a null item so later focus requests go to the most
                // recent row.
                currentViewHolder = itemViewHolder ;
                if(item==null)
                    propertyFocus.setTranslationY(0);
                else {

                    // nameCurrent follows the selection even while isActive is false, so later
                    // events act on the row actually under focus.
                    if ( item instanceof DataObject)
                        nameCurrent = (DataObject) item ;
                    if( isActive && item instanceof DataObject ) {
                        DataObject obj = (DataObject) item;
                        DataObjectAdapter adapter  = (DataObjectAdapter) verticalGrid.getAdapter() ;
                        // Highlight offset trace with scaleVal as identity: clientHeight 60, row
                        // height 60, pos 2 gives diff 0, then 50 - 0 = 50, so translation 50 + 120
                        // = 170; a 50-high row gives diff 10, then 40, so translation 160. The log
                        // prints half the first difference.
                        int pos = adapter.getPosition( obj.getId() ) ;
                        int diff = GlobalVar.scaleVal( clientHeight ) - itemViewHolder.view.getLayoutParams().height ;
                        Log.i(TAG, "diff: "+diff / 2 );
                        diff = (GlobalVar.scaleVal( 50 ) - diff )  ;
                        propertyFocus.animate().translationY( diff + GlobalVar.scaleVal( clientHeight * pos ) ).setDuration( 200 ).start();

                        // Age rows only report a metric. Other rows also broadcast property_item,
                        // which onEvent turns into a nested value list for SettingsMenu items.
                        if(item instanceof AgeTime)
                            Metrics.event("focus_age_time", ((AgeTime) item).getMin());
                        else {
                            Metrics.event("focus_item", obj.getId());
                            action("property_item", obj.getId(), obj);
                        }
                    }
                }
            }));

            // Age rows go to changeTime and stop there. RestrictionMenu and Language rows
            // broadcast set_item_property with their id, which onEvent reads as keyCode; clicks on
            // any other type do nothing.
            verticalGrid.setOnItemViewClickedListener(((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof AgeTime){
                    final AgeTime age = (AgeTime) item ;
                    nameCurrent=age;
                    if(page.equals(Metrics.getCurrentPage()))
                        Metrics.event("click_age_time", nameCurrent.getId());
                    changeTime(age);
                    return;
                }
                if ( item instanceof RestrictionMenu) {
                    nameCurrent = (DataObject) item ;
                    action("set_item_property", ((RestrictionMenu) nameCurrent).getId(), nameCurrent);
                }
                if ( item instanceof Language) {
                    nameCurrent = (DataObject) item ;
                    action("set_item_property", ((Language) nameCurrent).getId(), nameCurrent);
                }
            }));
        }
    }

    /**
     * Three paths. With no PIN set, the change-PIN dialog runs and on success calls changeTime
     * again 50 ms later. With parental access already granted, the age limit is applied at once.
     * Otherwise the parental check dialog runs: success grants access, and 10 ms later applies the
     * limit, returns Metrics to the captured page and refocuses the row; cancel only refocuses the
     * row.
     */
    protected void changeTime(AgeTime age){
        if(Users.set()){
            // Captured before the check dialog so Metrics.back can return to this page; the local
            // shadows the page field.
            final String page = Metrics.getCurrentPage();
            if (ParentalSettings.access()) {
                // Uses nameCurrent, which the click listener set to age. The adapter refreshes in
                // the setAgeTime callback, but set_age_value is broadcast at once without waiting
                // for it.
                AgeTime.setAgeTime((AgeTime) nameCurrent, () -> {
                    ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();
                });
                action("set_age_value", age.getId(), nameCurrent);
            } else {
                ParentControl.parentControlCheckSettings(new ParentControlCallback() {
                    @Override
                    public void success() {
                        ParentalSettings.setAccess(true);
                        new Handler().postDelayed(() -> {
                            AgeTime.setAgeTime((AgeTime) nameCurrent, () -> {
                                ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();
                            });
                            action("set_age_value", age.getId(), nameCurrent);

                            Metrics.back(page);
                            if (currentViewHolder != null)
                                currentViewHolder.view.requestFocus();
                        }, 10);
                    }

                    @Override
                    public void cancel() {
                        if (currentViewHolder != null)
                            currentViewHolder.view.requestFocus();
                    }
                });
            }
        } else {
            PasswordDialog.changePinCode(new ParentControlCallback() {
                @Override
                public void success() {
                    new Handler().postDelayed(() -> {
                        changeTime(age);
                    }, 50);
                }
                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Empties and shows the items container and creates a new ItemsFragment.
     * commitNowAllowingStateLoss adds it synchronously, so propertyItem can pass it data right
     * away; when the fragment is detached, the new instance is kept but never added.
     */
    protected void initFragment( ){
        Log.i(TAG, "initFragment");
        ((FrameLayout)mMainView.findViewById( R.id.items )).removeAllViews();
        mMainView.findViewById( R.id.items ).setVisibility(View.VISIBLE);
        ItemsFragment = new ItemsFragment( );
        if ( getActivity() != null ) {
            Log.i(TAG, "remove settingsPropertyFragment ");
            getChildFragmentManager().beginTransaction().add( R.id.items, ItemsFragment ).commitNowAllowingStateLoss() ;
        }
    }


    protected void propertyItem(SettingsMenu itemFocus ){
        initFragment( ) ;
        // Ids are offsets from a base: under 802 an item with id 812 gives getListAudio(2); under
        // 803 an item with id 821 gives getListSubtitle(1).
        Language.AudioLanguage[] data =  (currentValue == 802 ?
                Language.getListAudio(itemFocus.getId()- 810) :
                Language.getListSubtitle(itemFocus.getId()- 820)
        ) ;
        ItemsFragment.setData(itemFocus, data, "page_" + itemFocus.key );
    }

    /**
     * Removes the nested list only while attached to an activity; otherwise the field keeps the
     * fragment.
     */
    protected void hideValues( ){
        Log.i(TAG, "hideFragment");
        if (ItemsFragment != null) {
            Log.i(TAG,"hideFragment > settingsPropertyFragment");
            if ( getActivity() != null ) {
                getChildFragmentManager().beginTransaction().remove( ItemsFragment ).commitNowAllowingStateLoss() ;
                ItemsFragment = null ;
            }
        }
    }

    @Override
    protected void onEvent(String action, long keyCode, Intent data) {
        super.onEvent(action, keyCode, data);

        // return_property and update_property_items are handled even when unfocused, because they
        // arrive while the nested list has focus. self refreshes the grid and re-broadcasts
        // update_value; the parental toggles run it as their completion callback.
        if(isFocus || "return_property".equals(action) || "update_property_items".equals(action)){
            Runnable self = ()->{
                ((DataObjectAdapter ) verticalGrid.getAdapter()).notifyChangedData() ;
                action("update_value", currentValue);
            } ;
            switch (action){
                case "property_item":
                    // The row travels as the serializable extra "obj", so data must be non-null
                    // for this action.
                    DataObject obj = (DataObject) data.getSerializableExtra("obj");
                    if (obj instanceof SettingsMenu ){
                        propertyItem( (SettingsMenu) obj );
                    }
                    break;
                case "set_item_property":
                    Log.i(TAG, "currentValue: "+currentValue);
                    //переключение языка
                    if ( currentValue== 801 && nameCurrent instanceof Language ) {
                        Language.setLanguage((Language) nameCurrent);
                        action("update_value", currentValue);
                        action("updating_locale",0);
                        break;
                    }
                    // keyCode is the clicked row's id from the click listener; 522, 523 and 524
                    // each flip one parental flag.
                    switch ((int) keyCode ) {
                        //переключение языка
                        case 801:
                            if ( nameCurrent instanceof Language ) {
                                Language.setLanguage((Language) nameCurrent);
                                action("update_value", currentValue);
                                action("updating_locale",0);
                            }
                            break;

                        case 522:
                            Log.i(TAG, "ageAccess: "+ParentalSettings.ageAgeAccess());
                            // The metric reads the ageAccess preference directly and reports 0
                            // when it is true; 522 and 523 also save device settings when a device
                            // exists.
                            ParentalSettings.ageAgeAccess( !ParentalSettings.ageAgeAccess(), self);
                            if(page.equals(Metrics.getCurrentPage()))
                                Metrics.event("age_access", GlobalVar.GlobalVars().getPrefBoolean("ageAccess")?0:1);
                            if ( Device.getDevice() != null )
                                Device.getDevice().updateSettingsSave(null);
                            break;
                        case 523:
                            ParentalSettings.profileAccess(!ParentalSettings.profileAccess(), self);
                            if(page.equals(Metrics.getCurrentPage()))
                                Metrics.event("profile_access", ParentalSettings.profileAccess()?0:1);
                            if ( Device.getDevice() != null )
                                Device.getDevice().updateSettingsSave(null);
                            break;
                        case 524:
                            ParentalSettings.ageAccessCinema(!ParentalSettings.ageAccessCinema(), self);
                            if(page.equals(Metrics.getCurrentPage()))
                                Metrics.event("cinema_access", ParentalSettings.ageAccessCinema()?0:1);
                            break;

                    }
                    ((DataObjectAdapter ) verticalGrid.getAdapter()).notifyChangedData() ;
                    break;
                case "return_property":
                    // Hands focus back from the nested list: the row loses the selected mark
                    // right() gave it, isFocus returns and the highlight reappears. Nothing
                    // happens if no row was ever selected.
                    if( currentViewHolder != null ) {
                        currentViewHolder.view.setSelected( false );
                        isFocus = true;
                        currentViewHolder.view.requestFocus( );
                        propertyFocus.animate().alpha( 1 ).setDuration( 200 ).start() ;
                    }
                    break;
                case "set_age_value":
                    action("update_value", currentValue);
                    break;
                case "update_value":
                    ((DataObjectAdapter ) verticalGrid.getAdapter()).notifyChangedData() ;
                    break;
                case "update_property_items":
                    // Refreshing the adapter can fire selection callbacks, so they are muted for
                    // 100 ms. Only the audio and subtitle pages refresh here.
                    isActive = false ;
                    if ( currentValue == 802 )
                        ((DataObjectAdapter ) verticalGrid.getAdapter()).notifyChangedData() ;
                    if ( currentValue == 803 )
                        ((DataObjectAdapter ) verticalGrid.getAdapter()).notifyChangedData() ;

                    new Handler().postDelayed(
                            ()-> isActive = true,
                            100);
                    break;
            }
        }
    }

    /**
     * Registers the page with Metrics only when it differs from the current one, so otherwise the
     * field keeps its old value. A visible SMS panel takes focus on its button. Otherwise a
     * non-empty grid is focused at row 0, the highlight fades in and property_item is broadcast
     * for the first row 100 ms later. An empty grid falls back to the base focus.
     */
    public boolean focus(String page) {
        Log.i(TAG,"focus: "+page);
        if (!page.equals(Metrics.getCurrentPage())) { //если отличается от текушей страници
            this.page = page;
            Metrics.pageIndex(page);   //то сохраним ее
        }

        if (sendSMS.getVisibility() == View.VISIBLE) {
            sendSmsButton.requestFocus();
        } else {
            if (verticalGrid != null && verticalGrid.getAdapter()!= null &&verticalGrid.getAdapter().size() >0) {
                if (currentValue == 802 || currentValue == 803)
                    background.setVisibility(View.VISIBLE);
                verticalGrid.getVerticalGridView().requestFocus();
                verticalGrid.getVerticalGridView().setSelectedPosition(0);
                isFocus = true;
                propertyFocus.animate().alpha( 1 ).setDuration( 200 ).start() ;
                // The first row is read now, but its event is posted so the selection settles
                // first.
                DataObject obj = (DataObject) verticalGrid.getAdapter().get(0);
                new Handler().postDelayed(
                        ()-> action("property_item", obj.getId(), obj),
                        100);
                return true;
            } else
                return super.focus();
        }

        return true;
    }

    /**
     * Only the audio and subtitle pages have a nested list. This marks the row selected, stores
     * its id in SettingsTypeMenu.selectId, broadcasts next_items and gives up key handling. Other
     * pages return false, so the key passes on.
     */
    protected boolean right(){
        if ( currentValue== 802 || currentValue== 803 ) {
            isFocus = false;
            if(currentViewHolder!=null)currentViewHolder.view.setSelected(true);
            background.setVisibility( View.VISIBLE );
            if ( nameCurrent != null )
                SettingsTypeMenu.selectId = nameCurrent.getId() ;
            action("next_items", currentValue );
            propertyFocus.animate().alpha( 0 ).setDuration( 200 ).start() ;
            return true ;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result = false;
        // Only key-down events count, and only while focused. Enter and right both call right(),
        // and left calls back(). The back key is checked after the switch and always calls back();
        // keys that stay unconsumed go to the base class.
        if ( (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && isFocus) {
            Log.i(TAG, "KeyCode: "+keyEvent.getKeyCode());
            if (GlobalVar.isEnter(keyEvent) ) {
                result = right() ;
            } else{
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        result = back() ;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        Log.i(TAG, "currentValue: "+currentValue);
                        result = right() ;
                        break;
                }
            }
            if (GlobalVar.isBack( keyEvent) ) {
                result = back();
            }
        }
        return result ? true : super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Always consumes the key. It removes the nested list, hides the background and stores
     * currentValue in selectId so the menu can reselect this entry. It broadcasts
     * prev_settings_value and show_back, and after 200 ms, when the fade has ended, resets the
     * grid to row 0.
     */
    protected boolean back(){
        isFocus = false;
        hideValues();
        background.setVisibility( View.GONE );
        SettingsTypeMenu.selectId = currentValue ;
        if(currentViewHolder!=null)currentViewHolder.view.setSelected(false);
        action("prev_settings_value", currentValue);
        action("show_back", 2);
        propertyFocus.animate().alpha( 0 ).setDuration( 200 ).start();
        new Handler().postDelayed(
                ()-> verticalGrid.setSelectedPosition(0),
                200);
        return true ;
    }


    public void setData( long keyPos, DataObject item ){
        // Does nothing before setup has found the grid, so currentValue also stays unchanged.
        if ( verticalGrid == null )
            return;
        WinTools.restore();

        currentValue = keyPos ;
        Log.i(TAG, "setData:"+keyPos);
        // The grid flashes from invisible to visible over 10 ms so the swap of contents is not
        // seen half-drawn.
        verticalGrid.getVerticalGridView().setAlpha( 0 );
        verticalGrid.getVerticalGridView().animate().setDuration( 10 ).alpha( 1 ).start() ;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) propertyContent.getLayoutParams();
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
        // The SMS panel is hidden by default and the info text shows only for RestrictionMenu
        // items; the cases below re-enable them as needed.
        sendSMS.setVisibility( View.GONE );

        if (item instanceof RestrictionMenu){
            RestrictionMenu restrictionMenu = (RestrictionMenu) item;
            description.setText( restrictionMenu.getDescription() );
            propertyInfo.setVisibility( View.VISIBLE );
        } else {
            propertyInfo.setVisibility( View.GONE );
        }

        switch ((int) keyPos ){
            // password change via SMS
            case 513:
                ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( new DataObject[0] );
                ((TextView)mMainView.findViewById( R.id.exit_question )).setText( getString( R.string.send_SMS_password ) );
                sendSmsButton.setText( R.string.bt_pinkode );
                sendSMS.setVisibility( View.VISIBLE );
                break ;
            // code sent by SMS to the user's masked phone
            case 505:
                // Masks the user's phone with the pattern string; with no user the masked value is
                // built from an empty string. The button text is not set here, so it keeps what
                // the layout or an earlier 513 call gave it.
                String maskPhone = GlobalVar.maskedText(
                        getString( R.string.phone_mask_text ),
                        (Users.user == null) ? "" : Users.user.phone,
                        '0');
                ((TextView)mMainView.findViewById( R.id.exit_question )).setText( getString( R.string.send_SMS,maskPhone ) );
                sendSMS.setVisibility( View.VISIBLE );
                break ;
            // interface languages
            case 801:
                Language[] listLang = Language.getList() ;
                Log.i( TAG, "languages:" + listLang.length );
                ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( listLang );
                // Interface languages use 60-unit rows and a 320-unit highlight.
                initList( 60, 320 );
                break ;
            // audio languages
            case 802:
                SettingsMenu[] langItems = LanguageFragment.getAudioList() ;
                Log.i( TAG, "languages: " + langItems.length );
                ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( langItems );
                // Audio and subtitle rows are taller (106) and the highlight wider (540) than the
                // interface-language list.
                initList( 106, 540 );
                break;
            // subtitles
            case 803:
                langItems = LanguageFragment.getSubtitle() ;
                Log.i( TAG, "languages:" + langItems.length );
                ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( langItems );
                initList( 106, 540 );
                break;
            // age limits
            case 530:
                propertyInfo.setVisibility( View.GONE );
                sendSMS.setVisibility( View.GONE );
                verticalGrid.getVerticalGridView().setAlpha( 1 );
                // Age limits use 60-unit rows. The highlight width is set on the same layout
                // params object twice, and the grid height is 60 times the number of ages.
                clientHeight = 60;
                propertyFocus.getLayoutParams().width = GlobalVar.scaleVal( 320 );
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) propertyFocus.getLayoutParams();
                params2.width = GlobalVar.scaleVal( 320 );
                params2.height = GlobalVar.scaleVal( clientHeight );
                propertyFocus.setLayoutParams( params2 );
                ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( AgeTime.getList() );
                params3.height = GlobalVar.scaleVal( verticalGrid.getAdapter().size() * 60 );
                break;
            // advanced parental control restrictions
            case 514:
                sendSMS.setVisibility( View.GONE );
                // Restriction rows are 80 units high. The list is filled only when the
                // settings_restrictions_parent_controls preference is true, otherwise it is empty
                // and the grid height becomes 0.
                clientHeight = 80;
                FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) propertyFocus.getLayoutParams();
                params4.width = GlobalVar.scaleVal( 484 );
                params4.height = GlobalVar.scaleVal( clientHeight );
                propertyFocus.setLayoutParams( params4 );

                verticalGrid.setSelectedPosition( 0 );
                if ( GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls", false) ){
                    RestrictionMenu[]  adv = ParentControlFragment.advancedMenu() ;
                    ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( adv );
                } else {
                    ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( new DataObject[0] );
                }
                params3.height = GlobalVar.scaleVal( clientHeight * verticalGrid.getAdapter().size() );
                break;
            default:
                ((DataObjectAdapter ) verticalGrid.getAdapter()).setData( new DataObject[0] );
                break;
        }

        // The lines below are shared by every key, and 513, 505 and the default case keep the last
        // clientHeight. initList changes the height on the grid view's own layout params object,
        // which params3 also refers to, so the total below includes it.
        propertyFocus.getLayoutParams().height = GlobalVar.scaleVal( clientHeight );
        params3.gravity = Gravity.CENTER ;
        verticalGrid.getVerticalGridView().setLayoutParams( params3 );

        // The panel is the grid height plus 100 scaled units: six age rows give 360 + 100 = 460
        // with scaleVal as identity.
        params.height = params3.height+GlobalVar.scaleVal( 100 );
        params.gravity = Gravity.CENTER_VERTICAL ;
        propertyContent.setLayoutParams( params );
    }

    /**
     * Sets the row height and highlight size, then makes the grid as tall as all its rows. Three
     * interface languages at 60 units give 180, and the panel becomes 280. It changes the layout
     * params in place but never reapplies them, so setData's final setLayoutParams call does that.
     */
    protected void initList( int size, int w ){
        clientHeight = size;
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) propertyFocus.getLayoutParams();
        params2.width = GlobalVar.scaleVal( w );
        params2.height = GlobalVar.scaleVal( clientHeight );
        propertyFocus.setLayoutParams( params2 );
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
        verticalGrid.getVerticalGridView().setAlpha( 1 );
        params3.height = GlobalVar.scaleVal( clientHeight * verticalGrid.getAdapter().size()  );

    }
}
