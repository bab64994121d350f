package ag.a24h.system;

import android.util.Log;

/**
 * Stand-in for the app store's billing service, whose library is not part of this build: the
 * service connects, but it holds no purchases, so whatever a purchase would unlock stays locked.
 */
public class BillingWrapper {
    private static final String TAG = BillingWrapper.class.getSimpleName();

    private static BillingWrapper self;
    private boolean connected = false;

    public static synchronized BillingWrapper instance() {
        if (self == null) {
            self = new BillingWrapper();
            self.startConnection();
        }
        return self;
    }

    protected void startConnection() {
        connected = true;
        Log.i(TAG, "billing service connected (stand-in)");
    }

    public boolean isConnected() {
        return connected;
    }
}
