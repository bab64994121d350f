/*
 * Plays a stream through Android's VideoView and turns the system player's callbacks into the
 * app's actions. playInternal sets the URI and starts the view. The prepared callback keeps the
 * MediaPlayer, reads the video size and the tracks, seeks to a pending resume point and sends the
 * ready and start actions. The info, completion and error callbacks report buffering, the end of
 * the stream and failures. Track choice works only through the MediaPlayer kept from those
 * callbacks, and ad, pack shot and blackout playback change how stopping, completion and errors
 * are handled.
 */
package ag.a24h._leanback.playback.players;

import ag.a24h.R;
import ag.a24h._leanback.playback.players.models.PlaybackErrorCounter;
import ag.a24h._leanback.playback.players.models.PlaybackErrorMessage;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.platform.Configuration;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.PlayState;
import ag.a24h.system.MediaState;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.receive.Receive;
import ag.service.PlaybackOptions;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * The Android system player (VideoView), used when the player_type preference is off. It plays
 * the stream URL the server gave, reports buffering, start, end and errors as the other players
 * do, and lists the audio and subtitle tracks the system player finds.
 */
public class PlayerVideo extends PlayerBase implements MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = PlayerVideo.class.getSimpleName();

    /**
     * Null until onCreateView inflates the layout; the methods callers reach check it for null
     * first, so a call before the view exists does nothing or returns 0.
     */
    private VideoView mVideo;
    /**
     * VideoView does not expose its MediaPlayer; it is kept from the prepared and info callbacks
     * for the tracks.
     */
    protected MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_player_video, container, false);
        mVideo = mMainView.findViewById(R.id.Video);
        // The VideoView never takes focus, so it cannot draw keys away from the other views on the
        // screen.
        mVideo.setFocusable(false);
        mVideo.setFocusableInTouchMode(false);
        init();
        initVideo();
        return mMainView;
    }

    @Override
    protected void initVideo() {
        super.initVideo();
        // Without these four registrations onPrepared would never run, and the tracks, the resume
        // seek and the start actions would all be missing.
        mVideo.setOnInfoListener(this);
        mVideo.setOnErrorListener(this);
        mVideo.setOnPreparedListener(this);
        mVideo.setOnCompletionListener(this);
    }

    @Override
    public boolean isPlaying() {
        try {
            // VideoView can throw IllegalStateException when its player is in a state that cannot
            // answer; that case counts as not playing.
            return mVideo != null && mVideo.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void resumePlay() {
        if (mVideo != null)
            mVideo.start();
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        if (mVideo != null)
            mVideo.pause();
    }

    /**
     * An ad is stopped; anything else is only held, as with the other players, so a later
     * resume goes on from the same point.
     */
    @Override
    public void stopVideo() {
        super.stopVideo();
        if (mVideo == null) return;
        // An ad is dropped entirely and the kept MediaPlayer is cleared, so a later track choice
        // does not reach a released player.
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.ad) {
            mVideo.stopPlayback();
            mediaPlayer = null;
        } else if (mVideo.isPlaying())
            mVideo.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen follows stopVideo's rule: an ad is ended, any other playback is only
        // paused.
        stopVideo();
    }

    @Override
    protected long getCurrentPosition() {
        // VideoView gives milliseconds; the result is 0 before the view exists.
        return mVideo == null ? 0 : mVideo.getCurrentPosition();
    }

    @Override
    protected long getDuration() {
        return mVideo == null ? 0 : mVideo.getDuration();
    }

    @Override
    protected void seekPlay(long position) {
        if (mVideo != null) {
            // The int cast holds positions up to about 24.8 days in milliseconds; start() follows,
            // so a seek made while paused also resumes playback.
            mVideo.seekTo((int) position);
            mVideo.start();
        }
    }

    @Override
    protected void play_language(Track audio) {
        selectTrack(audio);
    }

    @Override
    protected void play_subtitle(Track subtitle) {
        selectTrack(subtitle);
    }

    /**
     * track_id is the index in the system player's track list, as tracks() recorded it.
     */
    protected void selectTrack(Track track) {
        // Before the first prepared or info callback there is no player to ask, so the choice is
        // dropped.
        if (mediaPlayer == null) return;
        try {
            Log.i(TAG, "selectTrack: " + track.track_id + " lang: " + track.lang);
            // The call throws if the index is not a selectable track or the player is in the wrong
            // state; the exception is logged and the current track stays.
            mediaPlayer.selectTrack(track.track_id);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the audio and subtitle lists from the system player. The audio of the play_audio_lang
     * preference (default "ru") becomes the play track.
     */
    protected void tracks(MediaPlayer mp) {
        // The shared lists are emptied first, so a new stream never shows the last stream's
        // tracks, even when reading the track info fails.
        PlaybackOptions.clear();
        MediaPlayer.TrackInfo[] info;
        try {
            info = mp.getTrackInfo();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (info == null) return;
        String lang = GlobalVar.GlobalVars().getPrefStr("play_audio_lang", "ru");
        // The index i is the track's place in the system player's list, which selectTrack later
        // passes back. Example: tracks [video, audio "ru", audio "en", subtitle] give audio tracks
        // 1 and 2 and subtitle track 3.
        for (int i = 0; i < info.length; i++) {
            String language = info[i].getLanguage();
            // The display name is in the device's locale, e.g. "English" for "en" on an English
            // device.
            String name = GlobalVar.showValue(new Locale(language).getDisplayName());
            switch (info[i].getTrackType()) {
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO: {
                    Track track = new Track(i, name, 0, 0, i, language, 1, null);
                    PlaybackOptions.getAudioTracks().add(track);
                    // When several audio tracks match the preference, the last one stays the play
                    // track; with no match this loop chooses none.
                    if (lang.equals(language))
                        PlaybackOptions.setAudioPlayTrack(track);
                }
                break;
                // Timed text and subtitle types share one list; video and any other types are
                // skipped.
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                    PlaybackOptions.getSubtitleTracks().add(new Track(i, name, 0, 0, i, language, 3, null));
                    break;
            }
        }
        Log.i(TAG, "tracks audio: " + PlaybackOptions.getAudioTracks().size() + " subtitles: " + PlaybackOptions.getSubtitleTracks().size());
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "what:" + what + " extra:" + extra);
        // The player is also kept from info, so track choice works from whichever callback comes
        // first.
        mediaPlayer = mp;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering start shows the loader; buffering end or the first rendered frame
                // hides it. Returning false marks the info as not handled here.
                action("playState", PlayState.BUFFERING.getText());
                action("show_player_loader", 1L);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                action("pbLoading", 0L);
                action("show_player_loader", 0L);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        Log.i(TAG, "onPrepared w:" + mp.getVideoWidth() + " h:" + mp.getVideoHeight());
        // A size goes out only when both sides are known; audio-only media or a size not yet known
        // gives 0 and is skipped.
        if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0)
            action("video_size", 0L, new PlayerExo.VideoSizeObject(mp.getVideoWidth(), mp.getVideoHeight()));
        tracks(mp);
        // A resume point (s) the server gave is sought once.
        if (Stream.current != null && Stream.current.startPosition > 0) {
            // startPosition is in seconds: 90 becomes seekTo(90000). Zeroing it stops a later
            // prepare from jumping back to the same point.
            mVideo.seekTo((int) (Stream.current.startPosition * 1000));
            Stream.current.startPosition = 0;
        }
        action("state_ready", 0L);
        action("show_player_loader", 0L);
        action("hidePreview", 0L);
        action("hide_main_loader", 0L);
        // start_play carries the channel id, or 0 when there is no channel.
        action("start_play", mChannel != null ? mChannel.getId() : 0L);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // complete() runs for every end of the stream; during a blackout the mattress stream then
        // starts after a 10 ms post, outside this callback.
        complete();
        if (BlackOut.getIsBlackOut()) {
            Log.i(TAG, "setOnCompletionListener startBlackOut: " + TimeFunc.fullDate().format(startPlayback));
            new Handler().postDelayed(this::startBlackOut, 10);
        }
    }

    /**
     * Returning true keeps VideoView from showing its own error dialog. A new error is counted
     * and reported; a repeat only retries later.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError what:" + what + " extra:" + extra);
        // Checked in this order: blackout, ad, pack shot, preview. Each of these ends here with
        // true, so only a full-screen error of other playback is counted and shown.
        if (BlackOut.getIsBlackOut()) {
            startBlackOut();
            return true;
        }
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.ad) {
            action("ad_error", 0L);
            return true;
        }
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.pack_shot) {
            action("pack_shot_error", 0L);
            return true;
        }
        // An error in the preview beside the menu is swallowed, with no message and no retry.
        if (!ScreenState.isFullScreen()) return true;

        // Example: what 1 and extra -1004 give "MediaPlayer: 1/-1004"; the stream host is added
        // when there is one.
        String message = "MediaPlayer: " + what + "/" + extra;
        String text = new PlaybackErrorMessage(message, streamBase == null ? "" : streamBase.host()).getValue();
        // isNewError must run exactly once per error, since it also records the error time; a
        // second call would always see a repeat.
        if (PlaybackErrorCounter.isNewError()) {
            // Only the id that matches the playback type is sent; the other one is 0.
            long liveId = (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live && ChannelList.getCurrent() != null) ? ChannelList.getCurrent().getId() : 0;
            long vodId = (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod && Library.getCurrent() != null) ? Library.getCurrent().getId() : 0;
            // The position goes to the metrics in seconds.
            Metrics.playbackError(what, String.valueOf(extra), Stream.StreamType.currentType(), streamBase == null || streamBase.url == null ? "empty" : streamBase.url, getCurrentPosition() / 1000, message, vodId, liveId);
            if (getContext() != null)
                GlobalVar.GlobalVars().error(new Message(new Message.Error(getString(R.string.error_playback_video_stream))), 3L);
            // A new error retries after 30 s; a repeat within the minute waits 5 minutes.
            new Handler().postDelayed(this::error, 30000);
        } else
            new Handler().postDelayed(this::error, 300000);
        // playback_error goes out for new and repeated errors alike.
        action("playback_error", 0L, new Name(0L, text));
        return true;
    }

    /**
     * Display formats as the other players apply them: 2 as it is, 3 stretched to the screen, 4
     * with 160 on each side, 1 at the channel's aspect ratio.
     */
    @Override
    public void playerProperty(int type) {
        if (mVideo == null) return;
        try {
            // All rules and margins are reset first so that no earlier format stays in effect; the
            // format then adds its change to the centred view, and type 2 or any unknown type
            // stays only centred.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.setMargins(0, 0, 0, 0);
            switch (type) {
                case 3:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case 4:
                    // These are the same side margins that type 1 gives a 4:3 channel.
                    lp.setMargins(GlobalVar.scaleVal(160), 0, GlobalVar.scaleVal(160), 0);
                    break;
                case 1: {
                    // Without a channel 16:9 is assumed and the margins stay 0; a null or "4:3"
                    // ratio gets the side margins.
                    String ar = mChannel == null ? "16:9" : mChannel.getAspectRatio();
                    if (ar == null || ar.equals("4:3"))
                        lp.setMargins(GlobalVar.scaleVal(160), 0, GlobalVar.scaleVal(160), 0);
                }
                break;
            }
            mVideo.setLayoutParams(lp);
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTimer() {
        // Runs on each tick of the base timer; the info line shows host, stream type and media
        // state only while show_playback_info is on.
        super.updateTimer();
        try {
            TextView videoInfo = mMainView.findViewById(R.id.videoInfo);
            if (GlobalVar.GlobalVars().getPrefBoolean("show_playback_info")) {
                videoInfo.setText("Video." + getPlayHost() + " type: " + Stream.StreamType.current().humanName
                        + "\n" + MediaState.getProperty());
                // Visibility is written only when it differs from the wanted state.
                if (videoInfo.getVisibility() == View.GONE)
                    videoInfo.setVisibility(View.VISIBLE);
            } else if (videoInfo.getVisibility() != View.GONE)
                videoInfo.setVisibility(View.GONE);
        } catch (RuntimeException e) {
            // A missing view or stream type ends the update for this tick only.
            e.printStackTrace();
        }
    }

    @Override
    public void playInternal(Stream stream, long position) {
        super.playInternal(stream, position);
        // The base step still runs for a stream without a URL, but nothing plays here.
        if (mVideo == null || stream.url == null)
            return;
        Uri uri = Uri.parse(stream.url);
        action("loadTime", System.currentTimeMillis());
        action("show_player_loader", 1L);
        // The previous stream is stopped before the new URI is set, and the view is made visible
        // in case an earlier step hid it.
        mVideo.stopPlayback();
        mVideo.setVisibility(View.VISIBLE);
        // A UDP stream comes through the local receiver.
        if (Stream.streamType().getId() != 1L && PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
            try {
                Receive.startMainThread();
            } catch (UnsatisfiedLinkError | Exception e) {
                GlobalVar.GlobalVars().error(new Message(new Message.Error(getString(R.string.error_receive))), 3);
            }
        }
        try {
            Log.i(TAG, "setVideoURI: " + uri);
            // If setVideoURI throws, the alert offers the settings and start() is never reached.
            mVideo.setVideoURI(uri);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play),
                    (dialog, which) -> action("showSettings", 0L));
            return;
        }
        mVideo.start();
    }

    @Override
    protected void startBlackOut() {
        super.startBlackOut();
        // Without a mattress URL only the base blackout handling runs.
        if (mVideo == null || Configuration.getCatchupBlackoutMattressUrl() == null)
            return;
        Log.i(TAG, "startBlackOut: " + Configuration.getCatchupBlackoutMattressUrl());
        mVideo.setVideoURI(Uri.parse(Configuration.getCatchupBlackoutMattressUrl()));
        mVideo.start();
    }
}
