package ag.a24h.api.models.system;

import com.google.gson.annotations.SerializedName;

/**
 * A full-screen picture (e.g. a first-start hint screen), scaled like ImageScale, with an
 * optional text.
 */
public class FullScaleImage extends ImageScale {
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
}
