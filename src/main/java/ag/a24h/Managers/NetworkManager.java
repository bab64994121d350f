package ag.a24h.Managers;

import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.NetworkConnectionErrorDialog;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.OnlineChecker;

import android.util.Log;

/**
 * The start's network step: the device must be online and the API must tell which network the
 * device is in (address, provider, support contacts: Users.network). Then the runnable goes on
 * with the start; otherwise the connection error dialog is shown, whose "try again" (or the
 * network coming back) sends "recheck_network" / "network_connection_ok" to the start screen,
 * which runs this again.
 */
public class NetworkManager extends Manager {
    private static final String TAG = NetworkManager.class.getSimpleName();

    public static void run(final Runnable runnable) {
        if (!OnlineChecker.isOnline()) {
            Log.i(TAG, "offline");
            Metrics.event("network_offline");
            showError();
            return;
        }
        Users.Network.load(new Users.Network.Loader() {
            @Override
            public void onLoad(Users.Network network) {
                if (network == null) {
                    showError();
                    return;
                }
                Log.i(TAG, "network: " + network.remote);
                if (runnable != null)
                    runnable.run();
            }

            @Override
            public void onError(int code, Message message) {
                Log.i(TAG, "network error: " + code);
                Metrics.event("network_error", code);
                if (code > 0 && code != 504)
                    GlobalVar.GlobalVars().error(message, 2L);
                showError();
            }
        });
    }

    protected static void showError() {
        EventsActivity activity = WinTools.getActivity();
        if (activity == null)
            return;
        if (activity instanceof InitAppActivity) {
            ((InitAppActivity) activity).globalError();
        } else {
            try {
                new NetworkConnectionErrorDialog(activity).showConnectError();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
