/*
 * Lists the packets the user can buy and opens the chosen one on settings page 202. onCreateView
 * picks the source. When the activity's intent has a "channel" extra whose channel list is found,
 * the rows come asynchronously from that list's quickPackets. Otherwise they come synchronously
 * from DataMain's available packets. show rebuilds the rows and the parallel products list, so
 * each row's id is the index of its product. onEvent maps a "click_menu" row back through that
 * index, and a "select_menu" row shows its description.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.Channel;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.tools.DataMain;
import ag.common.data.DataObject;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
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
 * Packets to buy (page 210): for the "channel" extra the packets that open that channel, otherwise
 * every packet that can still be taken. A choice opens its packet page (202).
 */
public class PacketQuickFragment extends Base24hFragment {
    private RecyclerView list;
    private TextView description;
    /**
     * Parallel to the adapter rows: the row with id i stands for products.get(i). show rebuilds
     * both together, so a click always resolves against the latest list.
     */
    private final ArrayList<DataObject> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_packet_quick, container, false);
        init();

        list = mMainView.findViewById(R.id.tariffs);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        // Starts with an empty adapter so the list is usable before any data arrives; show later
        // swaps the rows in through set.
        list.setAdapter(new RestrictionsFragment.ListAdapter(new SettingsTypeMenu[0]));
        description = mMainView.findViewById(R.id.description);

        Activity activity = getActivity();
        // A missing activity, a missing extra or an unknown channel id all fall through to the
        // local packet list branch.
        Channel channel = activity == null ? null : (Channel) activity.getIntent().getSerializableExtra("channel");
        ChannelList channelList = channel == null ? null : ChannelList.get(channel.id);
        if (channelList != null) {
            // Milliseconds divided by 1000, so the load gets the current time in whole seconds.
            channelList.quickPackets(System.currentTimeMillis() / 1000, new PayProduct.Loader() {
                @Override
                public void onLoad(PayProduct[] quickPackets) {
                    ArrayList<DataObject> items = new ArrayList<>();
                    for (PayProduct item : quickPackets)
                        items.add(item);
                    show(items);
                }

                @Override
                public void onError(int code, Message message) {
                    // A failed load is drawn as an empty list, which also puts the "no packets"
                    // text in the description.
                    show(new ArrayList<>());
                }
            });
        } else {
            ArrayList<DataObject> items = new ArrayList<>();
            for (Packet packet : DataMain.instance().getAvailablePackets())
                items.add(packet);
            show(items);
        }
        return mMainView;
    }

    private void show(ArrayList<DataObject> items) {
        // The async callback can arrive after the fragment has lost its activity; in that case
        // nothing is drawn and products is left as it was.
        if (getActivity() == null)
            return;
        // Cleared so indices restart at 0 on every call; otherwise the row ids would point past
        // the new items.
        products.clear();
        ArrayList<SettingsTypeMenu> menu = new ArrayList<>();
        for (DataObject item : items) {
            SettingsTypeMenu row;
            if (item instanceof QuickPackets) {
                QuickPackets quick = (QuickPackets) item;
                // The row id is products.size() before the add below, which is the index the item
                // is about to get: the third item gets id 2. A quick packet uses its title as both
                // name and description, and its total price as the value.
                row = new SettingsTypeMenu(products.size(), "m0", quick.getTitle(), quick.getTitle(), SettingsTypeMenu.MenuType.MORE);
                row.value = PropertyWrapper.amount(quick.totalPrice).toString();
            } else {
                Packet packet = (Packet) item;
                // A single packet shows its period text as the description and "price / period" as
                // the value.
                row = new SettingsTypeMenu(products.size(), "m0", packet.name, packet.getPeriodTime(), SettingsTypeMenu.MenuType.MORE);
                row.value = PropertyWrapper.amount(packet.price) + " / " + packet.getPeriodTime();
            }
            menu.add(row);
            products.add(item);
        }
        // The empty text is set only when there are no rows; it is not cleared when rows exist.
        if (menu.isEmpty())
            description.setText(R.string.settings_packets_empty);
        ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(menu.toArray(new SettingsTypeMenu[0]));
        list.requestFocus();
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                // The bounds check keeps a row from an older list from indexing past the current
                // products.
                if (obj != null && obj.id >= 0 && obj.id < products.size() && getActivity() != null) {
                    DataObject product = products.get(obj.id);
                    Metrics.event("select_packet", product.getId());
                    Intent newIntent = new Intent(getActivity(), ActivityManager.settingsActivity);
                    newIntent.putExtra("page", 202);
                    // The product itself is handed to page 202 under "obj", and the activity is
                    // started with request code 1.
                    newIntent.putExtra("obj", product);
                    getActivity().startActivityForResult(newIntent, 1);
                }
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
        }
    }
}
