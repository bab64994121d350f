package ag.a24h.api.models.contents;

import ag.a24h.api.models.system.History;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataLongObject;
import ag.common.data.ResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a channel's schedule (GET channels/{id}/content_schedule):
 * {"id":"uid","channel_id":1,"timestamp":ts,"duration":s,"real_timestamp":ts,"real_duration":s,
 * "content":{ScheduleContentContent},"content_episode":{ContentEpisode},"history":[History],
 * "is_catchup_available":true}. real_* are the measured start and length when the broadcast
 * ran off its planned times (0 = as planned).
 */
public class ScheduleContent extends DataLongObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(ScheduleContent[] list);
    }

    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(ScheduleContent item);
    }

    /**
     * The entry being played now.
     */
    protected static ScheduleContent scheduleContentCurrent = null;

    public static ScheduleContent getScheduleContentCurrent() {
        return scheduleContentCurrent;
    }

    public static void setScheduleContentCurrent(ScheduleContent item) {
        scheduleContentCurrent = item;
    }

    @SerializedName("channel_id")
    public long channel_id;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("duration")
    public long duration;
    @SerializedName("real_timestamp")
    public long realTimestamp;
    @SerializedName("real_duration")
    public long realDuration;
    @SerializedName("content")
    public ScheduleContentContent content;
    @SerializedName("content_episode")
    public ContentEpisode contentEpisode;
    @SerializedName("history")
    public History[] history;
    @SerializedName("is_catchup_available")
    public boolean isCatchupAvailable = true;

    /**
     * The real start seen before it was corrected; kept by the age check.
     */
    public transient long realTimestampOld;
    /**
     * First entry of a new day in a loaded list.
     */
    public transient boolean newDay = false;

    public ScheduleContent() {
    }

    /**
     * An entry for a content (and its episode) outside any schedule, e.g. a history item.
     */
    public ScheduleContent(Content content, Content episode) {
        if (content != null) {
            setId(content.getStringId());
            this.content = new ScheduleContentContent(content.getStringId(), content.name);
            this.content.shortDescription = content.shortDescription;
            this.content.cover = content.cover;
        }
        if (episode != null) {
            contentEpisode = new ContentEpisode(episode.getStringId(), episode.name, episode.subtitle, episode.season, episode.series);
            contentEpisode.shortDescription = episode.shortDescription;
        }
    }

    public long startTime() {
        return timestamp;
    }

    public long endTime() {
        return timestamp + duration;
    }

    /**
     * End time (s), as the older code calls it.
     */
    public long etm() {
        return endTime();
    }

    public long startTimeReal() {
        return realTimestamp > 0 ? realTimestamp : timestamp;
    }

    public long endTimeReal() {
        return startTimeReal() + (realDuration > 0 ? realDuration : duration);
    }

    /**
     * The content name, with the episode name after it when there is one.
     */
    public String name() {
        String result = content == null || content.name == null ? "" : content.name;
        if (contentEpisode != null && contentEpisode.name != null && !contentEpisode.name.isEmpty())
            result = result + ". " + contentEpisode.name;
        return result;
    }

    /**
     * The latest watch position of this entry, or null.
     */
    public History getHistory() {
        if (history == null || history.length == 0) return null;
        return history[history.length - 1];
    }

    /**
     * Plays the entry on its channel from where it was left (its history), or from its start.
     */
    public void startPlayBack(Start start, boolean userStart) {
        History h = getHistory();
        long time = startTimeReal() + (h == null ? 0 : h.seconds);
        play(time, userStart, start);
    }

    /**
     * Plays the entry on its channel from its (real) start.
     */
    public void playBackInternal(Start start) {
        play(startTimeReal(), true, start);
    }

    protected void play(long time, boolean userStart, Start start) {
        ChannelList channel = ChannelList.get(channel_id);
        if (channel == null) {
            if (start != null) start.result(StartType.error);
            return;
        }
        channel.startPlayBack(time, userStart, null, this, type -> {
            if (type == StartType.ok)
                setScheduleContentCurrent(ScheduleContent.this);
            if (start != null) start.result(type);
        });
    }

    /**
     * The name, for lists.
     */
    @Override
    public String toString() {
        return name();
    }
}
