package ag.a24h.api.models.system;

import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;

import com.google.gson.annotations.SerializedName;

/**
 * A picture served in any size: src plus its size in TV points. getUrl asks the image server for
 * the scaled size ("?w=&h=").
 */
public class ImageScale extends DataObject {
    @SerializedName("src")
    public String src;
    @SerializedName("tv_width_pt")
    public int tvWidthPT;
    @SerializedName("tv_height_pt")
    public int tvHeightPT;

    public String getValue() {
        return src;
    }

    /**
     * The width and height are scaled to the screen first.
     */
    public String getUrl(int width, int height) {
        if (src == null) return null;
        return src + (src.contains("?") ? "&" : "?") + "w=" + GlobalVar.scaleVal(width) + "&h=" + GlobalVar.scaleVal(height);
    }

    /**
     * Keeps the picture's aspect: the height follows from the width.
     */
    public String getUrl(int width) {
        int height = tvWidthPT > 0 ? Math.round((float) width * tvHeightPT / tvWidthPT) : width;
        return getUrl(width, height);
    }
}
