/*
 * Shows the payment link of a pay form as a QR image, or as text, while the base class follows the
 * transaction. Creating the dialog starts the payment at once. onPayInfo then decides between the
 * image and the link text. The dialog closes two seconds after the payment completes, and errors
 * are written into the info text.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Packet;
import ag.a24h.common.EventsActivity;
import ag.a24h.tools.Constants;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Payment by QR code: the payment link of the pay form is shown as the server's QR image (or as
 * text) while the transaction is followed; it closes once the payment arrives.
 */
public class QRCodeDialog extends PaymentTransactionDialog {
    protected boolean checkBalance = false;
    protected Packet purchase;
    protected TextView info;
    protected View loader;

    public QRCodeDialog(EventsActivity activity) {
        super(activity);
    }

    public void setCheckBalance(boolean checkBalance) {
        this.checkBalance = checkBalance;
    }

    /**
     * Only the packet's name and period are shown; the amount comes from price.
     */
    public void setPurchase(Packet purchase) {
        this.purchase = purchase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);
        initWindow();
        init();
        Metrics.pageIndex("payment_qrcode");
        info = findViewById(R.id.info);
        loader = findViewById(R.id.loader);
        TextView packet = findViewById(R.id.packet);
        TextView amount = findViewById(R.id.amount);
        TextView period = findViewById(R.id.period);
        if (purchase != null) {
            if (packet != null) packet.setText(purchase.name);
            if (period != null) period.setText(purchase.getPeriodTime());
        }
        if (amount != null) amount.setText(Constants.amount(price));
        if (info != null) info.setText(getContext().getString(R.string.ui_qrcode_description, Constants.amount(price)));
        View next = findViewById(R.id.btnNext);
        if (next != null) next.setVisibility(View.GONE);
        View exit = findViewById(R.id.btnExit);
        if (exit != null) {
            exit.setOnClickListener(v -> cancel());
            new Handler().postDelayed(exit::requestFocus, 10);
        }
        // The payment starts during onCreate, so payForms and price must be set before the dialog
        // is shown.
        startPayment();
    }

    @Override
    protected void onPayStart() {
        if (loader != null) loader.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPayInfo(Users.Account.PayInfo payInfo) {
        if (loader != null) loader.setVisibility(View.GONE);
        ImageView qrcode = findViewById(R.id.qrcode);
        // With no link nothing is drawn; the base class still starts polling if a transaction came
        // back.
        if (payInfo.url == null || payInfo.url.isEmpty()) return;
        boolean image = false;
        // An image is used when any pay form is named qrcode_png; otherwise the link text replaces
        // the description.
        if (payForms != null && payForms.payforms != null)
            for (ag.a24h.api.billing.PayForms.PayForm form : payForms.payforms)
                if ("qrcode_png".equals(form.shortname)) image = true;
        if (image && qrcode != null) {
            // The link is loaded as an image at 300 scaled units square.
            Picasso.get().load(payInfo.url).resize(GlobalVar.scaleVal(300), GlobalVar.scaleVal(300)).into(qrcode);
        } else if (info != null) {
            info.setText(payInfo.url);
        }
    }

    @Override
    protected void onPayWait(Users.Account.Transaction one) {
    }

    @Override
    protected void onPayOk(Users.Account.Transaction one) {
        if (info != null)
            info.setText(one.statusDescription == null ? getContext().getString(R.string.ui_payment_paid) : one.statusDescription);
        action("payment_success", one.getId());
        // isCancel, inherited from EventDialog, is cleared before the delayed dismiss.
        isCancel = false;
        new Handler().postDelayed(this::dismiss, 2000);
    }

    @Override
    protected void onPayError(Message error) {
        if (loader != null) loader.setVisibility(View.GONE);
        // Prefers the server's error text; with no message the "not paid" text is shown.
        if (info != null)
            info.setText(error != null && error.error != null && error.error.message != null
                    ? error.error.message : getContext().getString(R.string.ui_payment_not_paid));
    }

    @Override
    public void dismiss() {
        // Closes the metrics page opened in onCreate before the base dismiss stops polling.
        Metrics.backPage();
        super.dismiss();
    }
}
