/*
 * Base page for a payment in progress, which card, phone and linked-card pages extend.
 * onCreateView inflates layout(), reads the pay form, price and packet from the intent, sets a
 * default result and then calls begin. startPayment asks the first account for pay info and hands
 * the result to onPayInfo. This class follows the status there directly, while subclasses first
 * show their own form. payStatus polls the transaction once a second until it is complete or
 * failed. payOk subscribes any paid packet before reporting success, and showError reports
 * pay_state 2.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.Subscription;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.common.data.DataObject;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Payment in progress (pages 320, 321, 322): asks the server for a transaction with the chosen pay
 * form and amount, then follows its status until it is complete or refused. The page closes with
 * hide_dialog; pay_state 1 means paid, 2 refused, none not finished.
 */
public class PaymentProcessFragment extends Base24hFragment {

    /**
     * The pay form from the intent; it is passed to loadPayInfo and may be null.
     */
    protected PayForms payForms;
    protected float price = 0f;
    /**
     * Set only when a packet is being bought. payOk then subscribes to it, and a plain top-up
     * leaves it null.
     */
    protected DataObject packet;
    /**
     * Passed to loadPayInfo, so a subclass must set it before it calls startPayment.
     */
    protected boolean isSavedCard = false;
    /**
     * Set only by a successful startPayment; payStatus and payOk use it without checking for null.
     */
    protected Users.Account.Transaction transaction;

    protected View loader;
    protected TextView mMessage;
    protected ImageView stateIcon;

    protected int layout() {
        return R.layout.fragment_payment_process;
    }

    protected int loaderId() {
        return R.id.loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(layout(), container, false);
        init();

        loader = mMainView.findViewById(loaderId());
        mMessage = mMainView.findViewById(R.id.messageText);
        stateIcon = mMainView.findViewById(R.id.done);
        stateIcon.setVisibility(View.GONE);
        mMainView.findViewById(R.id.settings_cancel).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            payForms = (PayForms) intent.getSerializableExtra("payForms");
            // round the price to two decimal places
            price = Math.round(intent.getFloatExtra("price", 0) * 100) / 100.0F;
            packet = (DataObject) intent.getSerializableExtra("packet");
            // Leaving before an answer reports a hidden dialog without a payment state.
            activity.setResult(ActivityResult.hide_dialog.index());
        }
        Log.i(TAG, "price: " + price);
        // Called last, so an overriding begin already sees payForms, price, packet and the views.
        begin();
        return mMainView;
    }

    protected void begin() {
        startPayment();
    }

    /**
     * Only the first account is charged.
     */
    protected void startPayment() {
        // Without a user or an account, the page goes straight to the error state.
        if (Users.user == null || Users.user.accounts == null || Users.user.accounts.length == 0) {
            showError(null);
            return;
        }
        loader.setVisibility(View.VISIBLE);
        Users.user.accounts[0].loadPayInfo(payForms, price, isSavedCard, new Users.Account.PayInfo.load() {
            @Override
            public void onLoad(Users.Account.PayInfo info) {
                // An answer without a transaction is treated as a failure.
                transaction = info.transaction;
                if (transaction == null) {
                    showError(null);
                    return;
                }
                Metrics.event("transaction_start", transaction.getId());
                onPayInfo(info);
            }

            @Override
            public void onError(int code, Message message) {
                showError(message);
            }
        });
    }

    /**
     * The transaction exists: this page follows its status at once.
     */
    protected void onPayInfo(Users.Account.PayInfo info) {
        payStatus();
    }

    protected void payStatus() {
        transaction.info(new Users.Account.Transaction.loadOne() {
            @Override
            public void onLoad(Users.Account.Transaction one) {
                Log.i(TAG, "one.status:" + one.status);
                if (getActivity() == null)
                    return;
                // Only the four listed statuses are handled; any other status stops the polling
                // with the page left as it is.
                switch (one.status) {
                    case "error":
                        showError(new Message(new Message.Error(one.statusDescription)));
                        break;
                    case "complete":
                        payOk(one);
                        break;
                    case "in_progress":
                    case "pre_complete":
                        // ответа еще нет - спросить еще раз через секунду
                        if (one.statusDescription != null)
                            mMessage.setText(one.statusDescription);
                        // Polls again every second while the server reports the payment as still
                        // running.
                        new Handler().postDelayed(() -> payStatus(), 1000);
                        break;
                }
            }

            @Override
            public void onError(int code, Message message) {
                // Request failures are retried every second with no limit, for as long as the
                // fragment is attached.
                if (getActivity() != null)
                    new Handler().postDelayed(() -> payStatus(), 1000);
            }
        });
    }

    protected void payOk(Users.Account.Transaction one) {
        Metrics.event("pay_ok", transaction.getId());
        loader.setVisibility(View.GONE);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(R.drawable.done);
        if (one.statusDescription != null)
            mMessage.setText(one.statusDescription);
        mMainView.findViewById(R.id.settings_cancel).requestFocus();

        Intent intent = new Intent();
        intent.putExtra("pay_state", 1);
        // A top-up without a packet is reported as paid at once.
        if (packet == null) {
            setPayResult(intent);
            return;
        }
        // оплачен пакет - подключаем его
        Packet[] packets = packet instanceof QuickPackets ? ((QuickPackets) packet).packets : new Packet[]{(Packet) packet};
        Users.subscribes(packets, new Subscription.Loader() {
            @Override
            public void onLoad(Subscription[] data) {
                setPayResult(intent);
            }

            @Override
            public void onError(int code, Message message) {
                // If subscribing fails after a successful charge, the page reports pay_state 2 and
                // shows the server's message.
                intent.putExtra("pay_state", 2);
                setPayResult(intent);
                if (message != null && message.error != null)
                    mMessage.setText(message.error.message);
            }
        });
    }

    protected void showError(Message message) {
        Log.i(TAG, "showError");
        Metrics.event("pay_error", 0);
        loader.setVisibility(View.GONE);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(R.drawable.error);
        // Uses the server's text when it has one, and otherwise the generic phone-payment error
        // string.
        if (message != null && message.error != null && message.error.message != null && !message.error.message.isEmpty())
            mMessage.setText(message.error.message);
        else
            mMessage.setText(R.string.payment_phone_message_error);
        mMainView.findViewById(R.id.settings_cancel).requestFocus();
        Intent intent = new Intent();
        intent.putExtra("pay_state", 2);
        setPayResult(intent);
    }

    protected void setPayResult(Intent intent) {
        // The result keeps hide_dialog and carries the pay_state intent; it is dropped once the
        // fragment has no activity.
        if (getActivity() != null)
            getActivity().setResult(ActivityResult.hide_dialog.index(), intent);
    }
}
