package ag.common.system;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The bridge the payment page (assets html/payment.html) reaches as window.android. The page's
 * startPayment() takes the form address from getPaymentUrl(), calls start() once it runs and
 * reports the form's progress through data_load(), submit(), success(), error() and callReturn().
 * Each report is passed on to the PaymentCard (the payment screen).
 */
public class PaymentJSInterface {
    private static final String TAG = PaymentJSInterface.class.getSimpleName();

    public interface PaymentCard {
        void submit();

        void error();

        void success();

        void callReturn();

        void start();

        void data_load();
    }

    private final PaymentCard card;
    private volatile String paymentUrl = "";

    /**
     * Set once the page's script has started; until then the screen keeps calling startPayment().
     */
    public volatile boolean isStart = false;

    public PaymentJSInterface(PaymentCard card) {
        this.card = card;
    }

    /**
     * A new form address; the page has to start again for it.
     */
    public void setPaymentUrl(String url) {
        paymentUrl = url == null ? "" : url;
        isStart = false;
    }

    @JavascriptInterface
    public String getPaymentUrl() {
        return paymentUrl;
    }

    @JavascriptInterface
    public void start() {
        Log.i(TAG, "start");
        isStart = true;
        card.start();
    }

    @JavascriptInterface
    public void data_load() {
        card.data_load();
    }

    @JavascriptInterface
    public void submit() {
        Log.i(TAG, "submit");
        card.submit();
    }

    @JavascriptInterface
    public void success() {
        Log.i(TAG, "success");
        card.success();
    }

    @JavascriptInterface
    public void error() {
        Log.i(TAG, "error");
        card.error();
    }

    @JavascriptInterface
    public void callReturn() {
        Log.i(TAG, "callReturn");
        card.callReturn();
    }
}
