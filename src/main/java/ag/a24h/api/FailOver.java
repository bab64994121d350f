/*
 * Fetches a failover configuration from the backend and keeps a process-wide flag for failover
 * mode. load issues a request to the single-segment path "failover" with no options and parses the
 * reply into a FailOver. The static isFailOver flag is separate from the loaded enabled field and
 * changes only when setFailOver is called.
 */
package ag.a24h.api;

import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class FailOver extends DataObject {
    /**
     * Static and shared by every caller. In this class it is written only by setFailOver, never by
     * load.
     */
    public static boolean isFailOver;
    public static void setFailOver(boolean value) {
        isFailOver = value;
    }

    @SerializedName("enabled")
    public boolean enabled;
    @SerializedName("api")
    public String api;

    @SerializedName("entrance_message")
    public String entranceMessage;

    @SerializedName("exit_message")
    public String exitMessage;

    /**
     * Returns the DataSource client handle for the request, and results arrive later via the
     * Loader. Parse errors are reported with status -1, and server errors keep their status.
     */
    public static DataSource.dataClient load(Loader load) {
        return DataSource.call(new String[]{"failover"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    FailOver element = new Gson().fromJson(response, FailOver.class);
                    if (load != null) load.onLoad(element);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int status,  Message message) {
                if (load != null) load.onError(status, message);
            }
        }, null);
    }

    public interface Loader extends ResponseObject.LoaderResult {

        /**
         * callback после окончания загрузки
         * @param element   - значение
         */
        void onLoad(FailOver element);


    }
}
