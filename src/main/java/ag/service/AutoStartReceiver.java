package ag.service;

import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.models.system.property.AutoStart;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts the app when the device has booted, if the user turned "start with the TV" on
 * (preference "auto_start"), and fires the payment-debt reminder that DebtDialog sets
 * ("DEBT" alarm): with the app in front the debt check runs again and shows the debt; otherwise
 * the app is started, and its start checks the debt before the main screen.
 */
public class AutoStartReceiver extends BroadcastReceiver {
    private static final String TAG = AutoStartReceiver.class.getSimpleName();
    public static final String DEBT = "DEBT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        Log.i(TAG, "onReceive: " + action);
        if (action == null)
            return;
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case "android.intent.action.QUICKBOOT_POWERON":
                if (AutoStart.current()) {
                    Metrics.eventGlobal("auto_start");
                    start(context, null);
                }
                break;
            case DEBT:
                Metrics.eventGlobal("debt_remind");
                if (WinTools.isActive()) {
                    InitAppActivity.checkPayment(null);
                } else {
                    start(context, intent);
                }
                break;
        }
    }

    protected void start(Context context, Intent from) {
        Intent start = new Intent(context, ActivityManager.getStartActivity());
        start.setAction(Intent.ACTION_MAIN);
        if (from != null && from.getData() != null)
            start.setData(from.getData());
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
