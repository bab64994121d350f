package ag.a24h.api.models;

import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.common.data.DataLongObject;

import com.google.gson.annotations.SerializedName;

/**
 * A "continue watching" item: {"id":"uid","content":{Content},"content_episode":{Content},
 * "schedule":{ScheduleContent}|null,"library":{Library}|null,"seconds":120}. Watched from a
 * channel's archive when schedule is set, else from the library.
 */
public class History extends DataLongObject {
    @SerializedName("content")
    public Content content;
    @SerializedName("content_episode")
    public Content contentEpisode;
    @SerializedName("schedule")
    public ScheduleContent schedule;
    @SerializedName("library")
    public Library library;
    @SerializedName("seconds")
    public int seconds;

    /**
     * The history item being played.
     */
    protected static History current = null;

    public static History getContent() {
        return current;
    }

    public static void setContent(History history) {
        current = history;
    }
}
