/*
 * Asks the server to verify a Google Play purchase and passes the parsed reply to a caller's
 * Loader. chek sends the purchase type id to the billing check endpoint through DataSource.call
 * and maps the reply's purchase_token into a CheckPurchase; parse failures and server errors both
 * reach Loader.onError.
 */
package ag.a24h.api.billing;

import ag.a24h.api.Message;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.models.JObject;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CheckPurchase extends JObject {
    /**
     * Always 0, because no id field is mapped from the reply.
     */
    @Override
    public long getId() {
        return 0;
    }
    @SerializedName("purchase_token")
    public String purchaseToken;

    static public void chek(String purchase_type_id, @Nullable Loader loader) {
        HashMap<String, String> row = new HashMap<>();
        row.put("purchase_type_id", purchase_type_id);

        DataSource.call(new String[]{"billing", "paysystem", "googleplay", "check_purchase"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(@Nullable String response) {
                try {
                    // Gson yields null for a null or empty body, so onLoad can receive null;
                    // malformed JSON lands in the catch and is reported with code -1.
                    CheckPurchase result = new Gson().fromJson(response, CheckPurchase.class);
                    if (loader !=null ) loader.onLoad(result);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader !=null ) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int id, @Nullable Message message) {
                if (loader !=null ) loader.onError(id, message);
            }

        }, row);

    }


    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(CheckPurchase result);
    }

}
