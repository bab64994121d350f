package ag.a24h.api.models;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * One hit of the older search: a programme or a video ({"program":{…}} or {"video":{…}}).
 */
public class SearchResult extends DataObject {
    @SerializedName("program")
    public Program program;
    @SerializedName("video")
    public Video video;

    @Override
    public long getId() {
        if (program != null) return program.getId();
        if (video != null) return video.getId();
        return 0;
    }
}
