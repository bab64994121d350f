/*
 * Holds one saved watch position that Gson fills from the JSON shown. getId returns the numeric
 * id, so shared DataObject code can key records by it.
 */
package ag.a24h.api.models.system;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * Watch position of a video or programme: {"id":1,"seconds":120,"viewed_at":"date"}.
 */
public class History extends DataObject {
    @SerializedName("id")
    public long id;
    @SerializedName("seconds")
    public int seconds;
    @SerializedName("viewed_at")
    public String viewed_at;

    public History() {
    }

    @Override
    public long getId() {
        return id;
    }
}
