/*
 * Shows a dialog where the user picks a payment method, and hands the chosen row's id back to a
 * caller's listener. show(Intent, listener) stores the intent and callback, then calls show(), so
 * onCreate runs with data already set and reads its "price" extra. onCreate builds the list and
 * starts loading pay forms for the first account without waiting for the result. When the forms
 * arrive they fill the list. A focusable access link toggles between two states with arrow keys
 * and opens settings page 602 or 603 when clicked.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.PayForms;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.v4.holders.PaymentHolder;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.ListVertical;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

class PaymentDialog extends Dialog {
    private final Activity c;
    private ApiViewAdapter mApiViewAdapter;
    private DialogInterface.OnClickListener onClickListener;
    /**
     * Static, so the count is shared by every instance in the process; each show(Intent, listener)
     * call sends the current value and then increments it.
     */
    private static long payment_count = 0;
    private Intent data;
    private TextView paymentAccess;
    // 1 opens settings page 602, 2 opens page 603
    private int paymentAccessState = 1;
    /**
     * Only these keys toggle the access link; for any other key, such as up, the listener returns
     * false, so normal focus movement still happens.
     */
    final private Integer[] keys = new Integer[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN};


    public PaymentDialog(Activity a) {
        super(a, R.style.AppDialogTheme);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_payment);

        String title = c.getString(R.string.payment_system_title);
        // Defaults to 0f when the intent has no "price" extra.
        String desc = c.getString(R.string.payment_price_title, PropertyWrapper.amount(data.getFloatExtra("price", 0f)));
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.description)).setText(desc);


        if (getWindow() != null)
            getWindow().setLayout(GlobalVar.scaleVal(900), GlobalVar.scaleVal(520));
        final ListVertical listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(c));

        paymentAccess = findViewById(R.id.paymentAccess);
        Spanned res2;
        res2 = Html.fromHtml(c.getString(R.string.payment_access));
        paymentAccess.setText(res2);

        Metrics.pageIndex("PaymentSystem");
        // onCreate runs inside the first show() call, and show(Intent, listener) sets its own
        // cancel listener afterwards, which replaces this one.
        setOnCancelListener(dialog -> {
            Metrics.backPage(0L);
        });

        // A click dismisses first and only then calls the listener with the row id: -10 for a
        // saved card, otherwise the index among active forms. The "select" metric is sent only
        // when a listener exists.
        listView.setAdapter(mApiViewAdapter = new ApiViewAdapter<>(new SettingsTypeMenu[]{}, (view, item, act) -> {
            if (act == FocusType.click) {
                dismiss();
                if (onClickListener != null) {
                    Metrics.event("select", item.getId());
                    onClickListener.onClick(this, (int) item.getId());
                }
            }
        }, PaymentHolder.class, 0L, true));
        loadData();

        findViewById(R.id.btnClose).setOnClickListener(v -> {
            cancel();
        });

        paymentAccess.setOnClickListener(view -> {
            // State 1 opens page 602; any other value opens 603.
            int id = paymentAccessState == 1 ? 602 : 603;
            Intent intent = new Intent(c, ActivityManager.settingsActivity);
            intent.putExtra("page", id);
            // Request code 1, so the result goes to the activity's onActivityResult, not to this
            // dialog.
            c.startActivityForResult(intent, 1);
        });
        paymentAccess.setOnKeyListener((view, i, keyEvent) -> {
            // Filtering to ACTION_DOWN makes one press toggle once instead of also toggling on key
            // release.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return false;
            // Each matching key flips the state between 1 and 2 and swaps the text to match it.
            // Returning true consumes the key, so focus stays on the link.
            if (Arrays.asList(keys).contains(i)) {
                Spanned res;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    res = Html.fromHtml(c.getString(R.string.settings_payment_access2), 0);
                    if (paymentAccessState == 1) {
                        paymentAccessState = 2;
                        res = Html.fromHtml(c.getString(R.string.settings_payment_access3), 0);
                    } else {
                        paymentAccessState = 1;
                    }

                } else {
                    res = HtmlCompat.fromHtml(c.getString(R.string.settings_payment_access2_old), 0);
                    if (paymentAccessState == 1) {
                        paymentAccessState = 2;
                        res = HtmlCompat.fromHtml(c.getString(R.string.settings_payment_access3_old), 0);
                    } else {
                        paymentAccessState = 1;
                    }
                    // Makes links inside the text clickable on this older path.
                    paymentAccess.setMovementMethod(LinkMovementMethod.getInstance());
                }
                paymentAccess.setText(res);
                return true;
            }
            return false;
        });

        // Gaining focus always resets the state to 1 and shows the first-state text. Losing focus
        // shows the neutral text and leaves the state as it was.
        paymentAccess.setOnFocusChangeListener((view, b) -> {
            Spanned res;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                res = Html.fromHtml(c.getString(R.string.settings_payment_access), 0);
                if (b) {
                    res = Html.fromHtml(c.getString(R.string.settings_payment_access2), 0);
                    paymentAccessState = 1;
                }

            } else {
                res = HtmlCompat.fromHtml(c.getString(R.string.settings_payment_access), 0);
                if (b) {
                    res = HtmlCompat.fromHtml(c.getString(R.string.settings_payment_access2_old), 0);
                    paymentAccessState = 1;
                }
            }
            paymentAccess.setText(res);
        });
        // Replaces the payment_access text set earlier with the neutral unfocused text.
        Spanned res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            res = Html.fromHtml(c.getString(R.string.settings_payment_access), 0);
        else
            res = HtmlCompat.fromHtml(c.getString(R.string.settings_payment_access), 0);
        paymentAccess.setText(res);
    }

    private void loadData() {
        // Only the first account is used; rows are built in the callback after the forms arrive.
        Users.user.accounts[0].loadPayForm(new Users.Account.loadAll() {
            @Override
            public void onLoad(PayForms[] pay_forms) {
                // Stops if the dialog no longer has a context when the callback runs.
                if (getContext() == null)
                    return;

                ArrayList<JObject> list = new ArrayList();
                int offset = 0;
                // A saved card adds a leading row with id -10, and offset 1 keeps form ids
                // starting at 0.
                if (Users.cardCount() > 0) {
                    offset = 1;
                    String number = GlobalVar.maskedText2("0000 0000 0000 0000", Users.cards[0].number);
                    list.add(new SettingsTypeMenu(-10, "m" + 0, "Карта: " + number,
                            "Оплата пройдет с вашей карты", SettingsTypeMenu.MenuType.MORE));
                }

                for (PayForms form : pay_forms) {
                    if (form.is_active) {
                        String text = form.title;
                        // A size of 1 here means only the card row exists, so the first active
                        // form is relabelled as the new-card option. Example: with a card and
                        // forms A active, B inactive, C active, the rows are card (-10), A as "new
                        // card" (0) and C (1).
                        if (Users.cardCount() > 0 && list.size() == 1) {
                            text = getContext().getResources().getString(R.string.settings_new_card);
                        }
                        list.add(new SettingsTypeMenu(list.size() - offset, "m" + form.id, text, form.description, SettingsTypeMenu.MenuType.MORE));
                    }
                }
                // Replaces the whole adapter data set instead of appending to it.
                mApiViewAdapter.setDataSet(list.toArray(new SettingsTypeMenu[]{}));
            }

            @Override
            public void onError(int errorCode, Message mes) {
                // retry shortly after a failed load
                new Handler().postDelayed(() -> {
                    // Each failure schedules another load, so retries continue as long as errors
                    // persist.
                    loadData();
                }, 100);
            }
        });
    }

    /**
     * Entry point; onCreate depends on data, so callers use this instead of plain show().
     */
    public void show(Intent data, DialogInterface.OnClickListener onClickListener) {
        Metrics.event("payment", payment_count++);
        this.data = data;
        this.onClickListener = onClickListener;
        show();
        // Runs on back or the close button, since both cancel; a row click only dismisses, so it
        // does not fire this.
        setOnCancelListener(dialog -> {
            Metrics.event("cancel", 0L);
            GlobalVar.GlobalVars().action("cancel_payment", 0L);
            Metrics.backPage(0L);
        });
    }
}
