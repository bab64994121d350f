package ag.a24h.api;

import static org.junit.Assert.*;

import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.UserMessage;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.Purchase;
import ag.a24h.dialog.DebtDialog;
import ag.a24h.views.AgreementActivity;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What belongs to the account: favourites, subscriptions and debt, buying (unpaid), messages. */
public class AccountTest extends ApiTest {

    private static Content.Metadata metadata(String id) {
        Got<Content.Metadata> got = new Got<>();
        Content.Metadata.load(id, 0, new Content.Metadata.Loader() {
            @Override public void onLoad(Content.Metadata m) { got.ok(m); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        return got.await();
    }

    private static Subscription[] subscriptions() {
        Got<Subscription[]> got = new Got<>();
        Users.subscriptionsNoCach(new Subscription.Loader() {
            @Override public void onLoad(Subscription[] s) { got.ok(s); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        return got.await();
    }

    private static UserMessage[] messages() {
        Got<UserMessage[]> got = new Got<>();
        UserMessage.loadAll(new UserMessage.Loader() {
            @Override public void onLoad(UserMessage[] l) { got.ok(l); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        return got.await();
    }

    @Test
    public void favouriteAddedAndRemoved() {
        signIn();
        assertNull(metadata("101").favorite);
        Got<Content> content = new Got<>();
        Content.one("101", new Content.LoaderOne() {
            @Override public void onLoad(Content c) { content.ok(c); }
            @Override public void onError(int c, Message m) { content.fail(c, m); }
        });
        Got<Content> added = new Got<>();
        Users.favorites(content.await(), new Content.LoaderOne() {
            @Override public void onLoad(Content c) { added.ok(c); }
            @Override public void onError(int c, Message m) { added.fail(c, m); }
        });
        String favourite = added.await().favorite.id;
        assertEquals(favourite, metadata("101").favorite.id);

        Got<Content> removed = new Got<>();
        Users.favoritesDelete(favourite, new Content.LoaderOne() {
            @Override public void onLoad(Content c) { removed.ok(c); }
            @Override public void onError(int c, Message m) { removed.fail(c, m); }
        });
        removed.await();
        assertTrue(removed.done && removed.code == 0);
        assertNull(metadata("101").favorite);
    }

    @Test
    public void packetSubscriptionEndsUnpaid() {
        signIn();
        Got<Packet[]> packets = new Got<>();
        Packet.packets(new Packet.Loader() {
            @Override public void onLoad(Packet[] p) { packets.ok(p); }
            @Override public void onError(int c, Message m) { packets.fail(c, m); }
        });
        Packet packet = packets.await()[0];
        Got<Subscription[]> bought = new Got<>();
        Users.subscribes(new Packet[]{packet}, new Subscription.Loader() {
            @Override public void onLoad(Subscription[] s) { bought.ok(s); }
            @Override public void onError(int c, Message m) { bought.fail(c, m); }
        });
        assertNull(bought.await());
        assertEquals(402, bought.code);
        assertEquals(packet.price, bought.message.amount, 0.001);
        assertEquals(0, subscriptions().length);
    }

    @Test
    public void purchaseEndsUnpaid() {
        signIn();
        self();
        Got<Purchase[]> purchases = new Got<>();
        Purchase.load(new Purchase.Loader() {
            @Override public void onLoad(Purchase[] p) { purchases.ok(p); }
            @Override public void onError(int c, Message m) { purchases.fail(c, m); }
        });
        Purchase purchase = purchases.await()[0];
        Got<Purchase.PurchasePeriod[]> periods = new Got<>();
        purchase.periods(new Purchase.PurchasePeriod.Loader() {
            @Override public void onLoad(Purchase.PurchasePeriod[] p) { periods.ok(p); }
            @Override public void onError(int c, Message m) { periods.fail(c, m); }
        });
        Purchase.PurchasePeriod.PurchasesType type = periods.await()[0].get();
        Got<Purchase.UserPurchase> bought = new Got<>();
        purchase.change(type, new Purchase.UserPurchase.LoaderOne() {
            @Override public void onLoad(Purchase.UserPurchase p) { bought.ok(p); }
            @Override public void onError(int c, Message m) { bought.fail(c, m); }
        });
        assertNull(bought.await());
        assertEquals(402, bought.code);
        assertEquals(type.amount, bought.message.amount, 0.001);
    }

    @Test
    public void debtStopsTheStartWithTheDebtDialog() {
        start(AgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", ""));
        signIn();
        self();
        boolean[] went = {false};
        InitAppActivity.checkPayment(() -> went[0] = true);
        assertTrue(waitFor(() -> went[0]));

        signIn("79990000002");
        assertTrue(self().debtInfo.sum > 0);
        went[0] = false;
        InitAppActivity.checkPayment(() -> went[0] = true);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DebtDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(went[0]);
    }

    @Test
    public void messageReadIsGone() {
        signIn();
        UserMessage[] before = messages();
        assertTrue(before.length > 0);
        Got<UserMessage> read = new Got<>();
        before[0].delete(new UserMessage.LoaderOne() {
            @Override public void onLoad(UserMessage m) { read.ok(m); }
            @Override public void onError(int c, Message m) { read.fail(c, m); }
        });
        read.await();
        assertEquals(before.length - 1, messages().length);
    }
}
