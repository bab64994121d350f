package ag.a24h._leanback.playback.utils;

import ag.a24h.api.v3.ChannelList;
import ag.common.tools.GlobalVar;

import android.util.Log;

/**
 * What the player is showing now: a live channel (or its archive), a VOD content, a trailer, a
 * pack shot or an ad. Setting it tells every frame through "playback_object_type".
 */
public enum PlaybackObjectType {
    live, vod, trailer, pack_shot, ad;

    private static final String TAG = "PlaybackObjectType";
    private static PlaybackObjectType current = live;

    public static PlaybackObjectType getPlaybackObjectType() {
        return current;
    }

    /**
     * The action carries the ordinal, e.g. 1 for vod. It is sent on every call, so a new stream
     * of the same type also resets the controls.
     */
    public static void setPlaybackObjectType(PlaybackObjectType type) {
        Log.i(TAG, "setPlaybackObjectType: " + type);
        current = type;
        GlobalVar.GlobalVars().action("playback_object_type", type.ordinal());
    }

    /**
     * Ads cannot be paused. Live can be paused only on a channel with an archive, since the pause
     * is resumed from the archive.
     */
    public static boolean isPauseAvailable() {
        switch (current) {
            case ad:
                return false;
            case live:
                return ChannelList.getCurrent() != null && ChannelList.getCurrent().archivedDays > 0;
            default:
                return true;
        }
    }
}
