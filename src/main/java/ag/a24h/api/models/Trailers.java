/*
 * Maps a trailer from JSON and fetches its playable stream asynchronously, parsing the reply into
 * a Stream with Gson inside the DataSource callback.
 */
package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.common.data.DataLongObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * A trailer of a content: {"id":"uid","name","duration":s}. Its stream comes from
 * GET trailers/{id}/stream (a Stream with "url"/"hls").
 */
public class Trailers extends DataLongObject {
    @SerializedName("name")
    public String name;
    @SerializedName("duration")
    public long duration;

    /**
     * Shared across all trailers; only setCurrentTrailerStream writes it here.
     */
    protected static Stream currentTrailerStream = null;

    public static void setCurrentTrailerStream(Stream stream) {
        currentTrailerStream = stream;
    }

    /**
     * Returns the DataSource client of the request, so the caller can keep a handle on it; the
     * path uses getStringId(), the string form of the id.
     */
    public DataSource.dataClient stream(final Stream.LoaderOne loader) {
        return DataSource.call(new String[]{"trailers", getStringId(), "stream"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Stream stream = new Gson().fromJson(response, Stream.class);
                    // When the reply has no url, the hls address is copied into it so code reading
                    // url still gets a source.
                    if (stream != null && stream.url == null) stream.url = stream.hls;
                    if (loader != null) loader.onLoad(stream);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null);
    }
}
