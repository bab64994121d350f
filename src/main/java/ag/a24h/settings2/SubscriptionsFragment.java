/*
 * Shows the base subscription on a card and, below it, a list of other packets in a
 * RestrictionsFragment.ListAdapter. show() builds the rows from DataMain's base subscription, the
 * subscriptions held by Billing and DataMain's available packets. Each row's id is its index in
 * the packets list, so a click from the bus maps back to its Packet. The page is drawn once from
 * the data already held, then load() asks the server again and redraws when the answer comes.
 * onEvent handles click_menu, select_menu and update_view.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.models.Subscription;
import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.tools.DataMain;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Subscriptions (page 2): the base tariff on a card (opens the tariffs, 201), then the other
 * packets, those subscribed and those that can be taken; a packet opens its page (202).
 */
public class SubscriptionsFragment extends Base24hFragment {
    /**
     * The list of the non-base packets; its adapter is always a RestrictionsFragment.ListAdapter,
     * which show() relies on when it casts.
     */
    private RecyclerView subPacks;
    private TextView description;
    /**
     * Runs parallel to the rows: packets.get(i) is the packet of the row whose id is i.
     */
    private final ArrayList<Packet> packets = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        init();

        description = mMainView.findViewById(R.id.description);
        subPacks = mMainView.findViewById(R.id.subPacks);
        subPacks.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        // The list starts with no rows, so show() can later cast the adapter and replace its rows.
        subPacks.setAdapter(new RestrictionsFragment.ListAdapter(new SettingsTypeMenu[0]));

        View tariff = mMainView.findViewById(R.id.tariff);
        tariff.setOnClickListener(v -> {
            Metrics.event("click_tariff", 0);
            openPage(201, null);
        });
        // Only the tariff card sets the description on focus; list rows set it through the
        // select_menu event.
        tariff.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                description.setText(R.string.settings_subscription_tariff_description);
        });
        // Drawing from the data already held keeps the page filled while load() waits for the
        // server.
        show();
        load();
        tariff.requestFocus();
        return mMainView;
    }

    /**
     * The subscriptions are asked again, since a payment may have just changed them.
     */
    private void load() {
        // The answer is stored in Billing first, because show() reads the subscriptions from
        // Billing rather than from data. On an error the page keeps what it already shows.
        Users.subscriptions(new Subscription.Loader() {
            @Override
            public void onLoad(Subscription[] data) {
                Billing.getInstance().setSubscriptions(data);
                // The answer can arrive after the fragment has left its activity, when getString
                // would fail.
                if (getActivity() != null)
                    show();
            }

            @Override
            public void onError(int code, Message message) {
            }
        });
    }

    private void show() {
        // At 211 the base subscription is skipped only when it is the very same object as an entry
        // of Billing's array, since the check compares references.
        Subscription base = DataMain.instance().getBase();
        TextView tariffName = mMainView.findViewById(R.id.tariff_name);
        TextView tariffInfo = mMainView.findViewById(R.id.tariff_info);
        // With no base, or a base without a packet, the card shows the no-tariff text and an empty
        // info line.
        if (base != null && base.packet != null) {
            tariffName.setText(base.packet.name);
            tariffInfo.setText(getString(base.renew ? R.string.settings_subscription_renew : R.string.settings_subscription_no_renew));
        } else {
            tariffName.setText(R.string.settings_subscription_no_tariff);
            tariffInfo.setText("");
        }

        // Clearing packets together with rebuilding the rows keeps indexes and row ids in step on
        // every redraw.
        packets.clear();
        ArrayList<SettingsTypeMenu> menu = new ArrayList<>();
        Subscription[] subscriptions = Billing.getInstance().getSubscriptions();
        if (subscriptions != null)
            for (Subscription subscription : subscriptions) {
                if (subscription == null || subscription.packet == null || subscription == base)
                    continue;
                // The id is the size of packets before the add. For example, two active
                // subscriptions get ids 0 and 1, and the first available packet then gets 2.
                SettingsTypeMenu item = new SettingsTypeMenu(packets.size(), "m0", subscription.packet.name,
                        getString(R.string.settings_subscription_active), SettingsTypeMenu.MenuType.ATTENTION);
                item.value = getString(R.string.settings_subscription_active);
                menu.add(item);
                packets.add(subscription.packet);
            }
        // Base packets belong to the tariff card and page; a null base flag counts as not base,
        // and checking it first avoids unboxing null.
        for (Packet packet : DataMain.instance().getAvailablePackets()) {
            if (packet.base != null && packet.base)
                continue;
            SettingsTypeMenu item = new SettingsTypeMenu(packets.size(), "m0", packet.name,
                    packet.getPeriodTime(), SettingsTypeMenu.MenuType.MORE);
            // The shown value is the price as PropertyWrapper.amount formats it, a slash, and the
            // period.
            item.value = PropertyWrapper.amount(packet.price) + " / " + packet.getPeriodTime();
            menu.add(item);
            packets.add(packet);
        }
        // The section title is hidden when there are no rows at all.
        mMainView.findViewById(R.id.subPacksTitle).setVisibility(menu.isEmpty() ? View.GONE : View.VISIBLE);
        ((RestrictionsFragment.ListAdapter) subPacks.getAdapter()).set(menu.toArray(new SettingsTypeMenu[0]));
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                // Any row whose id falls outside packets is ignored, so a stale or foreign row
                // cannot index past the list.
                if (obj != null && obj.id >= 0 && obj.id < packets.size()) {
                    Metrics.event("select_packet", packets.get(obj.id).getId());
                    openPage(202, packets.get(obj.id));
                }
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                // The description is read as HTML, so markup in it is rendered.
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
            case "update_view":
                // Reloading also refreshes Billing's subscriptions, then redraws.
                load();
                break;
        }
    }

    /**
     * The packet goes in as the "obj" extra only when given; the tariff card passes null for page
     * 201.
     */
    private void openPage(int page, Packet packet) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ActivityManager.settingsActivity);
            intent.putExtra("page", page);
            if (packet != null)
                intent.putExtra("obj", packet);
            getActivity().startActivityForResult(intent, 1);
        }
    }
}
