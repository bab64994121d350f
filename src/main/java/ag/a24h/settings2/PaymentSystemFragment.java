/*
 * Builds a menu of ways to pay from the account's pay forms and sends a choice on to the next
 * settings page. onCreateView reads the page and price extras from the host activity, installs an
 * empty list adapter and calls loadData. loadData fills the list and the forms field when the
 * server answers, and retries every second after an error while the fragment is attached. Row ids
 * share one numbering: -10 is the linked card, and any other id is an index into forms. onEvent
 * passes clicks to select, which picks the target page from the packet flag, the price and the
 * form's kind; openPage forwards the current extras to that page.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.PayForms;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Choice of the way to pay (page 3 for the balance, 300 for a packet): the linked card, then the
 * account's active pay forms. A choice opens the page of that way to pay; a top-up without an
 * amount asks for the amount first (301).
 */
public class PaymentSystemFragment extends Base24hFragment {
    private RecyclerView list;
    private TextView description;
    /**
     * Holds the active, accepted pay forms in menu order. A row's id is its index here, so this
     * list and the adapter rows must always be rebuilt together, as loadData does.
     */
    private final ArrayList<PayForms> forms = new ArrayList<>();
    private int current_page = 3;
    /**
     * Zero means no amount has been chosen yet; select treats an exact 0f as the signal to ask for
     * the amount.
     */
    private float price = 0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_payment_system, container, false);
        init();

        Activity activity = getActivity();
        if (activity != null) {
            current_page = activity.getIntent().getIntExtra("page", 3);
            price = activity.getIntent().getFloatExtra("price", 0f);
        }
        list = mMainView.findViewById(R.id.mainList);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        // The list starts with an empty adapter until loadData answers. loadData casts the adapter
        // back to ListAdapter, so it must stay this type.
        list.setAdapter(new RestrictionsFragment.ListAdapter(new SettingsTypeMenu[0]));
        description = mMainView.findViewById(R.id.description);
        loadData();
        return mMainView;
    }

    private void loadData() {
        PayForms.loadPayForms(new Users.Account.loadAll() {
            @Override
            public void onLoad(PayForms[] pay_forms) {
                // The answer can arrive after the fragment has detached; getString below needs an
                // attached fragment.
                if (getActivity() == null)
                    return;
                ArrayList<SettingsTypeMenu> menu = new ArrayList<>();
                forms.clear();
                if (Users.cardCount() > 0) {
                    // Only the first card is listed, its number formatted with the 16-digit mask.
                    String number = GlobalVar.maskedText2("0000 0000 0000 0000", Users.cards[0].number);
                    menu.add(new SettingsTypeMenu(-10, "card", getString(R.string.settings_payment_card, number),
                            getString(R.string.settings_payment_card_description), SettingsTypeMenu.MenuType.MORE));
                }
                for (PayForms form : pay_forms) {
                    // Inactive or unaccepted forms get no row and no index, so the indexes stay
                    // dense from 0.
                    if (form.is_active && form.accept()) {
                        String text = form.title;
                        // with a linked card the first form adds a new card
                        if (Users.cardCount() > 0 && forms.isEmpty() && form.hasUrl())
                            text = getString(R.string.settings_new_card);
                        // forms.size() before the add is the index this form is about to take; for
                        // example, the third accepted form gets id 2 and sits at forms.get(2).
                        menu.add(new SettingsTypeMenu(forms.size(), "m" + form.id, text,
                                form.description == null ? "" : form.description, SettingsTypeMenu.MenuType.MORE));
                        forms.add(form);
                    }
                }
                ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(menu.toArray(new SettingsTypeMenu[0]));
                list.requestFocus();
            }

            @Override
            public void onError(int code, Message message) {
                // retry shortly after a failed load
                if (getActivity() != null)
                    new Handler().postDelayed(() -> loadData(), 1000);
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
                if (obj != null) {
                    Metrics.event("select", obj.getId());
                    select(obj.id);
                }
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
        }
    }

    private void select(int id) {
        // The choice counts as a packet purchase on page 300, or when the intent carries a packet
        // extra, whatever the page number.
        boolean packet = current_page == 300 || (getActivity() != null && getActivity().getIntent().getSerializableExtra("packet") != null);
        if (id == -10) {
            // Traced: card with a packet goes to 305; card for the balance with price 0 goes to
            // 301; card for the balance with a price such as 150 goes to 304.
            openPage(packet ? 305 : (price == 0f ? 301 : 304), null);
            return;
        }
        // Any id outside forms is ignored, including every negative id other than -10.
        if (id < 0 || id >= forms.size())
            return;
        PayForms form = forms.get(id);
        if (!packet && price == 0f) {
            // пополнение баланса - сначала сумма
            openPage(301, form);
        } else if (form.hasPhone()) {
            // The checks run phone, then URL, then QR code, so a form that offers several goes to
            // the first match. Packet purchases use 331 and 330; balance payments use 302 and 303.
            openPage(packet ? 331 : 302, form);
        } else if (form.hasUrl()) {
            openPage(packet ? 330 : 303, form);
        } else if (form.hasQRCode() && getActivity() != null) {
            Object product = getActivity().getIntent().getSerializableExtra("packet");
            // QR payment runs in place without a new page. A packet extra that is not a Packet is
            // passed as null. The callback closes the activity with hide_dialog.
            form.payQrcode(product instanceof Packet ? (Packet) product : null, price, true, null, cancel -> {
                if (getActivity() != null) {
                    getActivity().setResult(ActivityResult.hide_dialog.index());
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * The next page gets this page's extras (price, packet, quickPay) with the chosen pay form.
     */
    private void openPage(int page, PayForms form) {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, ActivityManager.settingsActivity);
        // The extras are copied first, so the page and payForms put after them override the
        // inherited ones. A null form writes a null payForms entry over any inherited one.
        intent.putExtras(activity.getIntent());
        intent.putExtra("page", page);
        intent.putExtra("payForms", form);
        activity.startActivityForResult(intent, 1);
    }
}
