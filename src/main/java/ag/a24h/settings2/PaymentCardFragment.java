/*
 * Card payment shown in a web view. begin reads "payment_subscribe" into isSavedCard, which the
 * inherited startPayment passes on. It then sets up the web view so that every loaded URL reaches
 * checkUrl, and starts the payment. Once a transaction exists, onPayInfo loads the local
 * payment.html with a script bridge that holds the payment URL. jsStartPayment then calls
 * startPayment() in the page until the bridge reports a start. The page script's callbacks
 * (submit, error, success, callReturn, start, data_load) are moved onto the UI thread. Success is
 * confirmed by the inherited status polling, not by the page alone.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h._leanback.system.WebClient;
import ag.a24h._leanback.system.WebClientUrl;
import ag.a24h.api.Users;
import ag.common.system.PaymentJSInterface;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

/**
 * Payment by card (pages 303, 330, 343): the pay form's page is shown in the web view, and the
 * transaction's status decides how the page ends.
 */
public class PaymentCardFragment extends PaymentProcessFragment implements WebClientUrl, PaymentJSInterface.PaymentCard {

    /**
     * The payment web view; it is hidden on a form error or on a confirmed payment.
     */
    private WebView wb;
    /**
     * Created in initJS, so it is null until a transaction exists. jsStartPayment needs it to be
     * set.
     */
    protected PaymentJSInterface paymentJSInterface;

    @Override
    protected int layout() {
        return R.layout.fragment_payment_card;
    }

    @Override
    protected int loaderId() {
        return R.id.progress;
    }

    @Override
    protected void begin() {
        Activity activity = getActivity();
        // True only when the activity's intent asks to save the card for later payments.
        isSavedCard = activity != null && activity.getIntent().getBooleanExtra("payment_subscribe", false);
        // The result block stays hidden until checkUrl sees a success URL.
        mMainView.findViewById(R.id.paymentResult).setVisibility(View.GONE);
        wb = mMainView.findViewById(R.id.wb);
        WebClient client = new WebClient();
        client.setWebClientUrl(this);
        wb.setWebViewClient(client);
        // Script must run for payment.html and for the "javascript:" calls from jsStartPayment.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        Metrics.pageIndex("settings_payment_card_pay");
        startPayment();
    }

    protected void initJS() {
        paymentJSInterface = new PaymentJSInterface(this);
        // The page script reaches the callbacks through the name "android".
        wb.addJavascriptInterface(paymentJSInterface, "android");
        // The initial scale comes from GlobalVar.scaleVal(100), so the page size follows the app's
        // own scaling instead of the web view default.
        wb.setInitialScale(GlobalVar.scaleVal(100));
        wb.loadUrl("file:///android_asset/html/payment.html");
    }

    @Override
    protected void onPayInfo(Users.Account.PayInfo info) {
        // A new bridge is created for each pay info and replaces any previous one.
        initJS();
        Log.i(TAG, "url:" + info.url);
        paymentJSInterface.setPaymentUrl(info.url);
        // The cache and history are cleared before the web view is shown, so nothing from an
        // earlier payment page remains.
        wb.clearCache(true);
        wb.clearHistory();
        wb.setVisibility(View.VISIBLE);
        jsStartPayment();
    }

    // Keeps calling startPayment() in the page until its script reports that it has started.
    protected void jsStartPayment() {
        if (getActivity() == null)
            return;
        if (paymentJSInterface.isStart) {
            // After the page reports its start, the loader stays visible for another 5 seconds.
            new Handler().postDelayed(() -> loader.setVisibility(View.GONE), 5000);
        } else {
            wb.loadUrl("javascript:startPayment()");
            // Tries again every 100 ms; the loop ends when the page reports its start or the
            // fragment has no activity.
            new Handler().postDelayed(this::jsStartPayment, 100);
        }
    }

    @Override
    public void checkUrl(String result) {
        Log.i(TAG, "result:" + result);
        // Either success path shows the result block. The status is then asked from the server,
        // and only if a transaction exists.
        if (result.contains("/form/success.html") || result.contains("/result.cfm")) {
            mMainView.findViewById(R.id.paymentResult).setVisibility(View.VISIBLE);
            if (transaction != null)
                payStatus();
        }
        // An error or fail URL hides the form and shows the generic error.
        if (result.contains("/form/error.html") || result.contains("/fail")) {
            onFormError();
        }
    }

    private void onFormError() {
        wb.setVisibility(View.GONE);
        showError(null);
    }

    @Override
    public void submit() {
        if (transaction != null)
            Metrics.event("transaction_submit", transaction.getId());
        // The bridge callbacks may run off the main thread, so any view work is posted to the UI
        // thread.
        runOnUi(() -> {
            loader.setVisibility(View.VISIBLE);
            if (transaction != null)
                payStatus();
        });
    }

    @Override
    public void error() {
        if (transaction != null)
            Metrics.event("transaction_error", transaction.getId());
        runOnUi(this::onFormError);
    }

    @Override
    public void success() {
        if (transaction != null)
            Metrics.event("transaction_success", transaction.getId());
    }

    @Override
    public void callReturn() {
        if (transaction != null)
            Metrics.event("transaction_return", transaction.getId());
        runOnUi(() -> {
            if (getActivity() != null) getActivity().finish();
        });
    }

    @Override
    public void start() {
        // The loader is hidden half a second after the page reports its start.
        runOnUi(() -> new Handler().postDelayed(() -> loader.setVisibility(View.GONE), 500));
    }

    @Override
    public void data_load() {
        runOnUi(() -> loader.setVisibility(View.GONE));
    }

    @Override
    protected void payOk(Users.Account.Transaction one) {
        // The web view is hidden first, so the done icon and message from super.payOk are visible.
        wb.setVisibility(View.GONE);
        super.payOk(one);
    }

    private void runOnUi(Runnable run) {
        // Calls made once the fragment has no activity are dropped.
        if (getActivity() != null)
            getActivity().runOnUiThread(run);
    }
}
