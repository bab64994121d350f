/*
 * Shows a packet to buy from the activity's "obj" extra, which may be a single Packet or a
 * QuickPackets bundle; both become the packets array and one price. Each packet is fetched again
 * to list its channels, and a shared countdown fills the catalogue once, after the last reply. The
 * subscribe button asks for all packets at once. Success closes the page with a result, and an
 * error opens payment page 300 with the price and the original object. When every packet already
 * has a subscription, the button is hidden.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Subscription;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.tools.DataMain;
import ag.common.data.DataObject;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * One packet (page 202), from the "obj" extra: a Packet or a bundle of quick packets. It shows the
 * channels the packet brings and subscribes to it; when the balance does not cover the price the
 * payment pages (300) follow with the price and the packet.
 */
public class PacketFragment extends Base24hFragment {
    private DataObject product;
    /**
     * Stays empty when the extra is missing or of another type; then nothing loads and subscribing
     * does nothing.
     */
    private Packet[] packets = new Packet[0];
    /**
     * Price forwarded to the payment page: the bundle's total or the single packet's price.
     */
    private float price = 0f;
    private RecyclerView catalog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_paket, container, false);
        init();

        catalog = mMainView.findViewById(R.id.catalog);
        // Channels are laid out three to a row.
        catalog.setLayoutManager(new GridLayoutManager(mMainView.getContext(), 3));
        catalog.setAdapter(new RestrictionsFragment.ListAdapter(new SettingsTypeMenu[0]));
        // фильмы пакета не перечисляются - только каналы
        mMainView.findViewById(R.id.cinema_view).setVisibility(View.GONE);

        Activity activity = getActivity();
        if (activity != null)
            product = (DataObject) activity.getIntent().getSerializableExtra("obj");
        if (product instanceof QuickPackets) {
            packets = ((QuickPackets) product).packets;
            price = ((QuickPackets) product).totalPrice;
        } else if (product instanceof Packet) {
            packets = new Packet[]{(Packet) product};
            price = ((Packet) product).price;
        }

        View subscribe = mMainView.findViewById(R.id.settings_subscribe);
        subscribe.setOnClickListener(v -> subscribe());
        mMainView.findViewById(R.id.settings_button).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });
        if (isSubscribed()) {
            subscribe.setVisibility(View.GONE);
            ((TextView) mMainView.findViewById(R.id.description)).setText(R.string.settings_subscription_active);
            // Focus goes to the close button when subscribing is not offered, and otherwise to the
            // subscribe button.
            mMainView.findViewById(R.id.settings_button).requestFocus();
        } else {
            subscribe.requestFocus();
        }
        load();
        return mMainView;
    }

    private boolean isSubscribed() {
        if (packets.length == 0) return false;
        for (Packet packet : packets)
            if (DataMain.instance().getSubscription(packet.getId()) == null)
                return false;
        return true;
    }

    /**
     * The packets are asked again with what they include.
     */
    private void load() {
        if (packets.length == 0) {
            mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
            return;
        }
        ArrayList<SettingsTypeMenu> channels = new ArrayList<>();
        // The count of outstanding replies is held in a one-element array so the anonymous
        // callbacks can decrement it.
        final int[] count = {packets.length};
        for (Packet item : packets) {
            Packet.packetsOne(item.getId(), new Packet.LoaderOne() {
                @Override
                public void onLoad(Packet packet) {
                    if (packet.channels != null)
                        for (Channel channel : packet.channels)
                            channels.add(new SettingsTypeMenu(channels.size(), "channel", channel.name, "", SettingsTypeMenu.MenuType.TITLE));
                    done();
                }

                @Override
                public void onError(int code, Message message) {
                    // A failed packet still counts down, so the list shows the channels of the
                    // packets that did load.
                    done();
                }

                private void done() {
                    // Only the last reply, and only while the fragment is attached, hides the
                    // progress bar and fills the catalogue.
                    if (--count[0] > 0 || getActivity() == null)
                        return;
                    mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
                    ((RestrictionsFragment.ListAdapter) catalog.getAdapter()).set(channels.toArray(new SettingsTypeMenu[0]));
                }
            });
        }
    }

    /**
     * Subscribes from the balance; a refusal (no money on the balance) leads to the payment of
     * the price.
     */
    private void subscribe() {
        if (packets.length == 0) return;
        // Metrics uses the first packet's id for the whole bundle.
        Metrics.event("subscribe", packets[0].getId());
        mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.VISIBLE);
        Users.subscribes(packets, new Subscription.Loader() {
            @Override
            public void onLoad(Subscription[] data) {
                Metrics.event("subscribe_ok", packets[0].getId());
                Activity activity = getActivity();
                if (activity == null) return;
                Toasty.info(activity, getString(R.string.settings_subscription_done), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                // The closing result carries pay_state 1 with the hide_dialog code.
                intent.putExtra("pay_state", 1);
                activity.setResult(ActivityResult.hide_dialog.index(), intent);
                activity.finish();
            }

            @Override
            public void onError(int code, Message message) {
                // Any error, whatever its code, leads to the payment page.
                Metrics.event("subscribe_pay", packets[0].getId());
                Activity activity = getActivity();
                if (activity == null) return;
                mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
                Intent intent = new Intent(activity, ActivityManager.settingsActivity);
                intent.putExtra("page", 300);
                intent.putExtra("price", price);
                // The original object is forwarded as it arrived, not the packets array.
                intent.putExtra("packet", product);
                // Started for a result with request code 1, so this page stays open beneath the
                // payment page.
                activity.startActivityForResult(intent, 1);
            }
        });
    }
}
