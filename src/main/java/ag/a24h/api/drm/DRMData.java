package ag.a24h.api.drm;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * "drm" of a stream: {"thumb_url":"screenshots","streams":{"dash_widevine":{DRMStream},
 * "dash_playready":{DRMStream}}}.
 */
public class DRMData extends DataObject {
    @SerializedName("thumb_url")
    public String thumbUrl;
    @SerializedName("streams")
    public Map<String, DRMStream> streams;

    /**
     * The stream for one DRM system, or null.
     */
    public DRMStream get(String type) {
        return streams == null ? null : streams.get(type);
    }
}
