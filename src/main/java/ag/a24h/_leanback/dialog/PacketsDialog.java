/*
 * Full-screen dialog that hosts a SettingsPacketsFragment and fills it with what the user can buy.
 * On creation it picks one of two data sources: billing purchases when the provider has purchases,
 * otherwise the packets from DataMain. In both cases one WidthEmpty item is appended. The static
 * allowClose flag gates each close path here (back key, "return_top", "payment_success"), and
 * dismiss removes the fragment before the window goes away.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.extend.SettingsPacketsFragment;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.models.system.WidthEmpty;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.tools.DataMain;
import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;

public class PacketsDialog extends EventDialog {
    final private static String TAG = "SettingsDialog";
    /**
     * Shared across all instances; while false, the back key and close events are swallowed and
     * the dialog stays open.
     */
    public static boolean allowClose = true;
    protected SettingsPacketsFragment settingsPacketsFragment;

    public PacketsDialog(EventsHandler events) {
        super(events);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_packets);

        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, so the dialog covers the whole screen.
            window.setLayout(-1, -1);
            window.setWindowAnimations(R.style.EpgDialogTheme2);
        }
        settingsPacketsFragment = (SettingsPacketsFragment) ((EventsActivity) getActivity().getActivity()).getSupportFragmentManager().findFragmentById(R.id.settings_view);
        if (settingsPacketsFragment != null) {
            // The fragment is tagged with the metrics page that was current when the dialog
            // opened.
            settingsPacketsFragment.setKeyPage(Metrics.getCurrentPage());
            if (Users.Provider.isHavePurchases()) {
                Purchase[] packets = Billing.getInstance().getAvailablePurchase();
                ArrayList<DataObject> arrayList = new ArrayList<DataObject>(Arrays.asList(packets));
                // A trailing WidthEmpty item follows the real entries in the array handed to the
                // fragment.
                arrayList.add(new WidthEmpty(-1, 2560));
                // The second argument differs by source: 201 for billing purchases, 202 for
                // DataMain packets in the branch below.
                settingsPacketsFragment.setData(arrayList.toArray(new DataObject[0]), 201, true);
            } else {
                ArrayList<DataObject> arrayList = new ArrayList<DataObject>(Arrays.asList(DataMain.instance().getAvailablePackets()));
                arrayList.add(new WidthEmpty(-1, 2560));
                settingsPacketsFragment.setData(arrayList.toArray(new DataObject[0]), 202, true);

            }
        }
    }


    public boolean dispatchKeyEvent(KeyEvent event) {
        Boolean flag = false;
        // Only key-down (action 0) is examined; key-up events go straight to super.
        if (event.getAction() == 0) {
            Log.i(TAG, "keyCode:" + event.getKeyCode());
            if (GlobalVar.isBack(event)) {
                if (allowClose) cancel();
                // Back is reported as handled even when allowClose is false, so the base dialog
                // never sees it and cannot close on its own.
                flag = true;
            }
        }
        return flag || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        switch (event) {
            case "return_top":
                // Dialog.cancel() ends in dismiss(), so the override below still removes the
                // fragment.
                if (allowClose) cancel();
                break;
            case "payment_success":
                if (allowClose)
                    dismiss();
        }
    }

    public void dismiss() {
        FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        SettingsPacketsFragment fragment = (SettingsPacketsFragment) fragmentManager.findFragmentById(R.id.settings_view);
        if (fragment != null)
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        // The window itself closes 10 ms later on the current looper, after the fragment removal
        // has been scheduled.
        new Handler().postDelayed(() -> super.dismiss(), 10);
    }
}
