/*
 * Models a purchasable packet and its billing state, and sends the account's purchase requests for
 * it through DataSource. Nested types hold the parsed server data: the user's purchase record, the
 * subscription with its allowed actions, and purchase periods with their purchase types and store
 * sources. Every request parses the JSON reply with Gson inside its callback and passes the result
 * to the caller's loader; a parse failure reaches the loader as onError with code -1 and the
 * exception message. existAction and getAction fill a missing subscription from Billing's active
 * purchase with the same id and keep it in the field, so later getActions and isPayed calls see
 * that copy too.
 */
package ag.a24h.api.v3;

import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.system.Period;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.models.JObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;

public class Purchase extends PayProduct {

    /**
     * Filled from the target_available_at key with the channel lists and libraries it contains.
     */
    @SerializedName("target_available_at")
    private Target availableAt;
    /**
     * The account's purchase record; delete and renew use its string id and return without calling
     * the loader while it is null.
     */
    @SerializedName("user_purchase")
    public UserPurchase userPurchase;
    @SerializedName("trial_amount")
    public float trialAmount;
    @SerializedName("trial_period_human")
    public Period trialPeriod;
    @SerializedName("is_public")
    public boolean isPublic;


    public class Target extends DataObject {
        @SerializedName("channels")
        public ChannelList[] channelLists;
        @SerializedName("libraries")
        public Library[] libraries;
    }

    /**
     * Type that delete, change and renew parse their replies into.
     */
    public static class UserPurchase extends DataLongObject {
        @SerializedName("purchase_type")
        public PurchasePeriod.PurchasesType purchaseType;
        @SerializedName("message")
        public String message;
        public interface LoaderOne extends ResponseObject.LoaderResult {
            void onLoad(final UserPurchase result);
        }
    }

    /**
     * Stays null until the server sends it or existAction or getAction copy it from Billing's
     * active purchase.
     */
    @SerializedName("subscription")
    private Subscription subscription;

    public class Subscription extends DataObject {
        @SerializedName("start_at")
        public Date startAt;
        @SerializedName("next_pay_at")
        public Date nextPayAat;
        @SerializedName("end_at")
        public Date endAt;
        @SerializedName("actions")
        public String[] actions;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Returns an empty array rather than null when there is no subscription or action list, so
     * callers can loop over the result directly.
     */
    public String[] getActions() {
        if (subscription != null && subscription.actions != null)
            return subscription.actions;
        return new String[0];
    }

    /**
     * Matching uses case-sensitive equals on each action; for example existAction("can_subscribe")
     * is true only if that exact string is in the list.
     */
    public boolean existAction(String action) {
        if (subscription == null) {
            // When Billing has no active purchase with this id, the field stays null and the next
            // call looks it up again.
            Purchase current = Billing.getInstance().getActivePurchase(getId());
            if (current != null)
                subscription = current.subscription;
        }
        if (subscription == null || subscription.actions == null)
            return false;
        for (String s: subscription.actions)
            if (s.equals(action))
                return true;
        return false;
    }

    /**
     * Returns the last entry of the action list, or "info" when there is no subscription or no
     * action list; for actions ["a", "b"] the result is "b", and for an empty array it stays
     * "info".
     */
    public String getAction() {
        if (subscription == null) {
            Purchase current = Billing.getInstance().getActivePurchase(getId());
            if (current != null) {
                subscription = current.subscription;
            }
        }
        String ret = "info";
        if (subscription == null || subscription.actions == null)
            return ret;
        // Each pass overwrites ret, so only the final element survives the loop.
        for (String s: subscription.actions)
            ret = s;
        return ret;
    }

    /**
     * Returns false only when "can_subscribe" is among the actions; no subscription or no action
     * list counts as paid. It does no Billing lookup, so a null subscription gives true unless
     * existAction or getAction filled it first.
     */
    public boolean isPayed() {
        if (subscription == null || subscription.actions == null)
            return true;
        for (String s: subscription.actions)
            if ("can_subscribe".equals(s))
                return false;
        return true;
    }

    /**
     * Sends a DELETE for users/self/purchases/{userPurchase id} and delivers the parsed
     * UserPurchase reply.
     */
    public void delete(UserPurchase.LoaderOne loader) {
        if (userPurchase == null)
            return;
        DataSource.delete(new String[] {"users", "self", "purchases",
                userPurchase.getStringId()}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String json) {
                try {
                    UserPurchase result = new Gson().fromJson(json, UserPurchase.class);
                    loader.onLoad(result);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int iErr, Message message) {
                loader.onError(iErr, message);
            }
        });
    }

    /**
     * Posts a Changer body to users/self/purchases to move the account to the given purchase type;
     * the reply is parsed as a UserPurchase.
     */
    public void change(PurchasePeriod.PurchasesType type, UserPurchase.LoaderOne loader) {
        // The purchase type id is sent as a string.
        Changer user = new Changer(String.valueOf(type.getId()));
        DataSource.post(new String[] {"users", "self", "purchases"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String json) {
                try {
                    UserPurchase result = new Gson().fromJson(json, UserPurchase.class);
                    loader.onLoad(result);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int iErr, Message message) {
                loader.onError(iErr, message);
            }
        }, user);
    }

    /**
     * Request body for change; getId always returns 0.
     */
    protected class Changer extends JObject {
        @SerializedName("account_id")
        public String account_id;
        @SerializedName("purchase_type_id")
        public String purchase_type_id;

        @Override
        public long getId() {
            return 0;
        }

        Changer(String purchase_type_id) {
            this.purchase_type_id = purchase_type_id;
            // Requires Users.user and its account to be set before change is called.
            this.account_id = Users.user.getAccount().getStrId();
        }
    }

    /**
     * Sends a PATCH for users/self/purchases/{userPurchase id} with status set to "active"; it
     * does nothing while userPurchase is null.
     */
    public void renew(UserPurchase.LoaderOne loader) {
        if (userPurchase == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "active");
        DataSource.patch(new String[] {"users", "self", "purchases", userPurchase.getStringId()},
                        new ResponseObject.LoaderAll() {
        @Override
        public void onLoad(String json) {
            try {
                UserPurchase result = new Gson().fromJson(json, UserPurchase.class);
                loader.onLoad(result);
            } catch (JsonSyntaxException | IllegalStateException e) {
                if (loader != null)
                    loader.onError(-1, new Message(new Message.Error(e.getMessage())));
            }
        }
        @Override
        public void onError(int iErr, Message message) {
            loader.onError(iErr, message);
        }
        }, params);
    }

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(final Purchase[] result);
    }

    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(final Purchase result);
    }

    /**
     * Fetches every packet from purchasepackets without query parameters and delivers them as one
     * array.
     */
    public static void load(Loader loader) {
        DataSource.call(new String[] {"purchasepackets"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String json) {
                try {
                    Purchase[] result = new Gson().fromJson(json, Purchase[].class);
                    loader.onLoad(result);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int iErr, Message message) {
                loader.onError(iErr, message);
            }
        }, null);
    }

    /**
     * Reloads this packet by its id and hands the loader a new Purchase instance; this object's
     * fields are left unchanged.
     */
    public void load(LoaderOne loader) {
        DataSource.call(new String[] {"purchasepackets", String.valueOf(this.id)},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String json) {
                        try {
                            Purchase result = new Gson().fromJson(json, Purchase.class);
                            loader.onLoad(result);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if (loader != null)
                                loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }
                    @Override
                    public void onError(int iErr, Message message) {
                        loader.onError(iErr, message);
                    }
        }, null);
    }

    /**
     * Reads the periods from packets/{id}/purchaseperiods, a different path root from load. A
     * parse error is printed before the loader receives it.
     */
    public void periods(PurchasePeriod.Loader loader) {
        DataSource.call(new String[] {"packets", String.valueOf(this.id), "purchaseperiods"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String json) {
                        try {
                            PurchasePeriod[] result = new Gson().fromJson(json, PurchasePeriod[].class);
                            loader.onLoad(result);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            e.printStackTrace();
                            if (loader != null)
                                loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }
                    @Override
                    public void onError(int iErr, Message message) {
                        loader.onError(iErr, message);
                    }
        }, null);
    }

    /**
     * External id and named store source that a purchase type lists under store_sources.
     */
    public static class StoreSources extends DataObject {

        public static class StoreSourcesName extends DataObject {
            @SerializedName("name")
            public String name;
        }
        @SerializedName("external_id")
        public String externalId;
        @SerializedName("store_source")
        public StoreSourcesName store_source;

    }

    /**
     * One purchase period with the purchase types offered under it; getId always returns 0.
     */
    public static class PurchasePeriod extends JObject {

        public class PurchaseSource extends DataObject {
            @SerializedName("source_type")
            public String sourceType;           // "site"
            @SerializedName("id")
            public int id;               // 8
            @SerializedName("ext_id")
            public String ext_id;

            @Override
            public long getId() {
                return id;
            }
        }

        public class PurchasesType extends DataLongObject {

            @SerializedName("purchase_type")
            public String purchaseType;     // "purchase_type": "1"
            /**
             * The JSON key "libraries" is read into title.
             */
            @SerializedName("libraries")
            public String title;            // "options libraries":
            @SerializedName("ptype")
            public String paymentType;      // "ptype": "prepay"          postpay
            @SerializedName("amount")
            public float amount;            // "amount": "1"            цена

            @SerializedName("period_human")
            public Period periodHuman;   // "period_human"
            @SerializedName("short")
            public String shortDescription;       // "short": "string"

            @SerializedName("description")
            public String description;      // "description": "asda adssad  adasdas"
            @SerializedName("period")
            public String period;              // "period": "days",
            /**
             * Boxed so it stays null when the key is absent.
             */
            @SerializedName("is_next_purchase")
            public Boolean isNextPurchase;      //    "is_next_purchase": "",
            @SerializedName("is_cancelable")
            public boolean isCancelable;         // "is_cancelable": "1",
            @SerializedName("is_have_trial")
            public boolean isHaveTrial;           // "is_have_trial": "0
            @SerializedName("sources")
            public PurchaseSource[] sources;
            @SerializedName("store_sources")
            public StoreSources[] storeSources;
            @SerializedName("trial_amount")
            public float trialAmount;          // "trial_amount": "100",
            @SerializedName("trial_period_human")
            public Period trialPeriod;        // "trial_period_human":
            @SerializedName("params")
            public String[] params;

        }
        @SerializedName("description")
        public String description;      // "description": "purchased libraries you might be interested in packages on 3-6 months and subscribed to"
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("period")
        public String period;               // "period": "subscription",
        @SerializedName("purchases_type")
        public PurchasesType[] purchasesType;

        /**
         * Picks the first type with a trial, otherwise the first type, otherwise null. For types
         * [A without trial, B with trial, C with trial] it returns B; for [A, C], neither with a
         * trial, it returns A; a null or empty array gives null.
         */
        public PurchasesType get() {
            if(purchasesType != null && purchasesType.length > 0)
                for(PurchasesType p10: purchasesType)
                    if(p10.isHaveTrial)
                        return p10;
            if(purchasesType != null && purchasesType.length > 0)
                return purchasesType[0];
            return null;
        }

        @Override
        public long getId() {
            return 0;
        }

        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(final PurchasePeriod[] result);
        }
        public interface LoaderOne extends ResponseObject.LoaderResult {
            void onLoad(final PurchasePeriod result);
        }

    }

}
