package ag.common.wrapper;

import ag.common.tools.Vendor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Messages to the platform service of Sber devices (e.g. the app's sign-in data after device
 * registration), sent as a broadcast the platform listens for.
 */
public class SberWrapper extends Wrapper {
    private static final String TAG = SberWrapper.class.getSimpleName();
    public static final String ACTION = "ag.a24h.action.FROM_NATIVE";
    public static final String EXTRA_PAYLOAD = "payload";

    public static boolean isSber() {
        return Vendor.isSberValue();
    }

    /**
     * Sends the payload (JSON made by SberData) on a device of the family; elsewhere it is only
     * logged. Safe to call from a worker thread.
     */
    public static void sendAction(String payload) {
        Log.i(TAG, "sendAction: " + payload);
        Context context = context();
        if (context == null || !isSber())
            return;
        try {
            Intent intent = new Intent(ACTION);
            intent.putExtra(EXTRA_PAYLOAD, payload);
            context.sendBroadcast(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static class SberData {
        @SerializedName("action")
        public final String action;
        @SerializedName("parameters")
        public final HashMap<String, String> parameters = new HashMap<>();

        public SberData(String action) {
            this.action = action;
        }

        public String payload() {
            return new Gson().toJson(this);
        }
    }
}
