/*
 * Promo-key API calls for the signed-in user, built on the app's DataSource POST helper. check()
 * posts a key to the check endpoint and active() posts it to the promokeys endpoint. Each call
 * parses the raw JSON reply with Gson into its own result type and forwards it to a
 * caller-supplied loader. The nested result classes mirror the server's JSON fields through
 * @SerializedName.
 */
package ag.a24h.api;

import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Promokeys  extends DataObject {
    @SerializedName("id")
    public int id;

    @SerializedName("key")
    public String key;


    /**
     * Posts {"key": key} to users/self/promokeys/check. The reply says whether the key is valid
     * and whether a confirmation text must be shown before activation.
     */
    public static void check(String key, final PromokeysCheckResult.Result loader){
        final HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        DataSource.post(
                new String[]{"users", "self", "promokeys", "check"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        // Both outcomes are forwarded only if a loader was given, so a null loader
                        // makes the call fire-and-forget.
                        try {
                            Gson gson = new Gson();
                            PromokeysCheckResult  object = gson.fromJson(response, PromokeysCheckResult.class);
                            if (loader != null) loader.onLoad(object);
                        } catch (JsonSyntaxException e){
                            // Malformed JSON is reported as error code -1 with no message object,
                            // separate from server-side errors, which pass their own code and
                            // message through.
                            if (loader != null) loader.onError(-1, null);
                        }
                    }
                    @Override
                    public void onError(int err, Message obj) {
                        if (loader != null) loader.onError(err, obj);
                    }
                },
                params);
    }



    /**
     * Posts the same key map to users/self/promokeys to activate it. The reply is parsed into
     * PromokeysResult, carrying the key, description, activation time and subscription ids.
     */
    public static void active(String key, final PromokeysResult.Result loader){
        final HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        DataSource.post(
                new String[]{"users", "self", "promokeys"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            Gson gson = new Gson();
                            PromokeysResult  object = gson.fromJson(response, PromokeysResult.class);
                            if (loader != null) loader.onLoad(object);
                        } catch (JsonSyntaxException e){
                            if (loader != null) loader.onError(-1, null);
                        }
                    }
                    @Override
                    public void onError(int err, Message obj) {
                        if (loader != null) loader.onError(err, obj);
                    }
                },
                params);
    }

    /**
     * Callback shape taking a check result at this level; check() and active() instead take the
     * nested Result interfaces of their own result classes.
     */
    public interface Result extends ResponseObject.LoaderResult {
        void onLoad(PromokeysCheckResult response);
    }



    /**
     * Activation reply; subscriptions holds boxed ids, so entries may be null when the JSON holds
     * null.
     */
    public static class PromokeysResult extends DataObject {
        @SerializedName("promo_key")
        public Promokeys promo_key;

        @SerializedName("description")
        public String description;

        @SerializedName("activated_at")
        public String activated_at;

        @SerializedName("subscriptions")
        public Integer[] subscriptions;


        public interface Result extends ResponseObject.LoaderResult {
            void onLoad(PromokeysResult response);
        }

    }
    /**
     * Check reply; missing boolean fields deserialise as false.
     */
    public static class PromokeysCheckResult extends DataObject{
        @SerializedName("check")
        public boolean check;

        @SerializedName("is_need_confirm")
        public boolean is_need_confirm;

        @SerializedName("confirmation_text")
        public String confirmation_text;



        public interface Result extends ResponseObject.LoaderResult {
            void onLoad(PromokeysCheckResult response);
        }

    }

} //class
