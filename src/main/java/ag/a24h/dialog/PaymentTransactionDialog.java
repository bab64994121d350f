/*
 * Runs one payment through the current user's first account and follows its transaction until it
 * reaches a final status. startPayment requests pay info for payForms and price and passes it to
 * onPayInfo. If the info holds a transaction, it starts payStatus, which calls itself again every
 * second while the status is pending or the request fails. Subclasses draw each stage through the
 * onPay hooks. The finished flag, which dismiss also sets, stops further polling.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.PayForms;
import ag.a24h.common.EventsHandler;
import ag.counters.Metrics;

import android.os.Handler;
import android.util.Log;

/**
 * Base of the payment dialogs of a pay form (phone, QR code): it asks the account for a payment
 * of price through the form and follows the transaction until it is complete or fails.
 */
public abstract class PaymentTransactionDialog extends EventDialog {
    private static final String TAG = PaymentTransactionDialog.class.getSimpleName();
    protected PayForms payForms;
    protected float price;
    protected Users.Account.Transaction transaction;
    /**
     * Set when a final status arrives or the dialog is dismissed; payStatus does nothing while it
     * is true.
     */
    protected boolean finished = false;

    public PaymentTransactionDialog(EventsHandler activity) {
        super(activity);
    }

    public void setPayForms(PayForms payForms) {
        this.payForms = payForms;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    protected void startPayment() {
        // A missing user, an account list that is missing or empty, or missing pay forms is
        // reported with a null message, so the subclass shows its default error text.
        if (Users.user == null || Users.user.accounts == null || Users.user.accounts.length == 0 || payForms == null) {
            onPayError(null);
            return;
        }
        finished = false;
        onPayStart();
        // Only the first account is charged.
        Users.user.accounts[0].loadPayInfo(payForms, price, false, new Users.Account.PayInfo.load() {
            @Override
            public void onLoad(Users.Account.PayInfo info) {
                // The transaction is stored before onPayInfo so that subclasses can already see it
                // there.
                transaction = info.transaction;
                onPayInfo(info);
                if (transaction == null) {
                    onPayError(null);
                    return;
                }
                Metrics.event("transaction_start", transaction.getId());
                payStatus();
            }

            @Override
            public void onError(int code, Message message) {
                onPayError(message);
            }
        });
    }

    protected void payStatus() {
        // Also stops once the dialog is no longer showing, so a poll that is still pending ends
        // after the dialog closes.
        if (finished || transaction == null || !isShowing()) return;
        transaction.info(new Users.Account.Transaction.loadOne() {
            @Override
            public void onLoad(Users.Account.Transaction one) {
                Log.i(TAG, "status: " + one.status);
                // A null status is treated as "error" and falls into the default branch.
                if (one.status == null) one.status = "error";
                switch (one.status) {
                    case "complete":
                        finished = true;
                        onPayOk(one);
                        break;
                    case "in_progress":
                    case "pre_complete":
                        onPayWait(one);
                        // Pending statuses poll again after one second and leave finished false.
                        new Handler().postDelayed(() -> payStatus(), 1000);
                        break;
                    default:
                        finished = true;
                        onPayError(new Message(new Message.Error(one.statusDescription == null
                                ? getContext().getString(R.string.ui_payment_not_paid) : one.statusDescription)));
                        break;
                }
            }

            @Override
            public void onError(int code, Message message) {
                // A failed status request is retried after one second, so request errors alone
                // never end the wait.
                new Handler().postDelayed(() -> payStatus(), 1000);
            }
        });
    }

    protected void onPayStart() {
    }

    protected void onPayInfo(Users.Account.PayInfo info) {
    }

    protected abstract void onPayWait(Users.Account.Transaction one);

    protected abstract void onPayOk(Users.Account.Transaction one);

    protected abstract void onPayError(Message message);

    @Override
    public void dismiss() {
        finished = true;
        super.dismiss();
    }
}
