package ag.a24h.api.billing;

import ag.a24h.api.Message;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.v3.Purchase;
import ag.common.data.DataObject;
import ag.common.data.ResponseObject;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What the user has bought and can buy, as loaded at start (purchase packets and subscriptions),
 * and the entry to buying. Buying goes through the server: a packet is paid from the account
 * (402 with the sum when the balance is short, which leads to the pay forms); a purchase packet
 * is bought with POST users/self/purchases. Nothing counts as paid until the server says so.
 */
public class Billing {
    private static final String TAG = "Billing";
    private static Billing instance;

    public static Billing getInstance() {
        if (instance == null) instance = new Billing();
        return instance;
    }

    /**
     * What is on sale at a place and moment (GET …/purchasepacket_short): {"id":1,"type":
     * "purchase|packet"}.
     */
    public static class IdsShort extends DataObject {
        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(IdsShort[] ids);
        }

        @SerializedName("id")
        public long id;
        @SerializedName("type")
        public String type;

        @Override
        public long getId() {
            return id;
        }
    }

    protected Purchase[] purchases = new Purchase[0];
    protected Subscription[] subscriptions = null;

    public void setPurchases(Purchase[] purchases) {
        this.purchases = purchases == null ? new Purchase[0] : purchases;
    }

    public void setSubscriptions(Subscription[] subscriptions) {
        this.subscriptions = subscriptions;
    }

    public Subscription[] getSubscriptions() {
        return subscriptions;
    }

    /**
     * A purchase packet by id.
     */
    public Purchase getPurchases(long id) {
        for (Purchase p : purchases)
            if (p.getId() == id) return p;
        return null;
    }

    /**
     * Purchase packets the user holds (has a user purchase for).
     */
    public Purchase[] getActivePurchases() {
        ArrayList<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases)
            if (p.userPurchase != null) list.add(p);
        return list.toArray(new Purchase[0]);
    }

    public Purchase getActivePurchase(long id) {
        for (Purchase p : getActivePurchases())
            if (p.getId() == id) return p;
        return null;
    }

    /**
     * Public purchase packets the user does not hold yet.
     */
    public Purchase[] getAvailablePurchase() {
        ArrayList<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases)
            if (p.userPurchase == null && p.isPublic) list.add(p);
        return list.toArray(new Purchase[0]);
    }

    public String getPurchaseTitle() {
        return join(getActivePurchases());
    }

    public String getSubscriptionsTitle() {
        ArrayList<PayProduct> list = new ArrayList<>();
        if (subscriptions != null)
            for (Subscription s : subscriptions)
                if (s.packet != null) list.add(s.packet);
        return join(list.toArray(new PayProduct[0]));
    }

    protected static String join(PayProduct[] products) {
        StringBuilder sb = new StringBuilder();
        for (PayProduct p : products) {
            if (p.name == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(p.name);
        }
        return sb.toString();
    }

    /**
     * The products named by short ids: purchase packets from the loaded list, packets from the
     * loaded packet list. Unknown ids are left out.
     */
    public PayProduct[] getPayProduct(IdsShort[] ids) {
        ArrayList<PayProduct> list = new ArrayList<>();
        if (ids != null)
            for (IdsShort s : ids) {
                PayProduct product = null;
                if (!"packet".equals(s.type))
                    product = getPurchases(s.id);
                if (product == null && Packet.packets != null)
                    for (Packet p : Packet.packets)
                        if (p.getId() == s.id) product = p;
                if (product != null) list.add(product);
            }
        return list.toArray(new PayProduct[0]);
    }

    public void subscribe(QuickPackets packets, ActivityResultLauncher<Intent> launcher) {
        BillingProvider.getInstance().subscribe(packets, true, launcher);
    }

    public void subscribe(Packet packet, ActivityResultLauncher<Intent> launcher) {
        BillingProvider.getInstance().subscribe(packet, launcher);
    }

    /**
     * Buys a purchase packet on its first period (the one with a trial, if any). Success reloads
     * what the user holds and sends "payment_success"; a refusal (402 unpaid, …) sends
     * "payment_error" and shows the server's message.
     */
    public void subscribe(final Purchase purchase) {
        if (purchase == null) return;
        purchase.periods(new Purchase.PurchasePeriod.Loader() {
            @Override
            public void onLoad(Purchase.PurchasePeriod[] periods) {
                Purchase.PurchasePeriod.PurchasesType type = null;
                if (periods != null)
                    for (Purchase.PurchasePeriod period : periods) {
                        type = period.get();
                        if (type != null) break;
                    }
                if (type == null) {
                    error(purchase, -1, new Message(new Message.Error("")));
                    return;
                }
                purchase.change(type, new Purchase.UserPurchase.LoaderOne() {
                    @Override
                    public void onLoad(Purchase.UserPurchase result) {
                        Log.i(TAG, "purchase " + purchase.getId() + " done");
                        Metrics.eventTarget("payment_success", purchase.getId(), "purchase");
                        GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
                            @Override
                            public void onLoad() {
                                GlobalVar.GlobalVars().action("payment_success", purchase.getId(), purchase);
                            }

                            @Override
                            public void onError(int code, Message message) {
                                GlobalVar.GlobalVars().action("payment_success", purchase.getId(), purchase);
                            }

                            @Override
                            public void onInfo(String message) {
                            }
                        });
                    }

                    @Override
                    public void onError(int code, Message message) {
                        error(purchase, code, message);
                    }
                });
            }

            @Override
            public void onError(int code, Message message) {
                error(purchase, code, message);
            }
        });
    }

    protected void error(Purchase purchase, int code, Message message) {
        Log.i(TAG, "purchase " + purchase.getId() + " refused: " + code);
        Metrics.eventTarget("payment_error", purchase.getId(), "purchase");
        GlobalVar.GlobalVars().action("payment_error", code, message);
        GlobalVar.GlobalVars().error(message, 4L);
    }
}
