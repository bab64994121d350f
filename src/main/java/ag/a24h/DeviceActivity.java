/*
 * Lists the account's devices in a four-column grid and lets the user disconnect one after a
 * confirmation dialog. load fetches the list and rebuilds the grid; a click goes through select to
 * the dialog, and accepting it calls delete, whose outcome either closes the activity with a
 * result or reloads the list. The settings flag, read once in onCreate, picks the texts, the
 * metrics page names and the results that close and delete return.
 */
package ag.a24h;

import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.models.DeviceList;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.holders.DeviceHolder;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.Grid;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The devices of the account (layout activity_device). Opened in two ways:
 * - the server refused to add this device because the account has all the devices it may have
 *   (Device.add got 400): the user disconnects one, and the activity returns start_app_device so
 *   the start screen registers this device again; leaving without it closes the app (exit_app);
 * - from settings (extra "settings" = true): any device can be disconnected; disconnecting this
 *   one signs out (exit_app), otherwise the list is shown again.
 */
public class DeviceActivity extends EventsActivity {
    private static final String TAG = DeviceActivity.class.getSimpleName();
    public static final int COLUMNS = 4;

    /**
     * Read once from the intent extra and then only read; it picks the title, the metric page
     * names and the result that close and delete set.
     */
    protected boolean settings;
    protected Grid deviceView;
    /**
     * Starts empty so it is never null; each load replaces it with the server's list, and a null
     * list becomes an empty array.
     */
    protected DeviceList[] devices = new DeviceList[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        settings = getIntent().getBooleanExtra("settings", false);
        Metrics.pageIndex(settings ? "settings_devices" : "device_limit");

        ((TextView) findViewById(R.id.device_title)).setText(settings ? R.string.device_settings_title : R.string.device_limit_title);
        ((TextView) findViewById(R.id.device_description)).setText(settings ? R.string.device_settings_description : R.string.device_limit_description);

        deviceView = findViewById(R.id.deviceView);
        deviceView.setLayoutManager(new GridLayoutManager(this, COLUMNS));

        findViewById(R.id.btnExit).setOnClickListener(v -> close());
        // Called after the grid has its layout manager, because onLoad sets the adapter on
        // deviceView.
        load();
    }

    protected void load() {
        DeviceList.list(new DeviceList.loadDevices() {
            @Override
            public void onLoad(DeviceList[] list) {
                devices = list == null ? new DeviceList[0] : list;
                Log.i(TAG, "devices: " + devices.length);
                // The adapter is built anew on each load; only click events select a device, other
                // focus types are ignored. The id passed is that of the first device, or 0 for an
                // empty list.
                deviceView.setAdapter(new ApiViewAdapter<>(devices, (view, object, type) -> {
                    if (type == FocusType.click)
                        select((DeviceList) object);
                }, DeviceHolder.class, devices.length > 0 ? devices[0].getId() : 0, true));
                // With no devices nothing in the grid can take focus, so focus moves to the exit
                // button.
                if (devices.length == 0)
                    findViewById(R.id.btnExit).requestFocus();
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
                // After a failed load the list keeps its previous contents and focus goes to the
                // exit button so the user can leave.
                findViewById(R.id.btnExit).requestFocus();
            }
        });
    }

    protected void select(final DeviceList device) {
        Metrics.event("device_select", device.getId());
        // The dialog shows the name, or the vendor when the name is null or empty; a null vendor
        // becomes empty text on the next line.
        String name = device.name == null || device.name.isEmpty() ? device.vendor : device.name;
        BaseDialog.confirm(getString(R.string.device_delete_title), name == null ? "" : name,
                getString(R.string.device_delete), getString(R.string.lt_cancel), new BaseDialog.ConfirmAction() {
                    @Override
                    public void onAccept() {
                        delete(device);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel only records metrics; the dialog closes and the list stays as it
                        // was.
                        Metrics.back(settings ? "settings_devices" : "device_limit");
                    }
                }).show();
    }

    protected void delete(final DeviceList device) {
        // Computed before the request by comparing ids with equals; false when there is no current
        // device or the listed device has no id. Example: both ids equal "abc" gives self = true,
        // so a successful delete signs out.
        final boolean self = Device.device != null && device.id != null && device.id.equals(Device.device.id);
        device.delete(new DeviceList.loadDevice() {
            @Override
            public void onLoad(DeviceList deleted) {
                Metrics.event("device_delete", device.getId());
                if (self) {
                    // this device left the account: signed out
                    setResult(ActivityResult.exit_app.index());
                    // The result is set before finish so the caller receives exit_app; logout runs
                    // after finish has been called.
                    finish();
                    PropertyWrapper.logout(false);
                } else if (!settings) {
                    setResult(ActivityResult.start_app_device.index());
                    finish();
                } else {
                    // In settings, deleting another device reloads the list from the server
                    // instead of removing the item locally.
                    load();
                }
            }

            @Override
            public void onError(int code, Message message) {
                // A failed delete only shows the error; the activity stays open and the list
                // unchanged.
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    protected void close() {
        Metrics.event("device_exit");
        setResult(settings ? ActivityResult.no_action.index() : ActivityResult.exit_app.index());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, so it returns the same result as the exit button.
        close();
    }
}
