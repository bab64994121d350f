package tv.danmaku.ijk.media.player.misc;

/**
 * Stand-in for ijkplayer's ITrackInfo (not served by the package registry): one track of the
 * opened stream, with ijkplayer's track type values.
 */
public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_SUBTITLE = 4;

    int getTrackType();

    /** ISO 639 language code, "und" when the stream names none. */
    String getLanguage();

    /** One-line description, e.g. "1280x720, 2500 kbit/s". */
    String getInfoInline();
}
