package ag.a24h.api;

import ag.a24h.R;
import ag.a24h.dialog.DialogTools;
import ag.common.tools.WinTools;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Promo keys under the name the callers use. The calls are those of Promokeys (check and
 * activate a key for the current user, POST users/self/promokeys[/check]); this adds the
 * result type with this name and the offer shown to a guest whose key needs an account.
 */
public class PromoKeys extends Promokeys {
    private static final String TAG = "PromoKeys";

    /**
     * Reply to activation: {"promo_key":{"id","key"},"description","activated_at",
     * "subscriptions":[id]}.
     */
    public static class PromoKeysResult extends PromokeysResult {
        public interface Result extends ag.common.data.ResponseObject.LoaderResult {
            void onLoad(PromoKeysResult response);
        }

        static PromoKeysResult of(PromokeysResult r) {
            PromoKeysResult result = new PromoKeysResult();
            if (r != null) {
                result.promo_key = r.promo_key;
                result.description = r.description;
                result.activated_at = r.activated_at;
                result.subscriptions = r.subscriptions;
            }
            return result;
        }
    }

    public static void active(String key, final PromoKeysResult.Result loader) {
        Promokeys.active(key, new PromokeysResult.Result() {
            @Override
            public void onLoad(PromokeysResult response) {
                if (loader != null) loader.onLoad(PromoKeysResult.of(response));
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    /**
     * A guest entered a key that needs an account: the message says so; the listener gets 0 to
     * go on into the app (where the guest can sign in) and 1 to leave.
     */
    public static void startGuestPayment(String message, long id, DialogInterface.OnClickListener listener) {
        Log.i(TAG, "guest promo key: " + id);
        DialogTools.confirm(WinTools.getString(R.string.error_promo_code), message,
                WinTools.getString(R.string.dialog_cancel), WinTools.getString(R.string.dialog_ok), 2, listener);
    }
}
