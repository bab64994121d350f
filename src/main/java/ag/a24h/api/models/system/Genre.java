package ag.a24h.api.models.system;

import com.google.gson.annotations.SerializedName;

/**
 * Genre of a video or programme: {"id":1,"name":"..."}.
 */
public class Genre extends ag.common.data.DataObject {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;

    @Override
    public long getId() {
        return id;
    }
}
