package ag.a24h.api.models.contents;

import ag.a24h.api.Message;
import ag.a24h.api.models.system.property.Favorite;
import ag.common.data.DataLongObject;

import com.google.gson.annotations.SerializedName;

/**
 * The content a schedule entry shows, in the short form the schedule carries:
 * {"id":"uid","name","short_description","cover":{"src2x3","src16x9"}}. The full Content extends
 * it.
 */
public class ScheduleContentContent extends DataLongObject {

    public static class Cover extends ag.common.data.DataObject {
        @SerializedName("src2x3")
        public String src2x3;
        @SerializedName("src16x9")
        public String src16x9;
    }

    @SerializedName("name")
    public String name;
    @SerializedName("short_description")
    public String shortDescription;
    @SerializedName("cover")
    public Cover cover;

    public ScheduleContentContent() {
    }

    public ScheduleContentContent(String id, String name) {
        super(id);
        this.name = name;
    }

    /**
     * The user's favourites record of this content, or null when it is not a favourite (read
     * from the content metadata).
     */
    public void isFavorite(Favorite.LoaderOne loader) {
        Content.Metadata.load(getStringId(), 0, new Content.Metadata.Loader() {
            @Override
            public void onLoad(Content.Metadata metadata) {
                if (loader != null)
                    loader.onLoad(metadata == null ? null : metadata.favorite);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null)
                    loader.onError(code, message);
            }
        });
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
