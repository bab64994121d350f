/*
 * Shows one settings property panel. It is either a vertical list (age limits or restriction
 * toggles) or a prompt with a button that requests a parental code by SMS. setData(value) picks
 * the content and sizes the list, the highlight frame and the container, and focus(page) records
 * the metrics page and moves focus to the button or the list. Selecting a grid row slides the
 * highlight frame (propertyFocus) onto that row. Clicks are sent as actions whose event names
 * onEvent handles, but only while isFocus is set. Left or back sends "prev_settings_value" and
 * fades the highlight out.
 */
package ag.a24h._leanback.activities.fragments.settings;

import ag.a24h.R;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AlertImageDialog;
import ag.a24h.settings2.ParentControlFragment;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SettingsPropertyFragment  extends Base24hFragment {
    final static protected String TAG = "SettingsPropertyFragment";

    /**
     * sendSMS holds the SMS prompt, and its visibility decides where focus() puts focus;
     * propertyFocus is the sliding highlight frame.
     */
    protected FrameLayout propertyContent, propertyFocus, sendSMS;
    protected VerticalGrid verticalGrid;
    protected Button sendSmsButton;
    /**
     * Last clicked list item, sent along with the click action.
     */
    protected DataObject nameCurrent;
    /**
     * Gate for onEvent: it stays false until focus() has moved focus into a non-empty grid.
     */
    protected boolean isFocus = false;
    /**
     * Unscaled row height chosen by setData (80 or 60), used for the highlight offset and for list
     * and frame heights; it keeps its old value for cases that don't set it.
     */
    protected int clientHeight;
    /**
     * Metrics page name from focus(); metric events are logged only while it equals the current
     * metrics page.
     */
    private String page = "none";
    /**
     * Last value given to setData, echoed back with the "update_value" and "prev_settings_value"
     * actions.
     */
    protected long currentValue = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_settings_property, container, false);

        propertyContent = mMainView.findViewById(R.id.property_content);
        sendSMS = mMainView.findViewById(R.id.sendSMS);

        sendSmsButton = mMainView.findViewById(R.id.send_button);
        sendSmsButton.setOnClickListener(v -> sendPassword()  );

        // Consumes key-down for down, up and right so focus cannot leave the button that way; left
        // and other keys fall through.
        sendSmsButton.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction()==KeyEvent.ACTION_DOWN &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    )
            ) return true;
            return false;
        });

        sendSmsButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && page.equals(Metrics.getCurrentPage())) Metrics.event("focus_parent_control_send", 0);
        });

        propertyFocus = mMainView.findViewById(R.id.property_focus);
        // The highlight starts invisible and only fades in when focus() reaches the grid.
        propertyFocus.setAlpha(0);

        // setup() runs after inflation because it looks up the grid child fragment declared in
        // this layout.
        init();
        setup();
        return mMainView;
    }

    protected void sendPassword() {
        Log.i(TAG, "sendPassword");
        if (page.equals(Metrics.getCurrentPage())) Metrics.event("parent_control_send", 0);
        // The dialog is built before the request so both callbacks show the same instance.
        AlertImageDialog alertImageDialog = new AlertImageDialog((EventsActivity) getActivity());

        Users.parentalCode(new Users.SMSResult.load() {
            @Override
            public void onLoad(Users.SMSResult result) {
                Metrics.event("parent_control_send_ok", 0);
                // Success text comes from result.result wrapped as a Message, shown with state
                // false; the error path uses state true.
                alertImageDialog.setMessage(new Message(new Message.Error(result.result)));
                alertImageDialog.setState(false);
                alertImageDialog.show();
            }

            @Override
            public void onError(int code, Message error) {
                Metrics.event("parent_control_send_failed",0);
                // An error without a message text shows no dialog; only the failure metric is
                // logged.
                if (error != null && error.error != null && error.error.message != null) {
                    alertImageDialog.setMessage(error);
                    alertImageDialog.setState(true);
                    alertImageDialog.show();
                }
            }
        });
    }

    protected  void setup() {
        // If the layout has no grid fragment, no listeners are attached and setData later returns
        // at once.
        verticalGrid = (VerticalGrid)getChildFragmentManager().findFragmentById(R.id.propertyList);
        if (verticalGrid != null) {
            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item != null) {
                    if (item instanceof DataObject) {
                        DataObjectAdapter adapter = (DataObjectAdapter)verticalGrid.getAdapter();
                        DataObject i = ((DataObject) item);
                        int index = adapter.getPosition(i.getId());
                        // Offset that aligns the highlight with the row. Example, taking scaleVal
                        // as returning its input, clientHeight 80, row height 80, index 2: diff =
                        // 50 - (80 - 80) = 50, so translationY = 160 + 50 = 210.
                        int diff = (GlobalVar.scaleVal(50)-(GlobalVar.scaleVal(clientHeight) - itemViewHolder.view.getLayoutParams().height));
                        // Logs half the gap between slot height and row height, not diff itself.
                        Log.i(TAG,"diff: " + (GlobalVar.scaleVal(clientHeight) - itemViewHolder.view.getLayoutParams().height)/2);
                        propertyFocus.animate()
                                .translationY(GlobalVar.scaleVal(clientHeight*index)+diff)
                                .setDuration(200)
                                .start();
                        if (page != null &&  page.equals(Metrics.getCurrentPage())) {
                            Metrics.event("focus_item", i.getId());
                        }
                    }
                } else {
                    // A null selection parks the highlight back at the top.
                    propertyFocus.setTranslationY(0);
                }
            });

            // Only AgeTime and RestrictionMenu clicks are handled; other item types are ignored,
            // and only age clicks are logged to metrics.
            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof AgeTime) {
                    AgeTime i = (AgeTime)item;
                    nameCurrent = i;
                    action("set_age_value", i.getId(), nameCurrent);
                    if (page.equals(Metrics.getCurrentPage())) Metrics.event("click_age_time", nameCurrent.getId());

                } else if (item instanceof RestrictionMenu) {
                    RestrictionMenu i = (RestrictionMenu)item;
                    nameCurrent = i;
                    action("set_item_property", i.getId(), nameCurrent);
                }
            });
        }
    }

    @Override
    protected void onEvent(String event, long value, Intent intent) {
        super.onEvent(event, value, intent);
        // Events arriving before focus() has set isFocus are passed to the superclass only.
        if (isFocus) {
            switch (event) {
                case "set_age_value":
                    // Stores the chosen age limit, redraws the rows so the selection shows, then
                    // reports currentValue through "update_value".
                    AgeTime.setAgeTime(value);
                    ((DataObjectAdapter)verticalGrid.getAdapter()).notifyChangedData();
                    action("update_value", currentValue);
                    break;
                case "set_item_property":
                    // Toggle the restriction identified by the clicked menu item
                    switch ((int) value) {
                        // Each case flips one boolean preference and logs 0 if it is now on, 1 if
                        // off; 521 to 523 also save settings to the device when one exists, 524
                        // does not. Unlisted ids only refresh the list.
                        case 521:
                            GlobalVar.GlobalVars().setPrefBoolean("settingsAccess",!GlobalVar.GlobalVars().getPrefBoolean("settingsAccess"));
                            if (page.equals(Metrics.getCurrentPage())) {
                                Metrics.event("settings_access", GlobalVar.GlobalVars().getPrefBoolean("settingsAccess") ? 0 : 1);
                            }
                            if (Device.device != null) Device.device.updateSettingsSave(null);
                            break;
                        case 522:
                            // The old value is read first so the log shows the state before the
                            // flip.
                            boolean f = GlobalVar.GlobalVars().getPrefBoolean("ageAccess");
                            Log.i(TAG, "ageAccess: " + f);
                            GlobalVar.GlobalVars().setPrefBoolean("ageAccess",!f);
                            if (page.equals(Metrics.getCurrentPage())) {
                                Metrics.event("age_access", GlobalVar.GlobalVars().getPrefBoolean("ageAccess") ? 0 : 1);
                            }
                            if (Device.device != null) Device.device.updateSettingsSave(null);
                            break;
                        case 523:
                            GlobalVar.GlobalVars().setPrefBoolean("profileAccess",!GlobalVar.GlobalVars().getPrefBoolean("profileAccess"));
                            if (page.equals(Metrics.getCurrentPage())) {
                                Metrics.event("profile_access", GlobalVar.GlobalVars().getPrefBoolean("profileAccess") ? 0 : 1);
                            }
                            if (Device.device != null) Device.device.updateSettingsSave(null);
                            break;
                        case 524:
                            GlobalVar.GlobalVars().setPrefBoolean("ageAccessCinema",!GlobalVar.GlobalVars().getPrefBoolean("ageAccessCinema"));
                            if (page.equals(Metrics.getCurrentPage())) {
                                Metrics.event("cinema_access", GlobalVar.GlobalVars().getPrefBoolean("ageAccessCinema") ? 0 : 1);
                            }
                            break;
                    }
                    ((DataObjectAdapter)verticalGrid.getAdapter()).notifyChangedData();
            }
        }
    }

    /**
     * The page is stored and registered only when it differs from the current metrics page;
     * otherwise the previous page name stays.
     */
    public boolean focus(String page) {
        if (!page.equals(Metrics.getCurrentPage())) {
            this.page = page;
            Metrics.pageIndex(page);
        }

        // The SMS prompt takes priority over the list; with neither, the superclass decides.
        if (sendSMS.getVisibility() == View.VISIBLE) {
            sendSmsButton.requestFocus();
            return true;
        }

        if (verticalGrid != null && verticalGrid.getAdapter() != null && verticalGrid.getAdapter().size() > 0) {
            verticalGrid.getVerticalGridView().requestFocus();
            // Selection is reset to the first row each time focus enters.
            verticalGrid.getVerticalGridView().setSelectedPosition(0);
            isFocus = true;
            propertyFocus.animate()
                    .alpha(1)
                    .setDuration(200)
                    .start();
            return true;
        }
        return super.focus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Right key-down is swallowed here so it cannot move focus on.
        boolean isAction = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean keyRight = (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT);
            isAction = keyRight;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || GlobalVar.isBack(event)) {
                action("prev_settings_value", currentValue);
                propertyFocus.animate()
                        .alpha(0)
                        .setDuration(200)
                        .start();

                // The 200 ms delay matches the fade, so the list jumps back to row 0 only once the
                // highlight is invisible.
                new Handler().postDelayed(() -> verticalGrid.setSelectedPosition(0), 200);
                isAction = true;
            }
        }

        if (isAction) return true;

        return super.dispatchKeyEvent(event);
    }


    public void setData(long value) {
        // Without a grid nothing changes, not even currentValue.
        if (verticalGrid == null) return;
        currentValue = value;
        Log.i(TAG,"setData:"+value);
        // Restarts the list from transparent and fades it in over 10 ms on every call.
        verticalGrid.getVerticalGridView().setAlpha(0);
        verticalGrid.getVerticalGridView().animate()
                .setDuration(10)
                .alpha(1)
                .start();
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) propertyContent.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
        // Only 514, 505 and 523 get their own layout; any other value hides the SMS prompt and
        // clears the list.
        switch ((int) value) {
            case 514:
                sendSMS.setVisibility(View.GONE);
                clientHeight = 80;
                // Highlight becomes 484 by 80 units wide and tall for the restriction list.
                FrameLayout.LayoutParams size80 = (FrameLayout.LayoutParams) propertyFocus.getLayoutParams();
                size80.width = GlobalVar.scaleVal(484);
                size80.height = GlobalVar.scaleVal(clientHeight);
                propertyFocus.setLayoutParams(size80);
                verticalGrid.setSelectedPosition(0);

                // The advanced menu replaces the list only when this preference is on. Otherwise
                // the list is cleared.
                if (GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls", false)) {
                    // The advanced menu fills the list only when this preference is on; the
                    // default is false.
                    RestrictionMenu[] data = ParentControlFragment.advancedMenu();
                    ((DataObjectAdapter)verticalGrid.getAdapter()).setData(data);
                } else {
                    ((DataObjectAdapter)verticalGrid.getAdapter()).setData(new DataObject[0]);
                }

                // List height is rows times row height, so an empty list gets height 0.
                layoutParams.height = GlobalVar.scaleVal(clientHeight * verticalGrid.getAdapter().size());
                break;
            case 505:
                TextView exit_Answer = mMainView.findViewById(R.id.exit_question);
                    // The phone is masked into the prompt text; with no user an empty string is
                    // masked.
                    String n = GlobalVar.maskedText(getString(R.string.phone_mask_text),
                            (Users.user == null) ? "" : Users.user.phone, '0');
                exit_Answer.setText(getString(R.string.send_SMS, n));
                // This case changes neither the list data nor clientHeight, so the heights below
                // reuse the previous values.
                sendSMS.setVisibility(View.VISIBLE);
                break;
            case 523:
                sendSMS.setVisibility(View.GONE);
                verticalGrid.getVerticalGridView().setAlpha(1);
                clientHeight = 60;
                propertyFocus.getLayoutParams().width = GlobalVar.scaleVal(320);
                FrameLayout.LayoutParams size60 = (FrameLayout.LayoutParams) propertyFocus.getLayoutParams();
                size60.width = GlobalVar.scaleVal(320);
                size60.height = GlobalVar.scaleVal(clientHeight);
                propertyFocus.setLayoutParams(size60);

                ((DataObjectAdapter)verticalGrid.getAdapter()).setData(AgeTime.getList());
                // Uses the literal 60, the same as clientHeight here.
                layoutParams.height = GlobalVar.scaleVal(verticalGrid.getAdapter().size()*60);
                break;
            default:
                sendSMS.setVisibility(View.GONE);
                ((DataObjectAdapter)verticalGrid.getAdapter()).setData(new DataObject[0]);
        }
        // Applied for every case; for 505 and the default it uses whatever clientHeight was last
        // set, 0 before any setting.
        propertyFocus.getLayoutParams().height = GlobalVar.scaleVal(clientHeight);

        layoutParams.gravity = Gravity.CENTER;
        verticalGrid.getVerticalGridView().setLayoutParams(layoutParams);

        // Container is the list height plus 100 units. Example with scaleVal returning its input:
        // four 80-unit rows give 320 + 100 = 420.
        containerParams.height = layoutParams.height + GlobalVar.scaleVal(100);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        propertyContent.setLayoutParams(containerParams);
    }
}
