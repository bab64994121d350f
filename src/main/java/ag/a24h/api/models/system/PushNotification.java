package ag.a24h.api.models.system;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A push message handed to the app in the "notification" extra:
 * {"id":1,"title":"","text":"","image":"url","link":"deep link","time":ts}.
 */
public class PushNotification extends DataObject {
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("image")
    public String image;
    @SerializedName("link")
    public String link;
    @SerializedName("time")
    public long time;

    @Override
    public long getId() {
        return id;
    }
}
