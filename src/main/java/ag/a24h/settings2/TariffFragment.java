/*
 * Loads every packet from the server and lists only the base ones, marking the one equal to
 * DataMain's base packet as current. The tariffs list runs parallel to the rows, with each row's
 * id being its index, so a click maps back to its Packet and opens page 202 with it. select_menu
 * shows the focused row's description, and update_view loads the list again. A failed load goes to
 * the global error display and leaves the list unchanged.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.billing.Packet;
import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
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
 * Base tariffs (page 201): the current one and those that can be taken. A tariff opens its packet
 * page (202), where it is bought.
 */
public class TariffFragment extends Base24hFragment {
    /**
     * Holds a RestrictionsFragment.ListAdapter, which load() casts when it sets the rows.
     */
    private RecyclerView list;
    private TextView description;
    /**
     * tariffs.get(i) is the packet of the row whose id is i.
     */
    private final ArrayList<Packet> tariffs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_tariff, container, false);
        init();

        list = mMainView.findViewById(R.id.tariffs);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        list.setAdapter(new RestrictionsFragment.ListAdapter(new SettingsTypeMenu[0]));
        description = mMainView.findViewById(R.id.description);
        load();
        return mMainView;
    }

    private void load() {
        Packet.packets(new Packet.Loader() {
            @Override
            public void onLoad(Packet[] packets) {
                // The answer may come after the fragment has been detached, when getString and the
                // views are no longer usable.
                if (getActivity() == null)
                    return;
                // Rows and tariffs are rebuilt together, so ids restart at 0 on each load.
                tariffs.clear();
                ArrayList<SettingsTypeMenu> menu = new ArrayList<>();
                Packet base = DataMain.instance().getBasePacket();
                for (Packet packet : packets) {
                    // A null base flag counts as not base and is skipped, which also avoids
                    // unboxing null.
                    if (packet.base == null || !packet.base)
                        continue;
                    // "m0" rows show their own value: the price and period
                    SettingsTypeMenu item = new SettingsTypeMenu(tariffs.size(), "m0", packet.name,
                            packet.getPeriodTime(), SettingsTypeMenu.MenuType.MORE);
                    item.value = PropertyWrapper.amount(packet.price) + " / " + packet.getPeriodTime();
                    // The current tariff is matched by id, not by object. For example, a base
                    // packet with id 7 marks the packet with id 7 as ATTENTION.
                    if (base != null && base.getId() == packet.getId()) {
                        item.type = SettingsTypeMenu.MenuType.ATTENTION;
                        // The current row's description becomes the "current tariff" text in place
                        // of its period, and select_menu shows it on focus.
                        item.description = getString(R.string.settings_tariff_current);
                    }
                    menu.add(item);
                    tariffs.add(packet);
                }
                ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(menu.toArray(new SettingsTypeMenu[0]));
                // Focus moves into the list only once it has rows.
                list.requestFocus();
            }

            @Override
            public void onError(int code, Message message) {
                // The list keeps its previous rows.
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                // Ids outside tariffs are ignored, and without a host activity nothing opens.
                if (obj != null && obj.id >= 0 && obj.id < tariffs.size() && getActivity() != null) {
                    Packet packet = tariffs.get(obj.id);
                    Metrics.event("select_tariff", packet.getId());
                    Intent newIntent = new Intent(getActivity(), ActivityManager.settingsActivity);
                    // Page 202 is started from the activity with request code 1, so the result
                    // comes back to the activity.
                    newIntent.putExtra("page", 202);
                    newIntent.putExtra("obj", packet);
                    getActivity().startActivityForResult(newIntent, 1);
                }
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
            case "update_view":
                load();
                break;
        }
    }
}
