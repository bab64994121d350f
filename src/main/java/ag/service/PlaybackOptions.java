package ag.service;

import ag.a24h.R;
import ag.a24h.api.models.system.Track;
import ag.common.tools.WinTools;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The tracks of the stream now playing, as the player found them: audio, subtitle and video
 * tracks and the chosen audio and subtitle track. The players fill it when a stream's tracks are
 * known, and the language and play-source dialogs read it. It is cleared when a new stream starts.
 */
public class PlaybackOptions {
    private static final String TAG = PlaybackOptions.class.getSimpleName();

    /**
     * track_id of the "subtitles off" entry (players clear their text selection for it).
     */
    public static final int TRACK_OFF = -2;

    private static final ArrayList<Track> audioTracks = new ArrayList<>();
    private static final ArrayList<Track> subtitleTracks = new ArrayList<>();
    private static final ArrayList<Track> videoTracks = new ArrayList<>();

    private static Track audioTrack;
    private static Track audioPlayTrack;
    private static Track subtitleTrack;

    public static ArrayList<Track> getAudioTracks() {
        return audioTracks;
    }

    public static ArrayList<Track> getSubtitleTracks() {
        return subtitleTracks;
    }

    public static ArrayList<Track> getVideoTracks() {
        return videoTracks;
    }

    /**
     * The audio track chosen (by the user or by the language preference); it stays across streams
     * so the next stream looks for the same language.
     */
    public static Track getAudioTrack() {
        return audioTrack;
    }

    public static void setAudioTrack(Track track) {
        audioTrack = track;
        audioPlayTrack = track;
    }

    public static void setAudioPlayTrack(Track track) {
        audioPlayTrack = track;
    }

    public static Track getSubtitleTrack() {
        return subtitleTrack;
    }

    public static void setSubtitleTrack(Track track) {
        subtitleTrack = track;
    }

    /**
     * Sorts the audio list by the players' own numbering and drops repeats of one track (the same
     * place in the player), so a list that was filled twice for one stream shows each track once.
     */
    public static void prepareAudioTracks() {
        dedupe(audioTracks);
        Log.i(TAG, "audio tracks: " + audioTracks.size());
    }

    /**
     * Puts the "subtitles off" entry first when the stream has subtitles, so the user can turn
     * them off again; with nothing chosen the off entry is the current one.
     */
    public static void prepareTextTracks() {
        dedupe(subtitleTracks);
        if (subtitleTracks.isEmpty())
            return;
        if (subtitleTracks.get(0).track_id != TRACK_OFF) {
            Track first = subtitleTracks.get(0);
            Track off = new Track(0, offName(), first.render_index, first.group_id, TRACK_OFF, "--", first.type, null);
            subtitleTracks.add(0, off);
        }
        if (subtitleTrack == null)
            subtitleTrack = subtitleTracks.get(0);
    }

    /**
     * A new stream: its tracks are not known yet. The chosen audio language is kept.
     */
    public static void clear() {
        audioTracks.clear();
        subtitleTracks.clear();
        videoTracks.clear();
        audioPlayTrack = null;
        subtitleTrack = null;
    }

    private static void dedupe(ArrayList<Track> list) {
        ArrayList<Track> res = new ArrayList<>();
        for (Track track : list) {
            boolean found = false;
            for (Track t : res) {
                if (t.track_id == track.track_id && t.group_id == track.group_id && t.render_index == track.render_index
                        && (t.lang == null ? track.lang == null : t.lang.equals(track.lang))) {
                    found = true;
                    break;
                }
            }
            if (!found) res.add(track);
        }
        Collections.sort(res, (a, b) -> Long.compare(a.getId(), b.getId()));
        list.clear();
        list.addAll(res);
    }

    private static String offName() {
        try {
            return WinTools.getString(R.string.subtitle_off);
        } catch (RuntimeException e) {
            return "--";
        }
    }
}
