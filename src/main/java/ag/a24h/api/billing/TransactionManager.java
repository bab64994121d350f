/*
 * Polls the server for payments started by PurchaseOffer.transaction() and broadcasts their
 * progress. addTransaction() registers an id with a zero count and posts the first check on a
 * main-thread handler. Each check raises the count, loads TransactionInfo and posts the next check
 * unless the status is final. The checks map is the shared state: a key marks a followed id, and
 * its value is the number of requests made so far.
 */
package ag.a24h.api.billing;

import ag.a24h.api.Message;
import ag.common.tools.GlobalVar;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Follows open payments: each added transaction is asked about every INTERVAL ms until it ends
 * (complete or error) or MAX_CHECKS passes; every answer goes out as the action
 * "transaction_info" with the TransactionInfo.
 */
public class TransactionManager {
    private static final String TAG = "TransactionManager";
    public static long INTERVAL = 3000L;
    public static int MAX_CHECKS = 200;

    private static TransactionManager instance;

    public static TransactionManager getInstance() {
        if (instance == null) instance = new TransactionManager();
        return instance;
    }

    protected final HashMap<String, Integer> checks = new HashMap<>();
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public void addTransaction(PurchaseOffer.Transaction transaction) {
        if (transaction == null || transaction.getStringId() == null) return;
        String id = transaction.getStringId();
        // An id already being followed is ignored, so adding it twice does not start a second
        // poll; once it has been removed it can be added again.
        if (checks.containsKey(id)) return;
        checks.put(id, 0);
        schedule(id);
    }

    protected void schedule(final String id) {
        handler.postDelayed(() -> check(id), INTERVAL);
    }

    protected void check(final String id) {
        Integer count = checks.get(id);
        if (count == null) return;
        // With MAX_CHECKS 200 and INTERVAL 3000, at most 200 requests are made, spread over at
        // least about 600 seconds, before the id is dropped without any further action being sent.
        if (count >= MAX_CHECKS) {
            checks.remove(id);
            return;
        }
        checks.put(id, count + 1);
        PurchaseOffer.TransactionInfo.load(id, new PurchaseOffer.TransactionInfo.loadOne() {
            @Override
            public void onLoad(PurchaseOffer.TransactionInfo info) {
                if (info == null) {
                    schedule(id);
                    return;
                }
                Log.i(TAG, "transaction " + id + ": " + info.status);
                GlobalVar.GlobalVars().action("transaction_info", info.getId(), info);
                if (info.isFinal())
                    checks.remove(id);
                else
                    schedule(id);
            }

            @Override
            public void onError(int code, Message message) {
                // Failed requests are retried, and they count toward MAX_CHECKS because the count
                // was raised before the request.
                schedule(id);
            }
        });
    }
}
