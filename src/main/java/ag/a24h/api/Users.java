/*
 * Holds the signed-in user and the account data around it in static fields, and fills them from
 * server answers. Each request goes through DataSource, and Gson turns the answer into the model
 * types. The answer is then written into the shared statics (user, network, subscriptions, cards,
 * payForms) before the caller's loader runs. A parse failure reaches the loader as an onError with
 * code -1. When users/self returns a different user id, the per-account caches are dropped so they
 * get loaded again. Provider and Network are read through static helpers that fall back from the
 * user's data to the connection's data.
 */
package ag.a24h.api;

import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.system.ImageScale;
import ag.a24h.api.models.system.property.Favorite;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user (GET users/self) and what belongs to the account: subscriptions, balance,
 * cards, pay forms, favourites, the parental PIN. user is the loaded user, network what the
 * server knows about the connection and the provider (GET network, before sign-in).
 *
 * users/self: {"id":1,"username","phone","is_guest":false,"parental_code":"0000","timezone":
 * "Europe/Moscow","timezone_utcoffset":10800,"provider":{Provider},"accounts":[{Account}],
 * "debt":{"sum":150.0,"time":ms}|null}.
 */
public class Users extends DataObject {
    /**
     * Log tag, used when a favourite answer cannot be parsed.
     */
    private static final String TAG = "Users";

    /**
     * Callback for users/self loads and patches; it gets the shared user rather than a copy made
     * for the caller.
     */
    public interface UserLoad extends ResponseObject.LoaderResult {
        void onLoad(Users user);
    }

    // --- the user ----------------------------------------------------------------------------

    public static Users user = null;
    /**
     * Set only by Network.load after a non-null parse; Provider.getCurrent and the support and
     * language helpers read it and cope with it being null.
     */
    public static Network network = null;
    /**
     * Pay forms of the first account, as last loaded.
     */
    public static PayForms[] payForms = null;
    /**
     * Last card list loaded by Card.load. It is reset to null when a different user id arrives.
     */
    public static Card[] cards = null;
    /**
     * Cache for subscriptions(). Null means not loaded yet, while an empty array means loaded with
     * none. userAnswer drops it on an account change, and subscribes drops it after each
     * successful subscribe.
     */
    protected static Subscription[] subscriptions = null;

    @SerializedName("id")
    public long id;
    @SerializedName("username")
    public String username;
    @SerializedName("phone")
    public String phone;
    /**
     * Read by getUserState and isGuest. It stays false when the answer omits it.
     */
    @SerializedName("is_guest")
    public boolean is_guest;
    /**
     * The parental PIN as the server sends it. set() treats null and "" alike, as no PIN.
     */
    @SerializedName("parental_code")
    public String parental_code;
    @SerializedName("timezone")
    public String timezone;
    /**
     * Offset from UTC as a number, e.g. 10800 alongside "Europe/Moscow". It stays 0 when the
     * answer omits it.
     */
    @SerializedName("timezone_utcoffset")
    public int timezone_utcoffset;
    @SerializedName("provider")
    public Provider provider;
    @SerializedName("accounts")
    public Account[] accounts;
    /**
     * Read through debt(); null when the answer has "debt":null or no debt key.
     */
    @SerializedName("debt")
    public Debt debtInfo;

    @Override
    public long getId() {
        return id;
    }

    /**
     * Only the first account is used across this class, by userBalance, Balance.load and the pay
     * form caches. An empty or missing list gives null rather than an exception.
     */
    public Account getAccount() {
        return accounts == null || accounts.length == 0 ? null : accounts[0];
    }

    /**
     * The first account's balance as a number string ("0" without an account).
     */
    public String userBalance() {
        Account account = getAccount();
        // String.valueOf on a float always prints a decimal point, so a balance of 150 comes out
        // as "150.0" and 0 as "0.0". Only the no-account case gives the bare "0".
        return account == null ? "0" : String.valueOf(account.balance);
    }

    /**
     * "guest", "subscriber" (has subscriptions) or "user".
     */
    public String getUserState() {
        // Guest is checked first, so a guest who has subscriptions still reports "guest".
        if (is_guest) return "guest";
        // This reads the static subscriptions cache, so the result is "user" until subscriptions()
        // or subscriptionsNoCach has loaded a non-empty list.
        if (subscriptions != null && subscriptions.length > 0) return "subscriber";
        return "user";
    }

    /**
     * Shared answer handler for GET and PATCH users/self, so a PIN or phone change refreshes the
     * shared user the same way a plain load does.
     */
    private static ResponseObject.LoaderAll userAnswer(final UserLoad loader) {
        return new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                Users u;
                try {
                    u = new Gson().fromJson(response, Users.class);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    return;
                }
                // Gson returns null for an empty body. In that case the shared user is kept and
                // the loader gets the previous value, which may be null.
                if (u != null) {
                    // another account: what was loaded for the previous one is dropped
                    if (user == null || user.id != u.id) {
                        subscriptions = null;
                        cards = null;
                        payForms = null;
                    }
                    // The whole object is replaced, so fields changed locally on the old user,
                    // such as a balance written by Balance.load, are taken from the new answer.
                    user = u;
                }
                // This passes the shared user, not the local u, so a null answer still yields the
                // last known user.
                if (loader != null) loader.onLoad(user);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        };
    }

    /**
     * Loads the signed-in user into user.
     */
    public static void self(final UserLoad loader) {
        // No body and no extra arguments; the answer handling is entirely in userAnswer.
        DataSource.call(new String[]{"users", "self"}, userAnswer(loader), null);
    }

    /**
     * Reloads the user (e.g. after a profile change or a payment) without waiting for it.
     */
    public static void renew() {
        // A null loader is allowed, because userAnswer guards each callback, so the user and the
        // dropped caches are updated with nobody told.
        self(null);
    }

    /**
     * Sets a new parental PIN.
     */
    public void parentalCode(String code, final UserLoad loader) {
        // Only parental_code is sent in the PATCH, so the other user fields are left as they are
        // on the server. The changed user comes back through userAnswer.
        HashMap<String, Object> data = new HashMap<>();
        data.put("parental_code", code);
        DataSource.patch(new String[]{"users", "self"}, userAnswer(loader), data);
    }

    public void updatePhone(String phone, final UserLoad loader) {
        // This works like parentalCode: a one-key PATCH, with the refreshed user stored through
        // userAnswer.
        HashMap<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        DataSource.patch(new String[]{"users", "self"}, userAnswer(loader), data);
    }

    public static boolean isGuest() {
        // With no user loaded yet, the app counts as guest.
        return user == null || user.is_guest;
    }

    /**
     * The provider lets a new device start without signing in.
     */
    public static boolean isAllowGuest() {
        Provider provider = Provider.getCurrent();
        // No provider known means guests are not allowed, the opposite default to allowPayment.
        return provider != null && provider.allowGuest;
    }

    public static boolean allowPayment() {
        Provider provider = Provider.getCurrent();
        // Payment counts as allowed when no provider is known. A provider whose answer lacks
        // allow_payment also counts, because the field starts as true.
        return provider == null || provider.allowPayment;
    }

    /**
     * A parental PIN exists.
     */
    public static boolean set() {
        // An empty string counts as no PIN, as does a missing user.
        return user != null && user.parental_code != null && !user.parental_code.isEmpty();
    }

    /**
     * Changes need the PIN: it exists and the PIN protection is on.
     */
    public static boolean HasParentCode() {
        // Both conditions must hold: a PIN on the user and the protection switch reported by
        // ParentalSettings.isOn().
        return set() && ParentalSettings.isOn();
    }

    public static int cardCount() {
        // Zero both before any load and after a load that returned no cards.
        return cards == null ? 0 : cards.length;
    }

    /**
     * What the account owes and when the service stops, as the server worked it out; null when
     * nothing is owed.
     */
    public static Debt debt() {
        // Null both when no user is loaded and when the user owes nothing.
        return user == null ? null : user.debtInfo;
    }

    /**
     * Packet ids of the current subscriptions, comma separated.
     */
    public static String getCurrentUserSubscriptions() {
        StringBuilder sb = new StringBuilder();
        if (subscriptions != null)
            for (Subscription s : subscriptions) {
                // Subscriptions without a packet are skipped, so they add neither an id nor a
                // comma. Example: packets 3, none and 8 give "3,8". Before the first load the
                // result is "".
                if (s.packet == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(s.packet.getId());
            }
        return sb.toString();
    }

    // --- subscriptions ------------------------------------------------------------------------

    public static void subscriptions(final Subscription.Loader loader) {
        // An empty cached array counts as loaded and is returned at once, unlike loadPayFormCatch,
        // which reloads on an empty cache.
        if (subscriptions != null) {
            if (loader != null) loader.onLoad(subscriptions);
            return;
        }
        // Cache miss: this does the network load, which also fills the cache.
        subscriptionsNoCach(loader);
    }

    /**
     * This always asks the server and overwrites the cache on success. On failure the cache keeps
     * its previous value.
     */
    public static void subscriptionsNoCach(final Subscription.Loader loader) {
        DataSource.call(new String[]{"users", "self", "subscriptions"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Subscription[] list = new Gson().fromJson(response, Subscription[].class);
                    // A null parse is stored as an empty array, so the next subscriptions() call
                    // does not ask the server again.
                    subscriptions = list == null ? new Subscription[0] : list;
                    if (loader != null) loader.onLoad(subscriptions);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null);
    }

    public static Subscription[] getSubscriptions() {
        return subscriptions;
    }

    /**
     * Subscribes to packets (POST users/self/subscriptions {"packets":[id…],"renew":true}). Paid
     * from the account balance; without enough money the answer is 402 with the amount to pay.
     */
    public static void subscribes(Packet[] packets, final Subscription.Loader loader) {
        SubscribeRequest request = new SubscribeRequest();
        ArrayList<Long> ids = new ArrayList<>();
        if (packets != null)
            for (Packet p : packets)
                if (p != null) ids.add(p.getId());
        // Null packets and null entries are left out. Example: [A(4), null, B(9)] sends
        // {"packets":[4,9],"renew":true}, and a null array sends an empty list.
        request.packets = ids.toArray(new Long[0]);
        DataSource.post(new String[]{"users", "self", "subscriptions"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Subscription[] list = new Gson().fromJson(response, Subscription[].class);
                    // The answer is handed to the loader but not cached. The cache is cleared so
                    // the next subscriptions() call fetches the full list from the server.
                    subscriptions = null;
                    if (loader != null) loader.onLoad(list == null ? new Subscription[0] : list);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, request);
    }

    /**
     * Serialized as the POST body. renew is always sent as true because nothing in this class
     * changes it.
     */
    static class SubscribeRequest extends DataObject {
        @SerializedName("packets")
        Long[] packets;
        @SerializedName("renew")
        boolean renew = true;
    }

    // --- favourites ---------------------------------------------------------------------------

    /**
     * Adds a favourite (POST users/self/favorites, form content_id | channel_id | program_id);
     * the answer is the Favorite record.
     */
    protected static void addFavorite(String key, String value, final FavoriteResult result) {
        HashMap<String, String> data = new HashMap<>();
        data.put(key, value);
        DataSource.post(new String[]{"users", "self", "favorites"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                // A parse failure is only logged. The result still gets onLoad with null rather
                // than onError, so each caller must accept a null favourite.
                Favorite favorite = null;
                try {
                    favorite = new Gson().fromJson(response, Favorite.class);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    Log.i(TAG, "favorite answer: " + e.getMessage());
                }
                // result is called without a null check, so each caller must pass a
                // FavoriteResult. All the favorites overloads here do.
                result.onLoad(favorite);
            }

            @Override
            public void onError(int code, Message message) {
                result.onError(code, message);
            }
        }, data);
    }

    /**
     * Internal callback that hands the parsed Favorite record, or null, to the overload that wraps
     * it for its own model type.
     */
    protected interface FavoriteResult extends ResponseObject.LoaderResult {
        void onLoad(Favorite favorite);
    }

    public static void favorites(final ag.a24h.api.models.contents.Content content, final ag.a24h.api.models.contents.Content.LoaderOne loader) {
        addFavorite("content_id", content.getStringId(), new FavoriteResult() {
            @Override
            public void onLoad(Favorite favorite) {
                // The answer's Favorite is stored on the content object the caller passed in. That
                // object is then returned, so the caller sees it changed in place.
                content.favorite = favorite;
                if (loader != null) loader.onLoad(content);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    public static void favorites(final ag.a24h.api.models.Content content, final ag.a24h.api.models.Content.LoaderOne loader) {
        addFavorite("content_id", content.id, new FavoriteResult() {
            @Override
            public void onLoad(Favorite favorite) {
                // The other Content model has its own Favorite type, so only the id is copied
                // across. The id is null when the answer could not be parsed.
                ag.a24h.api.models.Content.Favorite record = new ag.a24h.api.models.Content.Favorite();
                record.id = favorite == null ? null : favorite.id;
                content.favorite = record;
                if (loader != null) loader.onLoad(content);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    /**
     * The channel's favourite state comes back with the next UsersChannel load.
     */
    public static void favorites(final ChannelList channel, final Channel.LoaderOne loader) {
        addFavorite("channel_id", String.valueOf(channel.getId()), new FavoriteResult() {
            @Override
            public void onLoad(Favorite favorite) {
                // The favourite record is discarded. The loader gets whatever Channel.get returns
                // for this id, not an object built from the answer.
                if (loader != null) loader.onLoad(Channel.get(channel.getId()));
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    public static void favorites(final Program program, final Program.LoaderOne loader) {
        addFavorite("program_id", String.valueOf(program.getId()), new FavoriteResult() {
            @Override
            public void onLoad(Favorite favorite) {
                // Stored directly on the passed program, as for the contents model, and may be
                // null after a parse failure.
                program.favorite = favorite;
                if (loader != null) loader.onLoad(program);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    /**
     * Deletes a favourites record (DELETE users/self/favorites/{id}); the loader gets null.
     */
    protected static void deleteFavorite(String favoriteId, final ResponseObject.LoaderResult error, final Runnable done) {
        // The favourite id becomes the last path segment. A successful answer body is ignored, and
        // only done runs.
        DataSource.delete(new String[]{"users", "self", "favorites", favoriteId}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                // done has no null check. Each favoritesDelete overload passes a lambda, so it is
                // never null here.
                done.run();
            }

            @Override
            public void onError(int code, Message message) {
                if (error != null) error.onError(code, message);
            }
        });
    }

    public static void favoritesDelete(String favoriteId, final ag.a24h.api.models.contents.Content.LoaderOne loader) {
        // The same loader is the error receiver and the success target. Success always reports
        // null, since there is no deleted object to return.
        deleteFavorite(favoriteId, loader, () -> {
            if (loader != null) loader.onLoad(null);
        });
    }

    public static void favoritesDelete(String favoriteId, final ag.a24h.api.models.Content.LoaderOne loader) {
        deleteFavorite(favoriteId, loader, () -> {
            if (loader != null) loader.onLoad(null);
        });
    }

    public static void favoritesDelete(String favoriteId, final UsersChannel.LoaderOne loader) {
        // This works like the other favoritesDelete overloads: a shared delete with null on
        // success. The channel's state is not changed here.
        deleteFavorite(favoriteId, loader, () -> {
            if (loader != null) loader.onLoad(null);
        });
    }

    public static void favoritesDelete(String favoriteId, final Program.LoaderOne loader) {
        deleteFavorite(favoriteId, loader, () -> {
            if (loader != null) loader.onLoad(null);
        });
    }

    // --- parental PIN by SMS ------------------------------------------------------------------

    /**
     * Answer of a PIN reminder: {"result":"text to show"}.
     */
    public static class SMSResult extends DataObject {
        public interface load extends ResponseObject.LoaderResult {
            void onLoad(SMSResult result);
        }

        @SerializedName("result")
        public String result;
    }

    /**
     * Sends the parental PIN to the user's phone by SMS (POST users/self/parental_code/sms).
     */
    public static void parentalCode(final SMSResult.load loader) {
        // The cast on the null body picks which DataSource.post overload is called. The server
        // sends the PIN itself, so only the path is needed.
        DataSource.post(new String[]{"users", "self", "parental_code", "sms"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    SMSResult result = new Gson().fromJson(response, SMSResult.class);
                    // A null parse becomes an empty SMSResult, so the loader never gets null and
                    // result may be null inside it.
                    if (loader != null) loader.onLoad(result == null ? new SMSResult() : result);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, (HashMap<String, String>) null);
    }

    // --- money --------------------------------------------------------------------------------

    /**
     * {"sum":150.0,"time":ms until the service stops}.
     */
    public static class Debt extends DataObject {
        /**
         * The amount owed as a float, e.g. 150.0. It is not checked against Account.balance.
         */
        @SerializedName("sum")
        public float sum;
        @SerializedName("time")
        public long time;
    }

    /**
     * GET users/self/balance: {"balance":0.0}.
     */
    public static class Balance extends DataObject {
        public interface Load extends ResponseObject.LoaderResult {
            void onLoad(Balance balance);
        }

        @SerializedName("balance")
        public float balance;

        /**
         * This loads only the balance, without reloading the whole user, and then writes it into
         * the cached account as well.
         */
        public static void load(final Load loader) {
            DataSource.call(new String[]{"users", "self", "balance"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        Balance balance = new Gson().fromJson(response, Balance.class);
                        // The new figure goes into the first account of the cached user, so
                        // userBalance() shows it without another users/self call. With no user or
                        // no account it is only passed to the loader.
                        if (balance != null && user != null && user.getAccount() != null)
                            user.getAccount().balance = balance.balance;
                        // A null parse is handed on as a new Balance with balance 0.
                        if (loader != null) loader.onLoad(balance == null ? new Balance() : balance);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, null);
        }
    }

    /**
     * A saved bank card (GET users/self/cards): {"id":"uid","number":"4276********1234"}.
     */
    public static class Card extends DataLongObject {
        /**
         * Plain listener with no error method. CardsLoad turns errors into an empty list before
         * calling it.
         */
        public interface OnCards {
            void onLoad(Card[] cards);
        }

        /**
         * Gets the card list; failures give an empty list, so the caller always goes on.
         */
        public static class CardsLoad implements ResponseObject.LoaderResult {
            /**
             * May be null, in which case both success and error are silently dropped.
             */
            protected final OnCards onCards;

            public CardsLoad(OnCards onCards) {
                this.onCards = onCards;
            }

            public void onLoad(Card[] cards) {
                if (onCards != null) onCards.onLoad(cards);
            }

            @Override
            public void onError(int code, Message message) {
                // The error code and message are discarded. A network or parse failure looks like
                // an account with no cards.
                if (onCards != null) onCards.onLoad(new Card[0]);
            }
        }

        @SerializedName("number")
        public String number;

        /**
         * The extra false argument goes to a DataSource.call overload that the other loads here do
         * not use.
         */
        public static void load(final CardsLoad loader) {
            DataSource.call(new String[]{"users", "self", "cards"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        Card[] list = new Gson().fromJson(response, Card[].class);
                        // A null parse becomes an empty array. The static cache is changed only on
                        // success, so a failed load keeps the earlier list.
                        cards = list == null ? new Card[0] : list;
                        if (loader != null) loader.onLoad(cards);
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

    /**
     * A money account of the user: {"id":"uid","balance":0.0,"currency":"RUB"}. Pay forms are the
     * ways to put money on it; a payment opens a transaction with a payment page.
     */
    public static class Account extends DataLongObject {
        public interface loadAll extends ResponseObject.LoaderResult {
            void onLoad(PayForms[] payForms);
        }

        /**
         * Written both by users/self loads and by Balance.load, which updates the cached first
         * account in place.
         */
        @SerializedName("balance")
        public float balance;
        @SerializedName("currency")
        public String currency;

        public String getStrId() {
            // The id as a string, used as a path segment in the account's payform and payment
            // URLs.
            return getStringId();
        }

        /**
         * GET users/self/accounts/{id}/payforms; the forms are kept in Users.payForms.
         */
        public void loadPayForm(final loadAll loader) {
            // The forms go into the static Users.payForms whichever account this was called on,
            // replacing what was there.
            DataSource.call(new String[]{"users", "self", "accounts", getStringId(), "payforms"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        PayForms[] list = new Gson().fromJson(response, PayForms[].class);
                        // A null parse is stored as an empty array. loadPayFormCatch treats that
                        // as not cached, so the next call asks again.
                        payForms = list == null ? new PayForms[0] : list;
                        if (loader != null) loader.onLoad(payForms);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, null);
        }

        /**
         * The pay forms already loaded, else loads them.
         */
        public void loadPayFormCatch(final loadAll loader) {
            // Only a non-empty cache is used, so an account without pay forms is fetched again on
            // each call.
            if (payForms != null && payForms.length > 0) {
                if (loader != null) loader.onLoad(payForms);
                return;
            }
            loadPayForm(loader);
        }

        /**
         * Starts a payment of price with a pay form (POST users/self/accounts/{id}/payments, form
         * payform, amount, save_card): the answer has the payment page and its transaction.
         */
        public void loadPayInfo(PayForms forms, float price, boolean savedCard, final PayInfo.load loader) {
            HashMap<String, String> data = new HashMap<>();
            // With no form, payform is sent as an empty string rather than left out.
            data.put("payform", forms == null ? "" : forms.id);
            // Float to string, so 99.5f is sent as "99.5" and 100f as "100.0". save_card is sent
            // as "true" or "false".
            data.put("amount", String.valueOf(price));
            data.put("save_card", String.valueOf(savedCard));
            DataSource.post(new String[]{"users", "self", "accounts", getStringId(), "payments"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        // A null parse is passed to the loader as null, unlike Balance and
                        // SMSResult, which substitute an empty object.
                        PayInfo info = new Gson().fromJson(response, PayInfo.class);
                        if (loader != null) loader.onLoad(info);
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

        /**
         * {"url":"payment page","transaction":{Transaction}}.
         */
        public static class PayInfo extends DataObject {
            public interface load extends ResponseObject.LoaderResult {
                void onLoad(PayInfo info);
            }

            @SerializedName("url")
            public String url;
            @SerializedName("transaction")
            public Transaction transaction;
        }

        /**
         * A payment: {"id":"uid","status":"in_progress|pre_complete|complete|error",
         * "status_description"}; GET users/self/transactions/{id} tells how it stands.
         */
        public static class Transaction extends DataLongObject {
            public interface loadOne extends ResponseObject.LoaderResult {
                void onLoad(Transaction transaction);
            }

            @SerializedName("status")
            public String status;
            @SerializedName("status_description")
            public String statusDescription;

            /**
             * Loads the current state into a new Transaction handed to the loader. This object's
             * status is not changed, so a poller must use the returned one.
             */
            public void info(final loadOne loader) {
                DataSource.call(new String[]{"users", "self", "transactions", getStringId()}, new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            Transaction t = new Gson().fromJson(response, Transaction.class);
                            if (loader != null) loader.onLoad(t);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) loader.onError(code, message);
                    }
                }, null);
            }
        }
    }

    // --- provider and network -----------------------------------------------------------------

    public static class Support extends DataObject {
        @SerializedName("url")
        public String url;
        @SerializedName("email")
        public String email;
        @SerializedName("phone")
        public String phone;
    }

    public static class Login extends DataObject {
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
    }

    public static class Landing extends DataObject {
        @SerializedName("logo")
        public String logo;
        @SerializedName("login")
        public Login login;
        @SerializedName("support")
        public Support support;
    }

    /**
     * The operator the user or the connection belongs to: {"id":1,"name","auto_auth":"url",
     * "phone_mask":"+7 (000) 000-00-00","landing":{…},"free_channels_count":0,
     * "allow_additional_packets_without_base":false,"allow_guest":true,"allow_payment":true,
     * "have_purchases":true}.
     */
    public static class Provider extends DataObject {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("auto_auth")
        public String autoAuth;
        @SerializedName("phone_mask")
        public String phoneMask;
        @SerializedName("landing")
        public Landing landing;
        @SerializedName("free_channels_count")
        public int freeChannelsCount;
        @SerializedName("allow_additional_packets_without_base")
        public boolean isAllowAdditionalPacketsWithoutBase;
        @SerializedName("allow_guest")
        public boolean allowGuest;
        /**
         * Starts as true. Since Gson builds Provider through its no-arg constructor, an answer
         * without allow_payment leaves payments allowed.
         */
        @SerializedName("allow_payment")
        public boolean allowPayment = true;
        @SerializedName("have_purchases")
        public boolean havePurchases;

        @Override
        public long getId() {
            return id;
        }

        /**
         * The user's provider, else the connection's.
         */
        public static Provider getCurrent() {
            // The signed-in user's provider wins over the one found from the connection.
            if (user != null && user.provider != null) return user.provider;
            // Before sign-in this is the connection's provider, which may itself be null when the
            // network answer had "provider":null.
            if (network != null) return network.provider;
            return null;
        }

        /**
         * The provider sells purchase packets (purchasepackets) rather than plain packets.
         */
        public static boolean isHavePurchases() {
            // False when no provider is known or the field was absent.
            Provider provider = getCurrent();
            return provider != null && provider.havePurchases;
        }
    }

    /**
     * A language offered in the app: {"code":"ru","name":"Русский"}.
     */
    public static class LanguageItem extends DataObject {
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;
    }

    /**
     * What the server knows about the connection (GET network, no sign-in needed):
     * {"remote":"ip","timestamp":ts,"agreement":"url","privacy":"url","speed_test_url":"url",
     * "provider":{Provider}|null,"default":{"support":{…},"login":{…}},"login_backgrounds":
     * {"image_scale":{ImageScale},"tv_video":"url"},"languages":[{code,name}],
     * "audio_languages":[…],"subtitle_languages":[…]}.
     */
    public static class Network extends DataObject {

        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(Network network);
        }

        public static class Default extends DataObject {
            @SerializedName("support")
            public Support support;
            @SerializedName("login")
            public Login login;
        }

        public static class LoginBackgrounds extends DataObject {
            @SerializedName("image_scale")
            public ImageScale imageScale;
            @SerializedName("tv_video")
            public String tvVideo;
        }

        @SerializedName("remote")
        public String remote;
        @SerializedName("timestamp")
        public long timestamp;
        @SerializedName("agreement")
        public String agreement;
        @SerializedName("privacy")
        public String privacy;
        @SerializedName("speed_test_url")
        public String speedTestUrl;
        @SerializedName("provider")
        public Provider provider;
        @SerializedName("default")
        public Default default1;
        @SerializedName("login_backgrounds")
        public LoginBackgrounds loginBackgrounds;
        @SerializedName("languages")
        public LanguageItem[] languages;
        @SerializedName("audio_languages")
        public LanguageItem[] audioLanguages;
        @SerializedName("subtitle_languages")
        public LanguageItem[] subtitleLanguages;

        /**
         * Loads network (sent without a token).
         */
        public static void load(final Loader loader) {
            HashMap<String, String> params = new HashMap<>();
            // The access_token parameter is set explicitly so this call works before any sign-in.
            params.put("access_token", "public");
            DataSource.call(new String[]{"network"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        Network n = new Gson().fromJson(response, Network.class);
                        // On a null parse the earlier network is kept and passed on to the loader,
                        // possibly null.
                        if (n != null) {
                            // Empty Default, Support and Login objects are filled in, so code
                            // reading network.default1.support or network.default1.login after a
                            // successful load needs no null checks for those.
                            if (n.default1 == null) n.default1 = new Default();
                            if (n.default1.support == null) n.default1.support = new Support();
                            if (n.default1.login == null) n.default1.login = new Login();
                            network = n;
                        }
                        // This passes the shared network, so the loader sees the same object that
                        // later static calls read.
                        if (loader != null) loader.onLoad(network);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, params, false);
        }

        public LanguageItem[] getAvailableLanguages() {
            return languages;
        }

        public long interfaceLanguages() {
            // A count of interface languages, 0 when the list is absent. The value is returned as
            // a long.
            return languages == null ? 0 : languages.length;
        }

        /**
         * The support contact to show: the provider's, else the default; phone first.
         */
        public static String support() {
            // Takes the provider's landing support first, and falls back to the default when that
            // is missing or has no phone, email or URL.
            Support s = null;
            if (network != null && network.provider != null && network.provider.landing != null)
                s = network.provider.landing.support;
            // Example: the provider support has phone "", email "" and url "" while the default
            // has a phone, so empty() is true and the default's phone is returned.
            if ((s == null || empty(s)) && network != null && network.default1 != null)
                s = network.default1.support;
            if (s == null) return "";
            // Phone, then email, then URL. The first non-empty one is returned, and "" when all
            // are missing.
            if (s.phone != null && !s.phone.isEmpty()) return s.phone;
            if (s.email != null && !s.email.isEmpty()) return s.email;
            return s.url == null ? "" : s.url;
        }

        private static boolean empty(Support s) {
            // True only when all three contact fields are null or empty, so one filled URL is
            // enough to keep the provider's support.
            return (s.phone == null || s.phone.isEmpty()) && (s.email == null || s.email.isEmpty()) && (s.url == null || s.url.isEmpty());
        }

        public static LoginBackgrounds loginBackgrounds() {
            return network == null ? null : network.loginBackgrounds;
        }

        /**
         * The provider signs devices in by their hardware (auto_auth URL).
         */
        public static boolean isAutoAuth() {
            // Any non-empty auto_auth on the connection's provider counts. The signed-in user's
            // provider is not consulted.
            return network != null && network.provider != null && network.provider.autoAuth != null && !network.provider.autoAuth.isEmpty();
        }

        /**
         * Name of the interface language in use.
         */
        public static String availableLanguages() {
            return Language.current() == null ? "" : Language.current().getName();
        }

        /**
         * Code of the interface language chosen by the user, "" when none was chosen.
         */
        public static String availableLanguagesCode() {
            // This reads only the stored preference under Language.PREF_INTERFACE. It does not
            // check the code against network.languages.
            return GlobalVar.GlobalVars().getPrefStr(Language.PREF_INTERFACE, "");
        }

        /**
         * Code of the audio language kept under key ("language_audio0", …).
         */
        public static String availableAudio(String key) {
            // The stored preference under key wins. Otherwise Language.defaultCode picks from the
            // network's audio list for this key, and gets null when network is not loaded.
            return GlobalVar.GlobalVars().getPrefStr(key, Language.defaultCode(network == null ? null : network.audioLanguages, key));
        }

        /**
         * This works like availableAudio, with the fallback taken from the network's subtitle
         * languages.
         */
        public static String availableSubTile(String key) {
            return GlobalVar.GlobalVars().getPrefStr(key, Language.defaultCode(network == null ? null : network.subtitleLanguages, key));
        }
    }
}
