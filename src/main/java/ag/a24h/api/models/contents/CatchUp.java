package ag.a24h.api.models.contents;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A showing of a content in a channel's archive: {"channel_id":1,"start_at":ts}. content is set
 * to the content the list was loaded for.
 */
public class CatchUp extends DataObject {
    @SerializedName("channel_id")
    public long channel_id;
    @SerializedName("start_at")
    public long start_at;

    public transient Content content;

    @Override
    public long getId() {
        return channel_id * 100000L + start_at % 100000L;
    }
}
