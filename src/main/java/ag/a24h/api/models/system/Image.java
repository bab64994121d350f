package ag.a24h.api.models.system;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A picture of a content or programme: {"type":"cover|poster|…","src":"url","ar":"16:9"}.
 */
public class Image extends DataObject {
    @SerializedName("type")
    public String type;
    @SerializedName("src")
    public String src;
    @SerializedName("ar")
    public String ar;
}
