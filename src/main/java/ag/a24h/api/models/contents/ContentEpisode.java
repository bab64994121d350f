/*
 * Holds the episode that a schedule entry shows, either filled from the JSON keys named in the
 * annotations or built by hand with the five-argument constructor.
 */
package ag.a24h.api.models.contents;

import ag.common.data.DataLongObject;

import com.google.gson.annotations.SerializedName;

/**
 * The episode a schedule entry shows: {"id":"uid","name","subtitle","short_description",
 * "season","series"}.
 */
public class ContentEpisode extends DataLongObject {
    @SerializedName("name")
    public String name;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("short_description")
    public String shortDescription;
    @SerializedName("season")
    public int season;
    @SerializedName("series")
    public int series;

    public ContentEpisode() {
    }

    /**
     * Leaves shortDescription unset; ScheduleContent copies it in right after this call when it
     * builds an entry from a Content.
     */
    public ContentEpisode(String id, String name, String subtitle, int season, int series) {
        super(id);
        this.name = name;
        this.subtitle = subtitle;
        this.season = season;
        this.series = series;
    }
}
