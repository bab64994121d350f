/*
 * Full-screen error dialog used in three modes. Built on its own it shows the network error text.
 * showConnectError swaps in the connection error text. needUpdate asks for an app update. Each
 * mode records a metrics page, shows the dialog, then fills the list with actions from a string
 * array through a single ApiViewAdapter. The adapter is built on the first fill; later fills only
 * replace its data set, so click handling keeps the list and callback captured when it was built.
 * Filling the list also dismisses any alert that WinTools is showing.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.holders.SelectHolder;
import ag.a24h.widgets.VerticalList;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NetworkConnectionErrorDialog extends EventDialog {
    private ApiViewAdapter<?> mApiViewAdapter;
    private VerticalList listVertical;
    /**
     * Records which mode last opened the dialog.
     */
    private String keyError = "";

    public NetworkConnectionErrorDialog(EventsHandler activity) {
        super(activity, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any failure while building the content closes the dialog instead of showing a broken
        // screen.
        try {
            setContentView(R.layout.dialog_network_connection_error);
            if (getWindow() != null) {
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                getWindow().setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
            }
            listVertical = findViewById(R.id.listView);
            LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
            listVertical.setLayoutManager(llm);

            Spanned spannedDescription = Html.fromHtml( ((Activity)activity).getString(R.string.network_error_connection) );

            TextView tv = findViewById(R.id.description);
            tv.setText(spannedDescription);

        } catch (RuntimeException
                | OutOfMemoryError
                | ClassCircularityError e) {
            dismiss();
            e.printStackTrace();
        }
    }

    private void list() {
        Name[] list_values = Name.fromStrings(getContext().getResources()
                        .getStringArray(R.array.network_error_action));

        if(mApiViewAdapter != null) {
            mApiViewAdapter.setDataSet(list_values);
            return;
        }
        // Focus moves only log metrics. A click on the item whose id equals the last index exits
        // the app, so with three entries, id 2 exits. Id 1 opens Wi-Fi settings, and id 0 asks for
        // a network recheck and closes.
        mApiViewAdapter = new ApiViewAdapter<>(list_values, (view, item, action) -> {
            if (action != FocusType.click) {
                Metrics.event("focus", item.getId());
                return;
            }
            if(item.getId() == (list_values.length-1)) {
                Metrics.event("click", item.getId());
                dismiss();
                ((Activity)activity).setResult(ActivityResult.exit_app.index());
                ((Activity)activity).finish();
            }
            if(item.getId() == 1) showNetwork();
            if(item.getId() == 0) {
                action("recheck_network", 0);
                dismiss();
            }
        }, SelectHolder.class, list_values[0].getId(), true);
        if(listVertical != null) listVertical.setAdapter(mApiViewAdapter);
        try {
            // A platform alert still on screen would sit over this dialog and take focus, so it is
            // closed here. An IllegalArgumentException from a detached window is only logged.
            if(WinTools.getAlertDialog() != null && WinTools.getAlertDialog().isShowing()) WinTools.getAlertDialog().dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if(listVertical != null) listVertical.requestFocus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including those from the action buttons.
        Metrics.backPage(0);
    }

    private void showNetwork() {
        try {
            this.keyError = "network_error";
            Metrics.pageIndex("network_error");
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            ((Activity)activity).startActivityForResult(intent, 0);
        } catch (Exception e) {
            // Covers, for example, a device with no Wi-Fi settings screen.
            e.printStackTrace();
        }
    }

    public void showConnectError(){
        // Repeated calls while already on the connect_error page do not record the page again.
        if (!"connect_error".equals(Metrics.getCurrentPage())) {
            this.keyError = "connect_error";
            Metrics.pageIndex("connect_error");
        }
        // show() must come first, because the views found below exist only after onCreate has run
        // during the first show.
        show();
        list();
        Spanned spannedDescription = Html.fromHtml(((Activity) activity).getString(R.string.auth_error_connection));
        if (findViewById(R.id.description) != null) {
            TextView tv = findViewById(R.id.description);
            tv.setText(spannedDescription);
        }
        if (findViewById(R.id.name) != null) {
            TextView tv = findViewById(R.id.name);
            tv.setText(((Activity) activity).getString(R.string.auth_error_connection_title));

            // Backing out of the connect error screen triggers a recheck instead of just closing.
            this.setOnCancelListener(dialog -> {
                action("recheck_network", 0);
            });
        }
    }

    public interface SelectCallback {
        void action(long id);
    }

    public void needUpdate(int version, SelectCallback callback) {
        this.keyError = "need_update";
        Metrics.pageIndex("need_update");

        show();
        ((TextView) findViewById(R.id.name)).setText(((Activity) activity).getString(R.string.app_update_title));

        // A store link is offered only when the vendor is not WildRed and the market_exist
        // resource is true. This picks both the message text and the action list.
        boolean market_exist = !Vendor.isWildRed() && ((Activity) activity).getResources().getBoolean(R.bool.market_exist);
        // The message is formatted with the required version and the app's own version number from
        // R.integer.ver.
        Spanned spannedMessage = Html.fromHtml(((Activity) activity).getString(
                market_exist?R.string.app_update_message2:R.string.app_update_no_market, version,
                ((Activity) activity).getResources().getInteger(R.integer.ver)));

        ((TextView) findViewById(R.id.description)).setText(spannedMessage);
        updateList(callback, market_exist);
    }

    private void updateList(SelectCallback callback, boolean market_exist) {
        Name[] list_values = Name.fromStrings(getContext().getResources()
                .getStringArray(market_exist?R.array.update_action:R.array.update_action_no_market));
        if(mApiViewAdapter != null) {
            mApiViewAdapter.setDataSet(list_values);
            return;
        }
        mApiViewAdapter = new ApiViewAdapter<>(list_values, (view, item, action) -> {
            if (action != FocusType.click) {
                Metrics.event("focus", item.getId());
                return;
            }
            // The last entry only cancels. Every other click passes the item's id to the caller's
            // callback and leaves the dialog open.
            if(item.getId() == (list_values.length-1)) {
                cancel();
            } else {
                Metrics.event("click", item.getId());
                callback.action(item.getId());
            }
        }, SelectHolder.class, list_values[0].getId(), true);
        listVertical.setAdapter(mApiViewAdapter);
        try {
            if(WinTools.getAlertDialog() != null && WinTools.getAlertDialog().isShowing()) WinTools.getAlertDialog().dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        listVertical.requestFocus();
    }
}
