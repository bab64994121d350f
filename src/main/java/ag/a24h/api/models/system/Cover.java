package ag.a24h.api.models.system;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * Channel logos: colour logo, logo for dark backgrounds and a background picture (URLs to which
 * "?w=&h=" is added).
 */
public class Cover extends DataObject {
    @SerializedName("color_bg")
    public String color_bg;
    @SerializedName("dark_bg")
    public String dark_bg;
    @SerializedName("bg")
    public String bg;
}
