/*
 * Gson fills trackerType and params from the JSON shown. params stays null when the answer has no
 * params object.
 */
package ag.a24h.api.models.system;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Counter parameters sent with a stream: {"type":"tns","params":{...}}.
 */
public class Tracker extends DataObject {
    @SerializedName("type")
    public String trackerType;
    @SerializedName("params")
    public Map<String, String> params;
}
