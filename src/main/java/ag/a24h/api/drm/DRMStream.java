package ag.a24h.api.drm;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A protected stream of one DRM system: {"url":"manifest","license":"licence server url"}.
 */
public class DRMStream extends DataObject {
    @SerializedName("url")
    public String url;
    @SerializedName("license")
    public String license;
}
