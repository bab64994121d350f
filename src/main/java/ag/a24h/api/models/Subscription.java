/*
 * Plain Gson-mapped data for a subscribed packet, with its id handled by DataLongObject; start and
 * end stay as the raw strings from the JSON, unparsed. Loader is the callback type for a list of
 * subscriptions, and the nested Video maps a numbered, named video.
 */
package ag.a24h.api.models;

import ag.a24h.api.billing.Packet;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.ResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * A packet the user subscribes to (GET users/self/subscriptions):
 * {"id":"uid","packet":{Packet},"is_paused":false,"renew":true,"start_at":"date","end_at":"date"}.
 */
public class Subscription extends DataLongObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Subscription[] subscriptions);
    }

    /**
     * A video sold in a packet: {"id":1,"name"}.
     */
    public static class Video extends DataObject {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;

        @Override
        public long getId() {
            return id;
        }
    }

    @SerializedName("packet")
    public Packet packet;
    @SerializedName("is_paused")
    public boolean isPaused;
    @SerializedName("renew")
    public boolean renew;
    /**
     * Kept as text; any date handling is left to whoever reads these two fields.
     */
    @SerializedName("start_at")
    public String startAt;
    @SerializedName("end_at")
    public String endAt;
}
