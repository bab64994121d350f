/*
 * Runs a card payment inside a WebView and follows it until the server gives a final status.
 * onCreate picks the path from the intent: a PayForms extra leads to startPayment, which asks the
 * first user account for pay info, and a PurchaseOffer extra leads to startPaymentOffer, which
 * asks the offer for a transaction. Both paths call initJS to load the local payment page with a
 * bridge object, hand the bridge the payment URL, and then call jsStartPayment. The page reports
 * back through the PaymentCard callbacks, and checkUrl gets URLs from the WebClient registered in
 * onCreate. Either route can start payStatus, which polls the transaction once a second; the
 * outcome reaches the caller through setResult codes, and Metrics records each step.
 */
package ag.a24h._leanback.activities;

import ag.a24h.R;
import ag.a24h._leanback.common.CommonV3Activity;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.ConfirmDialog;
import ag.a24h._leanback.system.WebClient;
import ag.a24h._leanback.system.WebClientUrl;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.billing.PurchaseOffer;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.billing.TransactionManager;
import ag.a24h.api.models.Subscription;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.common.data.DataObject;
import ag.common.models.JObject;
import ag.common.system.PaymentJSInterface;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.widget.LoadingSpinner;
import ag.counters.Metrics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

/**
 * Receives URL results as a WebClientUrl and page events as a PaymentJSInterface.PaymentCard, so
 * all the payment flow's callbacks end up in this one activity.
 */
public class PaymentActivity extends CommonV3Activity implements WebClientUrl, PaymentJSInterface.PaymentCard {
    private static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * Both start paths reset the flag to false when a new transaction arrives, and submit() reads
     * it to choose between the transaction_submit and transaction_submit_double metric events.
     */
    public void setTransactionSubmit(boolean transactionSubmit) {
        this.transactionSubmit = transactionSubmit;
    }

    private boolean transactionSubmit = false;
    /**
     * Bridge callback for a submitted form: it records a metric, shows the loader, and on the
     * PayForms path starts status polling.
     */
    @Override
    public void submit() {



        if (transaction != null) {
            if (transactionSubmit) {
                Metrics.event("transaction_submit_double", transaction.getId());
            } else {
                Metrics.event("transaction_submit", transaction.getId());
            }
        }

        // View changes are posted to the UI thread because this callback can arrive from the
        // page's bridge off that thread.
        runOnUiThread(() -> {
            loader.setVisibility(View.VISIBLE);
            // payStatus() polls the transaction field, which only the payForms path fills in, and
            // only once the server has given a transaction.
            if (payForms != null && transaction != null)
                payStatus();
            // The loader is hidden after five seconds whether or not the status request has
            // answered, so the screen never stays blocked by the spinner.
            new Handler().postDelayed(() -> {
                loader.setVisibility(View.GONE);
            }, 5000);

        });
    }

    /**
     * Bridge callback for a failed payment: it switches to the error screen and asks whether to
     * close the activity or start the payment again.
     */
    @Override
    public void error() {

        runOnUiThread(() -> {
            loader.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        });

        // The error metric is sent only while the card page is the current metrics page, so errors
        // that arrive after the user has moved on are not counted.
        if (transaction != null && "settings_payment_card".equals(Metrics.getCurrentPage())) {

            Metrics.event("transaction_error", transaction.getId());
        }

        runOnUiThread(() -> {
            showError();
            loader.setVisibility(View.GONE);
            // Switching the page index lets the dialog handlers below check for
            // settings_payment_card_error before they send their own metrics.
            if ("settings_payment_card".equals(Metrics.getCurrentPage())) {
                Metrics.pageIndex("settings_payment_card_error");
            }
            ConfirmDialog dialog = BaseDialog.confirmError(
                    getString(R.string.payment_error_title),
                    getString(R.string.payment_error_message),
                    getString(R.string.payment_error_cancel),
                    getString(R.string.payment_error_continue),
                    new BaseDialog.ConfirmAction() {
                        @Override
                        public void onAccept() {
                            if ("settings_payment_card_error".equals(Metrics.getCurrentPage())) {
                                Metrics.back("settings_payment_card");
                            }
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            if ("settings_payment_card_error".equals(Metrics.getCurrentPage()) && transaction != null) {
                                Metrics.event("transaction_restart", transaction.getId());
                            }
                            // The restart result carries the rounded price back to the caller
                            // together with the payment_restart code.
                            Intent intent = new Intent();
                            intent.putExtra("price", price);
                            setResult(ActivityResult.payment_restart.index(), intent);
                            finish();
                        }
                    });
            dialog.setWidth(650);
            dialog.show();
            // After 100 ms the positive button of the dialog held by DialogTools gets focus, so
            // remote-control navigation starts on it; nothing happens if that dialog is not an
            // AlertDialog.
            Dialog alert = DialogTools.getAlertDialog();
            if (alert instanceof AlertDialog) {
                new Handler().postDelayed(() -> {
                    Button button = ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE);
                    if (button != null) {
                        button.requestFocus();
                    }
                }, 100);
            }
        });
    }


    /**
     * Only records a metric; the success screen itself comes from payOk or
     * payStatus(TransactionInfo).
     */
    @Override
    public void success() {
        if (transaction != null) {
            Metrics.event("transaction_success", transaction.getId());
        }
    }

    /**
     * Bridge callback that closes the activity; the result stays at whatever setResult last
     * stored, which is hide_dialog unless payment code has already replaced it.
     */
    @Override
    public void callReturn() {

        if (transaction != null) {
            Metrics.event("transaction_return", transaction.getId());
        }

        runOnUiThread(() -> {
            loader.setVisibility(View.GONE);
            finish();
        });
    }

    /**
     * Intent extra keys for the purchase-offer path: the chosen pay system, the offer, and an
     * optional title text.
     */
    public static final String PAYSYSTEM = "PAYSYSTEM";
    public static final String PURCHASE_OFFER = "PURCHASE_OFFER";
    public static final String TITLE = "TITLE";
    protected PurchaseOffer purchaseOffer;
    protected PurchaseOffer.PaySystems paySystems;
    /**
     * Only startPayment fills this field. The offer path registers its transaction with
     * TransactionManager instead, so on that path the metric and polling branches that test this
     * field are skipped.
     */
    protected Users.Account.Transaction transaction;
    /**
     * Price from the intent, rounded to cents in onCreate; it is sent to loadPayInfo and returned
     * with payment_restart.
     */
    protected float price = 0;
    protected boolean isSavedCard = true;

    private WebView wb;
    private LoadingSpinner loader;
    private TextView mMessage;
    private PayForms payForms;
    /**
     * True when the intent holds neither an offer nor a packet; in that case Back is left to the
     * default handling instead of opening the exit confirmation.
     */
    private boolean showingExit = false;

    protected ImageView stateIcon;
    protected TextView titleView;

    /**
     * Builds the screen, configures the WebView with JavaScript, and starts whichever payment path
     * the intent extras select.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment);

            Metrics.pageIndex("settings_payment_card");

            stateIcon = findViewById(R.id.state_icon);
            wb = findViewById(R.id.wb);
            loader = findViewById(R.id.loader);
            loader.setVisibility(View.VISIBLE);
            mMessage = findViewById(R.id.messageText);
            WebClient client = new WebClient();
            client.setWebClientUrl(this);
            wb.setWebViewClient(client);
            wb.getSettings().setJavaScriptEnabled(true);
            wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // hide_dialog is set as the default result first, so any finish() that does not store
            // a later result still reports it.
            setResult(ActivityResult.hide_dialog.index());

            // Here the packet is used only to decide showingExit; payOk reads it again from the
            // intent when the payment completes.
            DataObject packet = (DataObject) getActivity().getIntent().getSerializableExtra("packet");

            payForms = (PayForms) getIntent().getSerializableExtra("payForms");
            if (payForms != null) {
                // round the price to two decimal places
                price = Math.round(getIntent().getFloatExtra("price", 0) * 100) / 100.0F;
                Log.i(TAG, "price: " + price );
                isSavedCard = true;

                // startPayment uses Users.user.accounts[0], so this path needs a logged-in user
                // whose accounts array is present.
                if (payForms != null && Users.user != null && Users.user.accounts != null) {
                    startPayment();
                }
            }

            if (findViewById(R.id.button_close) != null)
                findViewById(R.id.button_close).setOnClickListener(view -> {
                    finish();
                });

            purchaseOffer = (PurchaseOffer) getIntent().getSerializableExtra(PURCHASE_OFFER);
            titleView = findViewById(R.id.title);
            if (purchaseOffer != null) {
                String title = getIntent().getStringExtra(TITLE);
                if (title != null) {
                    titleView.setText(title);
                }
                paySystems = (PurchaseOffer.PaySystems) getIntent().getSerializableExtra(PAYSYSTEM);
                startPaymentOffer();
            }
            Log.i(TAG, "getCurrentScale:" + GlobalVar.getCurrentScale());
            // firstStart is static, so it stays false for later instances in the same process. The
            // title gets a top margin of 64 and a text size of 24, both scaled through
            // GlobalVar.scaleVal and set in pixels.
            if (firstStart) {
                firstStart = false;
                ((FrameLayout.LayoutParams) titleView.getLayoutParams()).setMargins(0,
                        GlobalVar.scaleVal(64),
                        0,
                        0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalVar.scaleVal(24));
            } else {
                ((FrameLayout.LayoutParams) titleView.getLayoutParams()).setMargins(0,
                        GlobalVar.scaleVal(64),
                        0,
                        0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalVar.scaleVal(24));
            }

            if (purchaseOffer == null && packet == null) {
                showingExit = true;
            }
        } catch (RuntimeException e) {
            setResult(ActivityResult.error_web_form.index());
            finish();
        }
    }

    /**
     * Event hook: on the offer path, status updates come in as transaction_info events, whose
     * params are cast to TransactionInfo and passed to payStatus(TransactionInfo).
     */
    @Override
    public void call(String name, long duration, JObject params) {
        super.call(name, duration, params);

        if ("transaction_info".equals(name)) {
            PurchaseOffer.TransactionInfo transactionInfo = (PurchaseOffer.TransactionInfo) params;
            payStatus(transactionInfo);
        }
    }

    public static boolean firstStart = true;

    /**
     * Sets payError, so a later Back closes the screen without confirmation, and replaces the
     * WebView with the error icon and the phone error message pushed down by a scaled 120 px.
     */
    private void showError() {
        Log.i(TAG, "ShowError");
        payError = true;
        Metrics.event("pay_error", 0);
        if (findViewById(R.id.loader) != null)
            findViewById(R.id.loader).setVisibility(View.GONE);
        if (findViewById(R.id.button_close) != null)
            findViewById(R.id.button_close).setVisibility(View.VISIBLE);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.error));
        wb.setVisibility(View.GONE);
        mMessage.setText(getString(R.string.payment_phone_message_error));
        mMessage.setPadding(0, GlobalVar.scaleVal(120) ,0, 0);
    }

    /**
     * The bridge is added before loadUrl because a WebView exposes an added interface only to
     * pages loaded after the call; the page reaches it as the window object "android".
     */
    protected void initJS() {
        loader.setVisibility(View.VISIBLE);
        paymentJSInterface = new PaymentJSInterface(this);
        wb.addJavascriptInterface(paymentJSInterface, "android");
        int web_scale = GlobalVar.scaleVal(100);
        Log.i(TAG, "web_scale:" + web_scale);
        // Sets the initial zoom to scaleVal(100) percent, so the page follows the same UI scale as
        // the native views.
        wb.setInitialScale(web_scale);
        wb.loadUrl("file:///android_asset/html/payment.html");
    }

    /**
     * Bridge callback for a started page; the loader is hidden half a second later.
     */
    @Override
    public void start() {
        Log.i(TAG, "start");
        runOnUiThread(() ->
                new Handler().postDelayed(() -> {
                    loader.setVisibility(View.GONE);
                }, 500)
        );
    }

    @Override
    public void data_load() {
        runOnUiThread(() -> {
            loader.setVisibility(View.GONE);
        });
    }

    protected PaymentJSInterface paymentJSInterface;

    /**
     * Asks the offer for a transaction on the chosen pay system. On success it points the bridge
     * at the transaction URL, clears the cache and history, shows the WebView and starts the page
     * script. On an error with a message, an alert closes the activity whichever button is
     * pressed; a null message leaves the screen as it is.
     */
    private void startPaymentOffer() {
        initJS();
        purchaseOffer.transaction(paySystems, new PurchaseOffer.Transaction.loadOne() {
            @Override
            public void onLoad(PurchaseOffer.Transaction transaction) {
                // The transaction is passed to TransactionManager rather than stored in this
                // activity's transaction field.
                TransactionManager.getInstance().addTransaction(transaction);
                setTransactionSubmit(false);
                Metrics.event("transaction_start", transaction.getId());
                Log.i(TAG, "url:" + transaction.fullUrl);
                paymentJSInterface.setPaymentUrl(transaction.fullUrl);
                wb.clearCache(true);
                wb.clearHistory();
                wb.computeScroll();
                wb.setVisibility(View.VISIBLE);
                jsStartPayment();
            }

            @Override
            public void onError(int code, Message message) {
                if (message != null) {
                    if ("settings_payment_card".equals(Metrics.getCurrentPage())) {
                        Metrics.pageIndex("settings_payment_card_pay_error");
                    }
                    BaseDialog.alert(paySystems.title,
                            message.error.message,
                            WinTools.getString(R.string.payment_start),
                            new BaseDialog.ConfirmAction() {
                                @Override
                                public void onAccept() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            }
                    ).show();
                }
            }
        });
    }
    /**
     * PayForms path: it loads pay info for the first account using the rounded price and the
     * saved-card flag, keeps info.transaction in the field that payStatus() polls, and hands
     * info.url to the bridge.
     */
    private void startPayment() {
        initJS();
        Users.user.accounts[0].loadPayInfo(payForms, price, isSavedCard, new Users.Account.PayInfo.load() {
            @Override
            public void onLoad(Users.Account.PayInfo info) {
                setTransactionSubmit(false);
                transaction = info.transaction;
                if (transaction != null) {
                    Metrics.event("transaction_start", transaction.getId());
                }
                Log.i(TAG, "url:" + info.url);
                paymentJSInterface.setPaymentUrl(info.url);
                wb.clearCache(true);
                wb.clearHistory();
                wb.computeScroll();
                wb.setVisibility(View.VISIBLE);
                jsStartPayment();
            }

            @Override
            public void onError(int code, Message message) {
                // A failed pay-info request is reported through the global error handler, and the
                // activity stays open.
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    // Keeps calling startPayment() in the page until its script reports that it has started.
    protected void jsStartPayment() {
        // Each pass that finds isStart false calls the page again and re-posts itself 100 ms
        // later, so a page that needs about 0.35 s to get ready receives roughly four calls; there
        // is no retry limit.
        if (paymentJSInterface.isStart) {
            new Handler().postDelayed(() -> {
                loader.setVisibility(View.GONE);
            }, 5000);
        } else {
            wb.loadUrl("javascript:startPayment()");
            new Handler().postDelayed(this::jsStartPayment, 100);
        }
    }

    /**
     * Each pattern is tested on its own, so a URL that matches several patterns runs every
     * matching branch.
     */
    @Override
    public void checkUrl(String result) {
        Log.i(TAG, "result:" + result);

        // The success page shows the result panel and moves focus to its cancel button; the status
        // is polled only when the PayForms path has supplied a transaction.
        if (result.contains("/form/success.html")) {
            findViewById(R.id.paymentResult).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_cancel).requestFocus();
            if (transaction != null) {
                payStatus();
            }
        }

        if (result.contains("/form/error.html")) {
            showError();
        }

        if (result.contains("/fail")) {
            showError();
        }

        // This result page shows the panel but does not poll, so the final status has to come from
        // another route.
        if (result.contains("form24htv/ok/")) {
            findViewById(R.id.paymentResult).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_cancel).requestFocus();
        }

        if (result.contains("/result.cfm")) {
            findViewById(R.id.paymentResult).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_cancel).requestFocus();

            if (transaction != null) {
                payStatus();
            }
        }

    }

    protected void payStatus() {
        // One polling chain at a time: submit() and the result pages each ask for the status, so
        // a call while a request is out is dropped, and one made while a retry waits takes its
        // place. Nothing is asked once the screen is closing.
        if (statusPending || isFinishing()) return;
        // Removing the pending retry makes sure that at most one delayed poll is queued at any
        // time.
        statusHandler.removeCallbacks(statusRetry);
        statusPending = true;
        // error leads to showError and complete leads to payOk, while in_progress and pre_complete
        // poll again after one second. Any other status ends polling without changing the screen.
        transaction.info(new Users.Account.Transaction.loadOne() {
            @Override
            public void onLoad(Users.Account.Transaction one) {
                statusPending = false;
                Log.i(TAG, "one.status:" + one.status);
                switch (one.status) {
                    case "error":
                        showError();
                        break;
                    case "complete":
                        payOk(one);
                        break;
                    case "in_progress":
                    case "pre_complete":
                        statusHandler.postDelayed(statusRetry, 1000);
                        break;
                }
            }

            @Override
            public void onError(int code, Message message) {
                // A failed status request is retried every second with no limit, so polling
                // continues until a final status arrives or the activity is finishing.
                statusPending = false;
                statusHandler.postDelayed(statusRetry, 1000);
            }
        });
    }

    private boolean statusPending = false;
    /**
     * The handler and the retry runnable are created with the activity, and statusRetry simply
     * calls payStatus() again, so delayed polls run on the thread that created the activity.
     */
    private final Handler statusHandler = new Handler();
    private final Runnable statusRetry = this::payStatus;

    /**
     * Set by showError; together with paymentComplete it lets exit() close the screen without
     * asking.
     */
    private boolean payError = false;
    /**
     * Enter sends unique metrics. Back is consumed and opens exit() unless showingExit is set, and
     * Enter closes the screen once the payment is complete. All other keys go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (GlobalVar.isEnter(event)) {
                Log.i(TAG, "dispatchKeyEvent: " + event.getKeyCode());
                Metrics.eventUnique("transaction_add_char");
                if ("settings_payment_card".equals(Metrics.getCurrentPage())) {
                    Metrics.eventUnique("add_char");
                }
            }

            if ((GlobalVar.isBack(event))) {
                if (!showingExit) {
                    runOnUiThread(this::exit);
                    // Returning true stops the default Back handling, which would otherwise finish
                    // the activity without the confirmation dialog.
                    return true;
                }
            } else if (GlobalVar.isEnter(event)) {
               if (paymentComplete) {
                   finish();
               }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private boolean paymentComplete = false;
    /**
     * Closes at once after a success or an error. Otherwise it asks for confirmation: accepting
     * finishes the activity, and cancelling restores the previous metrics page. The dialog is
     * shown only when WinTools reports a current activity.
     */
    private void exit() {
        if (paymentComplete || payError) {
            finish();
        } else {
            if ("settings_payment_card_pay".equals(Metrics.getCurrentPage())) {
                Metrics.pageIndex("settings_payment_card_exit");
            }
            Metrics.pageIndex("card_exit_confirm");
            HashMap<Integer, Integer> colorMaps = new HashMap<>();

            if (WinTools.CurrentActivity() != null) {
                BaseDialog.confirm(
                        getString(R.string.cancel_payment_tile),
                        getString(R.string.cancel_payment_message),
                        getString(R.string.cancel_payment_message_cancel),
                        getString(R.string.cancel_payment_message_ok),
                        new BaseDialog.ConfirmAction() {
                            @Override
                            public void onAccept() {
                                showingExit = false;
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                Metrics.backPage();
                            }
                        }
                ).setColorMaps(colorMaps).show();
            }
        }
    }

    /**
     * Completion screen for the polled path. With a packet extra, it renews the subscriptions for
     * the packets and then starts the global payment data reload. Without one, it returns
     * payment_success and shows the server's status description.
     */
    private void payOk(Users.Account.Transaction one) {
        Log.i(TAG, "payOk: " + one.status);
        Metrics.event("pay_ok", 0);
        wb.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);
        paymentComplete = true;
        titleView.setVisibility(View.GONE);
        DataObject packet = (DataObject) getActivity().getIntent().getSerializableExtra("packet");
        if (packet != null) {
            Packet[] packets;
            // A QuickPackets object contributes its whole packets array, while a single Packet is
            // wrapped in an array of one.
            if (packet instanceof QuickPackets) {
                packets = ((QuickPackets) packet).packets;
            } else {
                packets = new Packet[]{(Packet) packet};
            }

            Intent intent = new Intent();
            Users.subscribes(packets, new Subscription.Loader() {
                @Override
                public void onLoad(Subscription[] data) {
                    // pay_state 1 marks a subscription refresh that succeeded and 2 one that
                    // failed; both travel with the hide_dialog result.
                    intent.putExtra("pay_state", 1);
                    if (getActivity() != null) {
                        getActivity().setResult(ActivityResult.hide_dialog.index(), intent);
                    }
                    // The reload stores the same result on load and on error, so the caller's
                    // result does not depend on whether the reload succeeds.
                    GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
                        @Override
                        public void onLoad() {
                            if (getActivity() != null) {
                                getActivity().setResult(ActivityResult.hide_dialog.index(), intent);
                            }
                        }

                        @Override
                        public void onInfo(String message) {
                            GlobalVar.GlobalVars().action("showAlertInfo", 0, new Message(new Message.Error(message)));
                        }

                        @Override
                        public void onError(int code, Message error) {
                            if (getActivity() != null) {
                                getActivity().setResult(ActivityResult.hide_dialog.index(), intent);
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, Message message) {
                    intent.putExtra("pay_state", 2);
                    if (getActivity() != null) {
                        getActivity().setResult(ActivityResult.hide_dialog.index(), intent);
                        if (message != null) {
                            Toasty.info(getActivity(), message.error.message).show();
                        }
                    }
                }
            });
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.done));
        } else {
            getActivity().setResult(ActivityResult.payment_success.index());
            if (findViewById(R.id.button_close) != null) {
                findViewById(R.id.button_close).setVisibility(View.VISIBLE);
                findViewById(R.id.button_close).requestFocus();
            }
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.done));
            wb.setVisibility(View.GONE);
            mMessage.setText(one.statusDescription);
            mMessage.setPadding(0, GlobalVar.scaleVal(120) ,0, 0);
        }
    }

    /**
     * Offer-path status handler: in_progress and pre_complete only show the description. complete
     * hides the form, returns payment_success with the TransactionInfo under "obj" and moves focus
     * to the close button. Other statuses are ignored.
     */
    private void payStatus(PurchaseOffer.TransactionInfo transactionInfo) {
        Log.i(TAG, "transactionInfo.status: " + transactionInfo.status);
        switch (transactionInfo.status) {
            case "in_progress":
            case "pre_complete":
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText(transactionInfo.statusDescription);
                break;
            case "complete":
                Log.i(TAG, "transactionInfo.status: complete!!!");
                wb.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                mMessage.setText(transactionInfo.statusDescription);
                Metrics.event("pay_ok", transactionInfo.getId());
                paymentComplete = true;
                Intent intent = new Intent();
                intent.putExtra("obj", transactionInfo);
                getActivity().setResult(ActivityResult.payment_success.index(), intent);
                if (findViewById(R.id.button_close) != null) {
                    findViewById(R.id.button_close).setVisibility(View.VISIBLE);
                    findViewById(R.id.button_close).requestFocus();
                }
                stateIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                mMessage.setPadding(0, GlobalVar.scaleVal(120) ,0, 0);
                break;
        }
    }

}
