package ag.a24h.api.models.contents;

import ag.common.data.DataLongObject;
import ag.common.data.ResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Where else a content can be watched: {"catchups":[CatchUp]}. Its id is the content's.
 */
public class Sources extends DataLongObject {
    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Sources sources);
    }

    @SerializedName("catchups")
    public CatchUp[] catchUps;

    public boolean isEmpty() {
        return catchUps == null || catchUps.length == 0;
    }
}
