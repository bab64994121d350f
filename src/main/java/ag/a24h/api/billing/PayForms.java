/*
 * Describes a payment method offered to the user and drives payment and purchase restore for it.
 * loadPayForms fetches the methods through the current user's first account and caches them in a
 * static array, loading the user first when needed. The shortname of each sub-form decides the
 * flow: pay opens a phone dialog or a QR-code dialog, or launches PaymentActivity, and reports
 * back through PayResult, while accept and the has* checks tell whether any known flow applies.
 * restore, restoreCheck and restoreStart call server restore endpoints.
 */
package ag.a24h.api.billing;

import ag.a24h._leanback.activities.PaymentActivity;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.PhoneDialog;
import ag.a24h.dialog.QRCodeDialog;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.models.JObject;
import ag.common.tools.WinTools;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PayForms extends DataObject {
    protected static final String TAG = "PayForms";

    /**
     * Receives true when no flow could start, otherwise the dialog's own cancel state.
     */
    public interface PayResult {
        void onResult(boolean cancel);
    }

    // массив всех доступных способов оплаты
    static protected PayForms[] payForms = null;
    /**
     * The static payForms array is filled only from a successful account load, so an empty result
     * for a user without accounts is not cached and is rebuilt on every call, while a filled cache
     * is returned at once.
     */
    public static void loadPayForms(@NonNull Users.Account.loadAll loadAll) {
        // закешируем список оплат с сервера
        if (payForms == null) {
            // With no user or no account list yet, Users.self runs first and this method calls
            // itself again from its onLoad, so the check repeats against the refreshed Users.user.
            if (Users.user!=null && Users.user.accounts!=null) {
                if (Users.user.accounts.length>0) {
                    // Only the first account's pay forms are requested.
                    Users.user.accounts[0].loadPayForm(new Users.Account.loadAll() {
                        @Override
                        public void onLoad(PayForms[] response_payForms) {
                            payForms = response_payForms;
                            loadAll.onLoad(payForms);
                        }

                        @Override
                        public void onError(int id, Message message) {
                            loadAll.onError(id, message);
                        }
                    });
                } else {
                    // A user with zero accounts gets a fresh empty array rather than an error.
                    PayForms[] response_payForms = new PayForms[] {};
                    loadAll.onLoad(response_payForms);
                }
            } else
                Users.self(new Users.UserLoad() {
                    @Override
                    public void onLoad(Users response) {
                        loadPayForms(loadAll);
                    }

                    @Override
                    public void onError(int id, Message message) {
                        loadAll.onError(id, message);
                    }
                });
        } else
            loadAll.onLoad(payForms);
    }

    /**
     * One concrete way to pay within a method: shortname selects the flow and params carries its
     * settings, such as the paysystem_shortname read by restoreCheck and restoreStart.
     */
    static public class PayForm extends DataObject {
        @SerializedName("shortname")
        public String shortname;
        @SerializedName("params")
        public Map<String, String> params;
    }

    @SerializedName("payforms")
    public PayForm[] payforms;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("how_to_use")
    public String howToUse;
    @SerializedName("how_to_use_packet")
    public String howToUsePacket;
    @SerializedName("is_active")
    public boolean is_active;
    @SerializedName("id")
    public String id;
    @SerializedName("index")
    public int index;
    // a payment by this form lets the user past the parental PIN for a while
    @SerializedName("skip_parental_control")
    public boolean skipParentalControl;


    // true, - если данный способ оплаты мы понимаем
    public boolean accept() {
        // saved_card is routed by pay but is not among the names checked here.
        return hasPhone() || hasUrl() || hasQRCode();
    }
    // диалог ввода телефона, доступен
    public boolean hasPhone() {
        if (payforms!=null)for (PayForm pf: payforms)
            if (pf.shortname!=null && pf.shortname.equals("phone"))
                return true;
        return false;
    }
    // показать картинку с ссылкой
    public boolean hasUrl() {
        if (payforms!=null)for (PayForm pf: payforms)
            if (pf.shortname!=null && pf.shortname.equals("short_url"))
                return true;
        return false;
    }
    // показать QR-код с ссылкой
    public boolean hasQRCode() {
        if (payforms!=null)for (PayForm pf: payforms)
            if (pf.shortname!=null && (pf.shortname.equals("qrcode") || pf.shortname.equals("qrcode_png")))
                return true;
        return false;
    }


    /**
     * WinTools.getActivity() must return an EventsActivity or the cast throws; result receives the
     * dialog's cancel state once the phone dialog is dismissed.
     */
    public void payPhone(float price, ActivityResultLauncher<Intent> launcher, @NonNull PayResult result) {
        //запрос телефонного номера для оплаты
        PhoneDialog dialog = new PhoneDialog((EventsActivity)  WinTools.getActivity());
        dialog.setPayForms(this);
        dialog.setPrice(price);
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            if (result!=null) result.onResult(dialog.isCancel());
        });
    }


    public void payUrl(float price, ActivityResultLauncher<Intent> launcher, @NonNull PayResult result) {

        // запустить PaymentActivity для оплаты
        final Handler handler = new Handler();
        // The launch is deferred by 100 ms on a Handler bound to the calling thread's Looper, so
        // this must run on a thread that has one, such as the main thread.
        handler.postDelayed(() -> {
            Intent intent = new Intent(WinTools.CurrentActivity(), PaymentActivity.class);
            intent.putExtra("payForms", PayForms.this);
            intent.putExtra("payment_subscribe", true);
            intent.putExtra("price", Float.valueOf(price));
            Activity activity =  WinTools.CurrentActivity();
            // The packet extra is copied from the intent of whichever activity is current at
            // launch time.
            if (activity !=null && activity .getIntent()!=null)
                intent.putExtra("packet", activity .getIntent().getSerializableExtra("packet"));
            // result is not invoked here; the payment outcome goes to the callback the launcher
            // was registered with.
            launcher.launch(intent);
        }, 100);

    }
    /**
     * packet and checkBalance are handed to the QR-code dialog, which reports its cancel state
     * through result when dismissed.
     */
    public void payQrcode(Packet packet, float price, boolean checkBalance, ActivityResultLauncher<Intent> launcher,  @NonNull PayResult result) {
        QRCodeDialog dialog = new QRCodeDialog((EventsActivity) WinTools.getActivity());
        dialog.setPayForms(this);
        dialog.setPrice(price);
        dialog.setCheckBalance(checkBalance);
        dialog.setPurchase(packet);
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            if (result!=null) result.onResult(dialog.isCancel());
        });
    }




    // оплата по первому способу, у которого задан shortname
    public void pay(Packet packet, float price, boolean checkBalance, ActivityResultLauncher<Intent> launcher, @NonNull PayResult result) {

        // Only the first sub-form with a non-null shortname decides. For shortnames null then
        // "qrcode" the QR dialog opens, but for "xyz" then "qrcode" the unknown first name ends
        // the loop with onResult(true) and the QR form is never tried.
        if (payforms!=null) for (PayForm pf: payforms) {
            if (pf.shortname!=null) {
                switch (pf.shortname) {
                    case "phone":
                    case "saved_card":
                        payPhone(price, launcher, result);
                        return;
                    case "qrcode":
                    case "qrcode_png":
                        payQrcode(packet, price, checkBalance, launcher, result);
                        return;
                    case "short_url":
                        payUrl(price, launcher, result);
                        return;
                }
                result.onResult(true);
                return;
            }
        }
        // если ничего не обрабатывается,  кто-то должен закрыть диалог
        result.onResult(true);
    }


    /**
     * Posts to the restore endpoint named by this method's id with no parameters and expects a
     * JSON array of transactions; any exception, including a bad parse, is reported as code -1
     * with a null message.
     */
    public void restore(PurchaseOffer.Transaction.load loader) {

        DataSource.post(new String[]{"billing", "paysystem", this.id, "restore"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Log.i(TAG, "restore:"+response);
                    PurchaseOffer.Transaction[] transactions = new Gson().fromJson(response,  PurchaseOffer.Transaction[].class);
                    if (loader!=null) loader.onLoad(transactions);

                } catch (Exception e) {
                    if (loader!=null) loader.onError(-1, null);
                }

            }

            @Override
            public void onError(int id, @Nullable Message message) {
                if (loader!=null) loader.onError(id, message);
            }

        }, null);
    }

    /**
     * Reply of the paysystem restore endpoint, holding the result and is_have_subscriptions flags;
     * getId is a fixed 0.
     */
    static public class SberRestore extends JObject {
        @Override
        public long getId() {
            return 0;
        }

        @SerializedName("result")
        public boolean result;
        @SerializedName("is_have_subscriptions")
        public boolean isHaveSubscriptions;

        public interface load extends ResponseObject.LoaderResult {
            void onLoad(SberRestore result);
        };
    }

    /**
     * Requires payforms to be non-empty and its first entry's params to hold paysystem_shortname,
     * which becomes the path segment.
     */
    public void restoreCheck(SberRestore.load loader) {
        HashMap<String, String> data = new HashMap<>();
        // The check process value is the only difference from restoreStart, which calls the same
        // endpoint with process set to restore.
        data.put("process", "check");
        DataSource.call(new String[]{"billing", "paysystem", this.payforms[0].params.get("paysystem_shortname"), "restore"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Log.i(TAG, "restore:"+response);
                    SberRestore restore = new Gson().fromJson(response, SberRestore.class);

                    if (loader!=null) loader.onLoad(restore);

                } catch (Exception e) {
                    if (loader!=null) loader.onError(-1, null);
                }

            }

            @Override
            public void onError(int id, @Nullable Message message) {
                if (loader!=null) loader.onError(id, message);
            }

        }, data);
    }

    public void restoreStart(SberRestore.load loader) {
        HashMap<String, String> data = new HashMap<>();
        // Failures map to code -1 with a null message, as in restore.
        data.put("process", "restore");
        DataSource.call(new String[]{"billing", "paysystem", this.payforms[0].params.get("paysystem_shortname"), "restore"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Log.i(TAG, "restore:"+response);
                    SberRestore restore = new Gson().fromJson(response, SberRestore.class);

                    if (loader!=null) loader.onLoad(restore);

                } catch (Exception e) {
                    if (loader!=null) loader.onError(-1, null);
                }

            }

            @Override
            public void onError(int id, @Nullable Message message) {
                if (loader!=null) loader.onError(id, message);
            }

        }, data);
    }
}
