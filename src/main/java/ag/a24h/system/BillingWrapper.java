package ag.a24h.system;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * The app store's billing service. The store library is not part of this build, so this is its
 * stand-in: the service connects, but it holds no purchases and every purchase flow ends unpaid,
 * so whatever a purchase would unlock stays locked.
 */
public class BillingWrapper {
    private static final String TAG = BillingWrapper.class.getSimpleName();

    public enum Result { paid, unpaid, canceled }

    public interface PurchaseResult {
        void onResult(Result result, String sku);
    }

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

    public void endConnection() {
        connected = false;
    }

    /**
     * The store purchases of this user: none.
     */
    public List<String> getPurchases() {
        return Collections.emptyList();
    }

    public boolean isPurchased(String sku) {
        return false;
    }

    /**
     * A purchase through the store: it ends unpaid.
     */
    public void launchBillingFlow(Activity activity, String sku, PurchaseResult result) {
        Log.i(TAG, "purchase " + sku + ": unpaid");
        if (result != null)
            result.onResult(connected ? Result.unpaid : Result.canceled, sku);
    }
}
