package ag.a24h.api.models.system;

import com.google.android.exoplayer2.Format;

/**
 * An audio, video or subtitle track offered by a player. render_index/group_id/track_id locate
 * it in the player; type is the player's track type; format (ExoPlayer) or object (other SDKs)
 * keeps the player's own description.
 */
public class Track extends Name {
    public String lang;
    public int render_index;
    public int group_id;
    public int track_id;
    public int type;
    protected transient Format format;
    protected transient Object object;

    public Track(int id, String name, int render_index, int group_id, int track_id, String lang, int type, Format format) {
        super(id, name);
        this.render_index = render_index;
        this.group_id = group_id;
        this.track_id = track_id;
        this.lang = lang;
        this.type = type;
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
