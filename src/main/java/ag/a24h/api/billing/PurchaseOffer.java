/*
 * Models an offer paid through an outside pay system and the payment records it creates.
 * transaction() posts the chosen pay system and returns the created Transaction.
 * TransactionInfo.load() is later called with that transaction's id, which TransactionManager does
 * on a timer. Both requests parse the body with Gson and turn a parse failure into onError with
 * code -1, so callers handle a single error path.
 */
package ag.a24h.api.billing;

import ag.a24h.api.Message;
import ag.common.data.DataLongObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * An offer paid through an outside pay system: {"id":"uid","title","price":299.0,
 * "pay_systems":[{"id":"uid","title","shortname"}]}. transaction() opens a payment with one of
 * its pay systems (POST billing/offers/{id}/transactions, form paysystem) and answers its page
 * ({"id":"uid","full_url":"page"}); how it goes is read with GET billing/transactions/{id}
 * (TransactionInfo).
 */
public class PurchaseOffer extends DataLongObject {

    public static class PaySystems extends DataLongObject {
        @SerializedName("title")
        public String title;
        @SerializedName("shortname")
        public String shortname;
    }

    public static class Transaction extends DataLongObject {
        public interface load extends ResponseObject.LoaderResult {
            void onLoad(Transaction[] transactions);
        }

        public interface loadOne extends ResponseObject.LoaderResult {
            void onLoad(Transaction transaction);
        }

        @SerializedName("full_url")
        public String fullUrl;
        @SerializedName("status")
        public String status;
    }

    /**
     * {"id":"uid","status":"in_progress|pre_complete|complete|error","status_description"}.
     */
    public static class TransactionInfo extends DataLongObject {
        public interface loadOne extends ResponseObject.LoaderResult {
            void onLoad(TransactionInfo info);
        }

        @SerializedName("status")
        public String status;
        @SerializedName("status_description")
        public String statusDescription;

        /**
         * Only complete and error end a payment. in_progress, pre_complete, any other status or a
         * null status all count as still open, so a poller keeps asking.
         */
        public boolean isFinal() {
            return "complete".equals(status) || "error".equals(status);
        }

        public static void load(String id, final loadOne loader) {
            DataSource.call(new String[]{"billing", "transactions", id}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        // Gson gives null for an empty body, and that null is passed to onLoad
                        // rather than reported as an error; TransactionManager answers it by
                        // asking again.
                        TransactionInfo info = new Gson().fromJson(response, TransactionInfo.class);
                        if (loader != null) loader.onLoad(info);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, null, false);
        }
    }

    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public float price;
    @SerializedName("pay_systems")
    public PaySystems[] paySystems;

    public void transaction(PaySystems paySystem, final Transaction.loadOne loader) {
        HashMap<String, String> data = new HashMap<>();
        // A null pay system still sends the paysystem key, with an empty value, so the form always
        // carries the key and the server's answer decides the outcome.
        data.put("paysystem", paySystem == null ? "" : paySystem.getStringId());
        // The offer's string id becomes a path segment, so offer abc posts to
        // billing/offers/abc/transactions.
        DataSource.post(new String[]{"billing", "offers", getStringId(), "transactions"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Transaction transaction = new Gson().fromJson(response, Transaction.class);
                    if (loader != null) loader.onLoad(transaction);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, data);
    }
}
