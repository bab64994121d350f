package ag.a24h.api.models;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Advertising of a stream ("ad" of GET channels/{id}/stream): {"links":["VAST url"],
 * "max_advertising":2,"max_advertising_per_stream_type":{"hls":2,"valvoro":0},"human_id":"…",
 * "allow_disable":true}. The links of the stream being played are current.
 */
public class AdLinks extends DataObject {
    @SerializedName("links")
    public String[] links;
    @SerializedName("max_advertising")
    public int maxAdvertising;
    @SerializedName("max_advertising_per_stream_type")
    public Map<String, Integer> maxAdvertisingPerStreamType;
    @SerializedName("human_id")
    public String humanId;
    @SerializedName("allow_disable")
    public boolean allow_disable;

    protected static AdLinks current = null;

    public static AdLinks getCurrent() {
        return current;
    }

    public static void setCurrent(AdLinks links) {
        current = links;
    }
}
