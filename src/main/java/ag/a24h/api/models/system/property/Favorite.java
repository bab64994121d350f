package ag.a24h.api.models.system.property;

import ag.common.data.DataObject;
import ag.common.data.ResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * A favourites record: {"id":"uid","priority":1}. id is the record's own id, which deleting
 * needs; priority orders favourite channels.
 */
public class Favorite extends DataObject {
    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Favorite favorite);
    }

    @SerializedName("id")
    public String id;
    @SerializedName("priority")
    public int priority;

    @Override
    public long getId() {
        return ag.common.data.DataLongObject.getLong(id);
    }
}
