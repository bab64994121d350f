/*
 * Plays a Stream through ExoPlayer inside a fragment and reports what happens to the surrounding
 * UI through action events. initVideo builds the track selector, the renderer factory and a
 * player. playInternal turns each Stream into an HLS, DASH, DRM-protected DASH, MPEG-TS or
 * progressive source and prepares it. The Player.Listener callbacks then drive the UI:
 * onTracksChanged shows the video, reports start of play and rebuilds the audio, subtitle and
 * video choices kept in PlaybackOptions. The player, trackSelector and exoStart fields are shared
 * by all these paths, and createPlayer only works after initVideo has set trackSelector and
 * renderersFactory.
 */
package ag.a24h._leanback.playback.players;

import ag.a24h.R;
import ag.a24h._leanback.playback.players.models.PlaybackErrorCounter;
import ag.a24h._leanback.playback.players.models.PlaybackErrorMessage;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.drm.DRMStream;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.platform.Configuration;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.PlayState;
import ag.common.data.DataObject;
import ag.common.tools.ExoUtil;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.receive.Receive;
import ag.service.PlaybackOptions;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Registers itself as the listener of each player it builds, so the overrides below receive every
 * state, track, size and error change of the current player instance.
 */
@SuppressWarnings("CanBeFinal")
public class PlayerExo extends PlayerBase implements Player.Listener {
    private final static String TAG = "PlayerExo";
    /**
     * Labels audio and subtitle tracks in the lists built by audioTrack and textTrack; created
     * once and kept across later initVideo calls.
     */
    private TrackNameProvider trackNameProvider;
    /**
     * Used when the player is built and for every audio, subtitle and video override; replaced by
     * a new instance on each initVideo call.
     */
    private DefaultTrackSelector trackSelector;
    private StyledPlayerView mVideo;

    /**
     * Set in initVideo to prefer extension decoders, and passed to the builder in createPlayer.
     */
    protected DefaultRenderersFactory renderersFactory;
    /**
     * Source of network data for every stream built in mediaSource; the blackout mattress builds
     * its own factory instead.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * Null until createPlayer runs and again after release, which is why most methods check it
     * before use.
     */
    private ExoPlayer player;
    /**
     * Written by every createPlayer call, even when the existing player is kept, so it holds the
     * DRM flag of the last stream rather than how the player was built; playInternal reads it to
     * decide on the initial seek.
     */
    protected boolean useDrm = false;
    /**
     * Offset in milliseconds added to the player position, taken as the negated position of the
     * current period within its window.
     */
    private long exoStart = 0;
    /**
     * Read from the show_log preference when the view is created and enables a log line on each
     * position query.
     */
    private boolean isLog = false;
    /**
     * Last play state reported through the playState action, so that event is sent only when the
     * state flips.
     */
    private boolean currentPlayWhenReady = false;
    /**
     * True from playInternal until onTracksChanged has sent start_play for that load.
     */
    protected boolean isLoad = false;

    /**
     * Once true, audioTrack stops picking an audio track by language; reset to false for each new
     * stream in playInternal.
     */
    protected boolean playbackAudioSet = false;


    /**
     * Last decoded frame size, also sent with the video_size action.
     */
    protected VideoSizeObject currentVideoSize;
    /**
     * Subtitle track currently selected through an override; null means no subtitle is forced.
     */
    protected Track currentTrackSubtext;
    /**
     * True until the first load reaches start_play; it decides whether the preview is hidden and
     * whether the main loader is shown or hidden.
     */
    protected boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_player_exo, container, false);
        init();
        mVideo = mMainView.findViewById(R.id.Video);
        // Read once per view creation, so a change of the preference only applies the next time
        // the view is inflated.
        isLog = GlobalVar.GlobalVars().getPrefBoolean("show_log", false);
        // Must follow the findViewById call, because initVideo returns at once while mVideo is
        // still null.
        initVideo();
        return mMainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both onDetach and onDestroy release the player; the null check in releasePlayer makes
        // the second call do nothing.
        releasePlayer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        releasePlayer();
    }

    /**
     * Frees the player and unbinds it from the view. An AbstractMethodError from release is logged
     * and swallowed, so the reference is still cleared and a later createPlayer builds a new
     * player.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                Log.i(TAG, "releasePlayer");
                player.release();
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
            player = null;
            mVideo.setPlayer(null);
        }
    }


    /**
     * Builds a player only when none exists; otherwise it only records drm in useDrm. Without DRM
     * a custom load control is used: 1000 ms minimum buffer, 50000 ms maximum, 1000 ms needed to
     * start and 1000 ms needed to resume after a rebuffer. DRM players keep the library's default
     * buffering.
     */
    protected void createPlayer(boolean drm) {

        // Without a context nothing changes, not even useDrm.
        if (getContext() == null) return;
        this.useDrm = drm;
        if (player != null) return;

        Log.i(TAG, "createPlayer: " + drm);
        useDrm = drm;


        // Depends on renderersFactory and trackSelector, which initVideo sets before it calls this
        // method.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(getContext(), renderersFactory)
                .setTrackSelector(trackSelector);
        if (!useDrm) {
            builder.setLoadControl(
                    new DefaultLoadControl.Builder()
                            .setBufferDurationsMs(1000, 50000, 1000, 1000)
                            .build()
            );
        }
        player = builder.build();
        mVideo.setPlayer(player);
    }

    /**
     * Sets up the track selector, the renderer factory and the player, then registers this
     * fragment as the player listener. It runs from onCreateView and again from onPlayerError
     * after the player was released. Each call replaces trackSelector, while createPlayer keeps
     * any player that still exists.
     */
    @Override
    protected void initVideo() {
        if (mVideo == null) return;
        if (getContext() == null) return;
        Log.i(TAG, "initVideo");

        dataSourceFactory = ExoUtil.getDataSourceFactory(getContext());

        DefaultTrackSelector.Parameters trackSelectorParameters =
                new DefaultTrackSelector.Parameters.Builder(getContext()).build();

        mVideo.setFocusable(false);
        mVideo.setFocusableInTouchMode(false);

        // Adaptive selection lets the player switch between bitrates of a group; videoTrack later
        // narrows and orders the tracks it may use.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);
        trackSelector.setParameters(trackSelectorParameters);


        if (getContext() == null) return;
        renderersFactory = new DefaultRenderersFactory(getContext());

        // With PREFER, extension decoders are tried before platform decoders when both can handle
        // a format.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        // The first player is built in DRM mode with default buffering; a later
        // createPlayer(false) from mediaSource only changes useDrm, because the player already
        // exists.
        createPlayer(true);


        // The built-in controller is hidden, and taps on the video are forwarded as the ClickVideo
        // action.
        mVideo.setUseController(false);
        mVideo.setOnClickListener(v -> {
            Log.i(TAG, "ClickVideo");
            action("ClickVideo", -1L);
        });
        super.initVideo();
        // Each newly built player needs the fragment registered again, or the callbacks below
        // would not reach it.
        player.addListener(this);


        // These are repeated after super.initVideo, so they are the last values applied to the
        // view.
        mVideo.setClickable(false);
        mVideo.setFocusable(false);

        if (trackNameProvider == null) {
            trackNameProvider = new DefaultTrackNameProvider(getResources());
        }
    }

    /**
     * Reports the requested state, not actual rendering, so it is true while the player is still
     * buffering.
     */
    @Override
    public boolean isPlaying() {
        if (player == null) return false;
        return player.getPlayWhenReady();
    }

    /**
     * Only a player that is set to play is paused, which avoids a second pause call and its log
     * line.
     */
    @Override
    public void pauseVideo() {
        super.pauseVideo();
        Log.i(TAG, "pauseVideo");
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            Log.i(TAG, "pauseVideo - set");
        }
    }

    /**
     * For ads, the base stop runs, then the player is paused, prepared and fully stopped. For
     * other content the player is paused, the view hidden and the player prepared again, so it
     * keeps its media; live content also skips to the next item.
     */
    @Override
    public void stopVideo() {
        isStop = true;
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.ad) {
            if (player != null) {
                super.stopVideo();
                Log.i(TAG, ">stopVideo");
                player.setPlayWhenReady(false);
                player.prepare();
                player.stop();
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
                mVideo.setVisibility(View.GONE);
                player.prepare();
                if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
                    player.seekToNext();
                }
            }
        }
    }

    /**
     * Recomputes exoStart whenever the timeline changes, so getCurrentPosition reports positions
     * relative to the start of the window.
     */
    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        if (player != null) {
            // Protects against a period index past the new timeline: with an empty timeline, index
            // 0 is not below a count of 0, so the offset falls back to 0.
            if (player.getCurrentPeriodIndex() >= timeline.getPeriodCount()) {
                exoStart = 0;
                return;
            }
            Timeline.Period period = timeline.getPeriod(player.getCurrentPeriodIndex(), new Timeline.Period());
            // Example: if the period begins 7200000 ms before the window, getPositionInWindowMs
            // gives -7200000 and exoStart becomes 7200000.
            exoStart = -period.getPositionInWindowMs();
            if (!isStop && player.getCurrentPosition() > 500) {
                Log.i(TAG, "mVideo.setVisibility:" + player.getCurrentPosition());
            }

        }
    }

    /**
     * Adds exoStart to the player position: with exoStart 7200000 and a player position of 15000
     * this returns 7215000 ms; without a player it returns 0.
     */
    @Override
    protected long getCurrentPosition() {
        long position = player == null ? 0 : exoStart + player.getCurrentPosition();
        if (isLog) Log.i(TAG, "position: " + position);
        return position;
    }

    /**
     * Passes the player value through, which is C.TIME_UNSET while the duration is unknown;
     * without a player it returns 0.
     */
    @Override
    protected long getDuration() {
        return player == null ? 0 : player.getDuration();
    }


    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        Log.i(TAG, "onPlayWhenReadyChanged: " + playWhenReady + " reason: " + reason);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
        currentVideoSize = new VideoSizeObject(videoSize.width, videoSize.height);
        action("video_size", 0L, currentVideoSize);
    }

    /**
     * On each state change, reports readiness, completes a pending seek to the saved start
     * position, toggles the buffering loader, handles the end of the media and reports play/pause
     * flips.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i(TAG, "onPlayerStateChanged:" + playbackState
                + " startPosition:" + (Stream.current == null ? 0 : Stream.current.startPosition)
                + " position: " + (player == null ? -1 : player.getCurrentPosition())
        );

        if (playbackState == Player.STATE_READY) {
            action("state_ready", 0L);
        }

        // The saved start position is in seconds while positions are in ms. With startPosition
        // 120, a position at or below 119500 seeks to 120000 and refreshes the stream 100 ms
        // later. Once the position is past that point, startPosition is reset to 0, so later state
        // changes do not seek again.
        if (Stream.current != null && Stream.current.startPosition > 0) {
            if (Stream.current.startPosition * 1000 - 500 >= getCurrentPosition()) {
                // Keep the start position a few seconds before the end of the stream
                if (duration > 0 && Stream.current.startPosition * 1000 > duration) {
                    Stream.current.startPosition = (duration - 5000L) / 1000;
                }
                player.seekTo(Stream.current.startPosition * 1000);
                Log.i(TAG, "onPlayerStateChanged" + " player.seekTo:" + Stream.current.startPosition);
                // Posted 100 ms later so updateStream runs after this callback has returned.
                new Handler().postDelayed(() -> updateStream(true), 100);
            } else {
                Log.i(TAG, "onPlayerStateChanged:" + playbackState
                        + " playbackState:" + (Stream.current == null ? 0 : Stream.current.startPosition)
                        + " position:" + getCurrentPosition()
                        + " seek finish"
                );
                Stream.current.startPosition = 0;
            }
        }

        // Every state other than buffering hides the loader, so it cannot stay visible after
        // playback resumes or ends.
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            action("show_player_loader", 1L);
        } else {
            action("show_player_loader", 0L);
        }

        // At the end of the media, a blackout keeps looping the mattress from 0 and counts the
        // played time into startPlayback. Any other ending completes playback, marks it stopped
        // and pauses.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            if (BlackOut.getIsBlackOut()) {
                // Example: if the mattress ended at a position of 30000 ms, startPlayback grows by
                // 30000 before the seek back to 0.
                startPlayback += getCurrentPosition();
                player.seekTo(0);
                return;
            }
            complete();
            isStop = true;
            player.setPlayWhenReady(false);
            return;
        }

        // The playState action fires only on a change, because currentPlayWhenReady keeps the last
        // reported value.
        if (currentPlayWhenReady != player.getPlayWhenReady()) {
            currentPlayWhenReady = player.getPlayWhenReady();
            if (currentPlayWhenReady)
                action("playState", PlayState.PLAYING.getText());
            else
                action("playState", PlayState.PAUSED.getText());
        }
    }

    /**
     * Replaces the current source with the configured mattress clip as a progressive stream played
     * once with repeat off; if no mattress URL is configured, only the base blackout logic runs.
     */
    @Override
    protected void startBlackOut() {
        super.startBlackOut();
        if (player != null) {
            DataSource.Factory dataSourceFactory = ExoUtil.getDataSourceFactory(getContext());
            if (Configuration.getCatchupBlackoutMattressUrl() != null) {
                MediaItem item = MediaItem.fromUri(Configuration.getCatchupBlackoutMattressUrl());
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
                player.setMediaSource(mediaSource);
                player.prepare();
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                player.setPlayWhenReady(true);
                Log.i(TAG, "startBlackOut");
            }
        }
    }

    /**
     * On each timer tick during playback, fills the videoInfo overlay with codec details when the
     * show_playback_info preference is set, and hides it otherwise; while paused the overlay is
     * left as it is.
     */
    @Override
    protected void updateTimer() {
        super.updateTimer();
        if (isPlaying()) {
            if (GlobalVar.GlobalVars().getPrefBoolean("show_playback_info") && mMainView.findViewById(R.id.videoInfo) != null) {
                String text = "ExoPlayer2:" + getVideoString() + "\naudio: " + getAudioString();
                ((TextView) (mMainView.findViewById(R.id.videoInfo))).setText(text);
                // Visibility is written only when it differs, so a repeated tick does not relayout
                // the view.
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() == View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.VISIBLE);
            } else {
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() != View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the position to the player as it is, without the exoStart offset that
     * getCurrentPosition adds, then resumes playback.
     */
    @Override
    protected void seekPlay(long position) {
        if (player != null) {
            player.seekTo(position);
            Log.i(TAG, "onPlayerStateChanged:" + " seekPlay:" + position);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Only asks the player to play; the current position is kept.
     */
    @Override
    protected void resumePlay() {
        Log.i(TAG, "resumePlay:?");
        if (player != null) {
            player.setPlayWhenReady(true);
            Log.i(TAG, "resumePlay:");
        }
    }

    /**
     * Gives an empty string while no audio format is playing.
     */
    private String getAudioString() {
        Format format = player.getAudioFormat();
        if (format == null) return "";
        return getAudioString(format);
    }

    /**
     * Builds the overlay line from the host, stream type, MIME type, id and size; a 4500000 bit/s
     * format adds "bitrate: 4500 kBit/s", because Math.round(4500000 / 1000f) is 4500. It stays
     * empty until both the format and the decoder counters exist.
     */
    protected String getVideoString() {
        if (player == null) return "";
        Format format = player.getVideoFormat();
        DecoderCounters counters = player.getVideoDecoderCounters();
        String value = "";
        if (format != null && counters != null) {
            value = getPlayHost() +
                    " type: " + Stream.StreamType.current().humanName +
                    " " + format.sampleMimeType +
                    " id: " + format.id +
                    " " + format.width + "x" + format.height +
                    "";
            if (format.bitrate > 0) {
                value += " bitrate: " + Math.round(format.bitrate / 1000f) + " kBit/s";
            }

        }
        return value;
    }

    /**
     * For stream type 1 it returns host and port; URL.getPort gives -1 when the URL names no port,
     * which yields a "host:-1" form. Other types return the first path segment, so a path
     * "/edge3/live.m3u8" gives "edge3". A malformed URL leaves the result empty.
     */
    @Override
    protected String getPlayHost() {
        String host = "";
        if (streamBase != null) {
            try {
                URL url = new URL(streamBase.url);
                // Stream type 1 shows host and port, the others the first path segment
                if (Stream.StreamType.current().getId() == 1L) {
                    host = url.getHost() + ":" + url.getPort();
                } else {
                    Uri uri = Uri.parse(streamBase.url);
                    if (uri.getPathSegments().size() > 0) {
                        host = uri.getPathSegments().get(0);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    /**
     * ensureUpdated makes the counter values current before reading. The labels stand for skipped
     * input, skipped output, rendered, dropped, maximum consecutive dropped and
     * dropped-to-keyframe buffers.
     */
    private static String getDecoderCountersBufferCountString(DecoderCounters counters) {
        if (counters == null) {
            return "";
        }
        counters.ensureUpdated();
        return " sib:"
                + counters.skippedInputBufferCount
                + " sb:"
                + counters.skippedOutputBufferCount
                + " rb:"
                + counters.renderedOutputBufferCount
                + " db:"
                + counters.droppedBufferCount
                + " mcdb:"
                + counters.maxConsecutiveDroppedBufferCount
                + " dk:"
                + counters.droppedToKeyframeCount;
    }

    /**
     * Returns "no" while the player has no audio decoder counters. The counters always come from
     * the active audio decoder, so in audioTrack they describe the playing track, not the listed
     * format.
     */
    private String getAudioString(Format format) {
        DecoderCounters counters = player.getAudioDecoderCounters();
        if (counters == null) return "no";
        String value = format.sampleMimeType;
        value += " (id:" + format.id + " language:" + format.language + " hz:" + format.sampleRate
                + " ch:" + format.channelCount + getDecoderCountersBufferCountString(counters) + ")";
        return value;
    }

    /**
     * Applies an audio choice from the track list. Track ids -2 and -1 both remove audio
     * overrides, so the selector falls back to its defaults. Other ids override by group and track
     * index in the current mapping. The renderer is enabled first, and playbackAudioSet stops
     * audioTrack from changing the choice later.
     */
    @Override
    protected void play_language(Track track) {
        Log.i(TAG, "audioCodec: > lang: " + track.lang +
                " name: " + track.name +
                " mimeType: " + track.name +
                " group: " + track.group_id +
                " track: " + track.track_id);
        DefaultTrackSelector.Parameters.Builder builderInterface = trackSelector.buildUponParameters();
        builderInterface.setRendererDisabled(track.render_index, false);
        if (track.track_id == -2) {
            builderInterface.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
        } else if (track.track_id == -1) {
            builderInterface.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
        } else {
            // Before any mapping exists, no override is added; only the renderer enable is
            // applied.
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(track.render_index);
                builderInterface.addOverride(new TrackSelectionOverride(trackGroups.get(track.group_id), track.track_id));
                Log.i(TAG, "audioCodec: > Override: " + track.lang +
                        " name: " + track.name +
                        " mimeType: " + track.getFormat().sampleMimeType +
                        " group: " + track.group_id +
                        " track: " + track.track_id);
            }
        }
        trackSelector.setParameters(builderInterface);
        Format format = track.getFormat();
        if (track.getFormat() != null) {
            Log.i(TAG, "audio " +
                    " trackSelector.setParameters" +
                    " lang: " + format.language +
                    " sampleMimeType:" + format.sampleMimeType
            );
        }
        playbackAudioSet = true;
    }

    /**
     * Adds every text track that has a language to the subtitle list, numbered from 1. It selects
     * the track whose language equals the saved play_subtitle_lang, or clears text overrides when
     * that preference is "--". Example: with an empty list, the first track gets number 1, and the
     * selected copy is built after the add and also gets 1. A later matching track replaces
     * currentTrackSubtext.
     */
    protected void textTrack(int index, TrackGroupArray groups) {
        for (int group_index = 0; group_index < groups.length; group_index++) {
            TrackGroup group = groups.get(group_index);
            for (int track_index = 0; track_index < group.length; track_index++) {
                String lang = GlobalVar.GlobalVars().getPrefStr("play_subtitle_lang", "--");
                Format format = group.getFormat(track_index);
                // Tracks without a language are neither listed nor matched.
                if (format.language == null) continue;
                Log.i(TAG, "subtext:" + format.language + " search: " + lang);
                String name = GlobalVar.showValue(trackNameProvider.getTrackName(group.getFormat(track_index)));
                PlaybackOptions.getSubtitleTracks().add(new Track(PlaybackOptions.getSubtitleTracks().size() + 1, name, index, group_index, track_index, format.language, C.TRACK_TYPE_TEXT, format));
                Log.i(TAG, "subtext:" + format.language + " name:" + name + " size:" + PlaybackOptions.getSubtitleTracks().size());
                if (format.language.equals(lang)) {

                    currentTrackSubtext = new Track(PlaybackOptions.getSubtitleTracks().size(),
                            GlobalVar.showValue(name), index, group_index, track_index, format.language, C.TRACK_TYPE_TEXT, format);
                    PlaybackOptions.setSubtitleTrack(currentTrackSubtext);
                    DefaultTrackSelector.Parameters.Builder builderInterface = trackSelector.buildUponParameters();
                    builderInterface.setRendererDisabled(index, false);
                    builderInterface.addOverride(new TrackSelectionOverride(groups.get(group_index), track_index));
                    trackSelector.setParameters(builderInterface);
                    Log.i(TAG, "subtext: select " + format.language);
                } else if (lang.equals("--")) {
                    currentTrackSubtext = null;
                    DefaultTrackSelector.Parameters.Builder builderInterface = trackSelector.buildUponParameters();
                    builderInterface.setRendererDisabled(index, false);
                    builderInterface.clearOverridesOfType(C.TRACK_TYPE_TEXT);
                    trackSelector.setParameters(builderInterface);
                }
            }
        }
        Log.i(TAG, "SubtitleTracks: " + PlaybackOptions.getSubtitleTracks().size());
    }

    /**
     * Lists every audio track and searches for the language of the previously chosen track, or the
     * play_audio_lang preference ("ru" by default). Each match is stored as the chosen audio
     * track, so the last match wins there. The first match whose MIME type lacks "ac3" becomes the
     * candidate; "ac3" also occurs in "eac3", so both are skipped.
     */
    protected void audioTrack(int index, TrackGroupArray groups) {
        Log.i(TAG, "fixAS3:" + Vendor.fixAC3());

        Track selectedAudio = null;
        String value = "";
        int all_audio = 0;
        Log.i(TAG, "audioCodec:  -----");
        for (int group_index = 0; group_index < groups.length; group_index++) {
            TrackGroup group = groups.get(group_index);
            for (int track_index = 0; track_index < group.length; track_index++) {
                Format format = group.getFormat(track_index);
                value += "\n";
                value += getAudioString(format);
                all_audio++;
                try {
                    String name = trackNameProvider.getTrackName(group.getFormat(track_index));
                    // The name is cut at the first comma, so a name "English, Stereo" is listed as
                    // "English".
                    if (name.contains(",")) name = name.substring(0, name.indexOf(","));
                    Log.i(TAG, "audioCodec: " + format.language +
                            " name: " + name +
                            " mimeType: " + format.sampleMimeType +
                            " groupIndex:" + group_index +
                            " trackIndex: " + track_index);
                    Track track = new Track(PlaybackOptions.getAudioTracks().size() + 1,
                            GlobalVar.showValue(name), index, group_index, track_index, format.language, C.TRACK_TYPE_AUDIO, format);
                    String search = (PlaybackOptions.getAudioTrack() != null) ? PlaybackOptions.getAudioTrack().lang : GlobalVar.GlobalVars().getPrefStr("play_audio_lang", "ru");
                    PlaybackOptions.getAudioTracks().add(track);
                    Log.i(TAG, "audio:" + format.language + " search: " + search);
                    if (format.language != null && format.language.equals(search)) {
                        PlaybackOptions.setAudioTrack(track);
                        if (format.sampleMimeType != null) {
                            if (!format.sampleMimeType.contains("ac3")) {
                                if (selectedAudio == null) {
                                    selectedAudio = track;
                                }
                            }
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
            // Runs after each group, unless an audio choice was already applied. It needs a
            // candidate and more than one track counted so far. It switches when nothing plays
            // yet, or when both the language and the MIME type differ from the playing format.
            // play_language then sets playbackAudioSet, so later groups do not switch again.
            if (!playbackAudioSet && selectedAudio != null && all_audio > 1) {
                Format playAudioCodec = player.getAudioFormat();
                Format selectedFormat = selectedAudio.getFormat();
                if (selectedFormat.sampleMimeType != null &&
                        (playAudioCodec == null ||
                                (!selectedAudio.lang.equals(playAudioCodec.language) &&
                                        !selectedFormat.sampleMimeType.equals(playAudioCodec.sampleMimeType))
                        )
                ) {
                    PlaybackOptions.setAudioTrack(selectedAudio);
                    play_language(selectedAudio);
                }
            }
        }
        PlaybackOptions.prepareAudioTracks();
        Log.i(TAG, "AudioTracks: " + PlaybackOptions.getAudioTracks().size());
        Log.i(TAG, "All Audio:" + all_audio + value + " url:" + currentStream.url);
        Log.i(TAG, "VideoTrack:" + PlaybackOptions.getVideoTracks().size());
    }

    /**
     * For each video group with at least two tracks, puts the track whose bitrate is nearest the
     * saved bitrate preference (10000000 by default) first and the rest in their order. Example:
     * bitrates 1000000, 3000000 and 6000000 with a preference of 4000000 give differences 3000000,
     * 1000000 and 2000000, so the override list is [1, 0, 2]. Ties keep the earlier track because
     * the test is strictly less.
     */
    protected void videoTrack(int index, TrackGroupArray groups) {
        int maxBitrate = GlobalVar.GlobalVars().getPrefInt("bitrate", 10000000);
        Log.i(TAG, "Video: saveBitrate: " + maxBitrate);
        DefaultTrackSelector.Parameters.Builder builderInterface = trackSelector.buildUponParameters();
        int select_track_index = -1;
        int diff = 10000000;
        boolean set_index = false;
        for (int group_index = 0; group_index < groups.length; group_index++) {
            TrackGroup group = groups.get(group_index);
            Integer[] tracks = new Integer[group.length];
            // A single track leaves nothing to choose, so that group gets no override.
            if (group.length < 2) continue;
            select_track_index = -1;
            // Reset per group so one group's best match never carries into the next.
            diff = 10000000;
            set_index = false;

            // The track closest to the saved bitrate goes first, the rest follow
            for (int track_index = 0; track_index < group.length; track_index++) {
                Format format = group.getFormat(track_index);
                // Starting from 10000000, a track must lie within 10 Mbit/s of the preference; a
                // bitrate of Format.NO_VALUE (-1) against the default gives 10000001 and never
                // qualifies. If no track qualifies, the group gets no override.
                if (Math.abs(format.bitrate - maxBitrate) < diff) {
                    Log.i(TAG, "Video: set bitrate: " + format.bitrate);
                    diff = Math.abs(format.bitrate - maxBitrate);
                    set_index = true;
                    builderInterface.setRendererDisabled(index, false);
                    select_track_index = track_index;
                    tracks[0] = track_index;
                }
            }
            if (set_index) {
                int index_add = 1;
                for (int track_index = 0; track_index < group.length; track_index++) {
                    if (select_track_index != track_index) {
                        Format format = group.getFormat(track_index);
                        Log.i(TAG, "Video: add: " + format.bitrate + " index: " + index_add);
                        tracks[index_add] = track_index;
                        index_add++;
                    }
                }
                List<Integer> newTracks = Arrays.asList(tracks);
                builderInterface.addOverride(new TrackSelectionOverride(groups.get(group_index), newTracks));
                trackSelector.setParameters(builderInterface);
                Log.i(TAG, "video trackSelector.setParameters");
            }
        }
    }

    /**
     * Runs after a source has loaded or its tracks changed. It reveals the video, finishes the
     * load started by playInternal and rebuilds the track lists for the UI from the current
     * mapping.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
        Log.i(TAG, "onTracksChanged: " + isLoad + " isStop: " + isStop);
        // A stopped player ignores track changes, so the video is not shown again.
        if (isStop) return;
        action("show_player_loader", 0L);
        // For live content, changes that belong to a channel that is no longer the current one are
        // dropped before anything is shown.
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live && mChannel != null) {
            if (ChannelList.getCurrent() == null) return;
            if (mChannel.getId() != ChannelList.getCurrent().getId()) return;
        }
        // The preview is hidden 300 ms and the video shown 500 ms after the tracks arrive; the
        // view was hidden in playInternal.
        if (isFirst) new Handler().postDelayed(() -> {
            action("hidePreview", 0L);
        }, 300);
        new Handler().postDelayed(() -> mVideo.setVisibility(View.VISIBLE), 500);
        player.setPlayWhenReady(true);
        Log.i(TAG, "PlayWhenReady: " + player.getPlayWhenReady());
        // start_play is sent once per load. The main loader is hidden only for later loads, which
        // matches playInternal showing it only when isFirst is false.
        if (isLoad) {
            if (!isFirst) {
                action("hide_main_loader", 0L);
            }
            if (isStop) return;
            isFirst = false;
            action("start_play", mChannel != null ? mChannel.getId() : 0L);
            isLoad = false;
        }
        if (getActivity() == null) return;
        // The option lists are cleared and filled again on each change, so they reflect only the
        // current tracks.
        PlaybackOptions.clear();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            Log.i(TAG, "mappedTrackInfo: null");
            return;
        }
        Log.i(TAG, "mappedTrackInfo.getRendererCount: " + mappedTrackInfo.getRendererCount());
        for (int index = 0; index < mappedTrackInfo.getRendererCount(); index++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(index);
            if (groups.length == 0) continue;
            // Each renderer's groups go to the handler for its type; renderer types other than
            // video, audio and text are skipped.
            switch (player.getRendererType(index)) {
                case C.TRACK_TYPE_VIDEO:
                    videoTrack(index, groups);
                    break;
                case C.TRACK_TYPE_AUDIO:
                    audioTrack(index, groups);
                    break;
                case C.TRACK_TYPE_TEXT:
                    textTrack(index, groups);
                    break;
            }
        }
        Log.i(TAG, "Track load");
    }


    /**
     * Ads and pack shots report their own error action and stop there. Outside full screen the
     * error is ignored and the player kept. Otherwise a new error is logged to metrics, shown to
     * the user and followed by error() after 30 s, while a repeated one only updates the message
     * and calls error() after 300 s. The player is then released and rebuilt.
     */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        final String val = "onPlayerError";
        Log.i(TAG, val + ": " + error.getErrorCodeName()+ "\n url:" + (streamBase == null ? "" : streamBase.url)+ "\n type: "+ PlaybackObjectType.getPlaybackObjectType(), error);
        long positionPlayback = this.positionPlayback;
        error.printStackTrace();
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.ad) {
            action("ad_error", 0L);
            return;
        }
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.pack_shot) {
            action("pack_shot_error", 0L);
            return;
        }
        if (!ScreenState.isFullScreen()) return;

        if (PlaybackErrorCounter.isNewError()) {
            // The cause, when present, supplies both the message and the class name sent to
            // metrics.
            String message = (error.getCause() == null) ? error.getMessage() : error.getCause().getMessage();
            String className = (error.getCause() == null) ? error.getClass().getName() : error.getCause().getClass().getName();
            long liveId = (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live && ChannelList.getCurrent() != null) ? ChannelList.getCurrent().getId() : 0;
            long vodId = (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod && Library.getCurrent() != null) ? Library.getCurrent().getId() : 0;
            // The position goes to metrics in whole seconds, e.g. 95400 ms is sent as 95.
            Metrics.playbackError(error.errorCode, className, Stream.StreamType.currentType(), streamBase == null || streamBase.url == null ? "empty" : streamBase.url, player.getCurrentPosition()/1000, message, vodId, liveId);
            Log.i(TAG, "error playback live:" + Channel.bPlaybackLive + " positionPlayback:" + positionPlayback + " message: " + message + " StartTime:", error);
            if (ScreenState.isFullScreen()) {
                if (getContext() != null)
                    GlobalVar.GlobalVars().error(new Message(new Message.Error(getString(R.string.error_playback_video_stream))), 3L);
                new Handler().postDelayed(this::error, 30000);
                String text = new PlaybackErrorMessage(message, (streamBase == null ? "" : streamBase.host())).getValue();
                action("playback_error", 0L, new Name(0L, text));
            }
        } else {
            String message = (error.getCause() == null) ? error.getMessage() : error.getCause().getMessage();
            String text = new PlaybackErrorMessage(message, (streamBase == null ? "" : streamBase.host())).getValue();
            action("playback_error", 0L, new Name(0L, text));
            new Handler().postDelayed(this::error, 300000);
        }
        EventsActivity activity = (EventsActivity) WinTools.CurrentActivity();
        if (activity != null) activity.freeMemory();
        // After release, initVideo builds a new player and registers this fragment on it, so the
        // next playInternal has a player to use.
        if (player != null) {
            player.release();
            player = null;
            initVideo();
        }
    }

    /**
     * Lays out the video view by player type. All alignment rules and margins are cleared first,
     * so only the chosen type's layout stays. The aspect ratio comes from the refreshed channel
     * and defaults to 16:9. Ads always use 16:9 with type 1. Layout errors are logged and the view
     * keeps its earlier parameters.
     */
    @Override
    public void playerProperty(int type) {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, 0, 0);

            String ar = "16:9";
            if (mChannel != null) {
                // The channel field is replaced by the fresh list entry and becomes null when the
                // channel is no longer listed.
                mChannel = ChannelList.get(mChannel.getId());
                if (mChannel != null) {
                    Log.i(TAG, "Aspect ration:" + mChannel.getAspectRatio() + " player_type:" + type + " channel: " + mChannel.getId());
                    ar = mChannel.getAspectRatio();
                }
            }
            if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.ad) {
                ar = "16:9";
                type = 1;
            }
            Log.i(TAG, "player_type:" + type + " ar:" + ar);
            switch (type) {
                case 4:
                    mVideo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    lp.setMargins(GlobalVar.scaleVal(160), 0, GlobalVar.scaleVal(160), 0);
                    break;
                case 1: {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // A null ratio takes the 4:3 branch. That branch is 960 wide with 160 on each
                    // side, which adds up to the 1280 used for other ratios, both scaled by
                    // GlobalVar.scaleVal.
                    if (ar != null && !ar.equals("4:3")) {
                        lp.width = GlobalVar.scaleVal((1280));
                        lp.setMargins(0, 0, 0, 0);
                    } else {
                        lp.width = GlobalVar.scaleVal(960);
                        lp.setMargins(GlobalVar.scaleVal(160), 0, GlobalVar.scaleVal(160), 0);
                    }
                    mVideo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
                break;
                case 3:
                    // For 4:3 or unknown ratios the view is pinned to all parent edges. FILL then
                    // stretches the picture to the view, while ZOOM in type 2 crops it to keep the
                    // ratio.
                    if (ar == null || ar.equals("4:3")) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    mVideo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    break;
                case 2:
                    if (ar == null || ar.equals("4:3")) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    mVideo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    break;
            }
            mVideo.setLayoutParams(lp);
            if (mChannel != null) {
                Log.i(TAG, "channel:" + mChannel.getId() + " name:" + mChannel.getId() + " Aspect ration:" + mChannel.getAspectRatio() + " player_type:" + type + " margin left:" + lp.leftMargin + " right:" + lp.rightMargin + " resize mode: " + mVideo.getResizeMode());
            }
        } catch (NoSuchFieldError | NoSuchMethodError | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds only logging for show_controls events; hide_all_controls needs no work here beyond the
     * base handling.
     */
    @Override
    protected void onEvent(String type, long id, Intent data) {
        super.onEvent(type, id, data);
        switch (type) {
            case "show_controls":
            case "show_controls_quick":
                Log.i(TAG, "show_controls");
                break;
            case "hide_all_controls":
                break;
        }
    }


    /**
     * Builds a Widevine-protected DASH source with a session manager made from the stream's
     * license value. When the device does not support the scheme it returns null, and mediaSource
     * then tries PlayReady.
     */
    protected MediaSource mediaSourceDRM(DataSource.Factory factory, DRMStream drm) {
        Uri uri = Uri.parse(drm.url);
        String val = drm.license;
        UUID uuid = Util.getDrmUuid("widevine");
        drm.url = uri.toString();
        Log.i(TAG, "drm:" + val + " url:" + uri);
        try {
            DefaultDrmSessionManager drmSessionManager = ExoUtil.buildDrmSessionManagerV18(uuid, val);
            return new DashMediaSource.Factory(factory)
                    .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                    .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), null))
                    .createMediaSource(MediaItem.fromUri(uri));
        } catch (UnsupportedDrmException e) {
            Log.i(TAG, "drm:" + val + " url:" + uri, e);
        }
        return null;
    }

    /**
     * Same as the Widevine builder, but with the PlayReady scheme UUID; it returns null when that
     * scheme is not supported.
     */
    protected MediaSource mediaSourceDRMPlay(DataSource.Factory factory, DRMStream drm) {
        Uri uri = Uri.parse(drm.url);
        String val = drm.license;
        UUID uuid = Util.getDrmUuid("playready");
        Log.i(TAG, "drm:" + val + " url:" + uri);
        try {
            DefaultDrmSessionManager drmSessionManager = ExoUtil.buildDrmSessionManagerV18(uuid, val);
            return new DashMediaSource.Factory(factory)
                    .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                    .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), null))
                    .createMediaSource(MediaItem.fromUri(uri));
        } catch (UnsupportedDrmException e) {
            Log.i(TAG, "drm:" + val + " url:" + uri, e);
        }

        return null;
    }


    /**
     * Turns a Stream into a media source and first makes sure a player exists with the matching
     * DRM flag. DRM streams try the Widevine entry and then the PlayReady one; below SDK 18 they
     * get no source. Plain streams are chosen by playType: HLS, MPEG-TS over the receiver, DASH,
     * or progressive for any other type. A null result leaves the player without a new source.
     */
    protected MediaSource mediaSource(Stream stream) {
        DataSource.Factory dataSourceFactory = this.dataSourceFactory;
        Uri uri = Uri.parse(stream.url);
        MediaItem item = MediaItem.fromUri(uri);
        MediaSource mediaSource;
        if (stream.drm != null) {
            createPlayer(true);
            if (Build.VERSION.SDK_INT >= 18) {
                mediaSource = stream.drm.get("dash_widevine") == null ? null : mediaSourceDRM(dataSourceFactory, stream.drm.get("dash_widevine"));
                if (mediaSource == null && stream.drm.get("dash_playready") != null) mediaSource = mediaSourceDRMPlay(dataSourceFactory, stream.drm.get("dash_playready"));
            } else mediaSource = null;
        } else {
            createPlayer(false);
            Log.i(TAG, "playType:" + playType);
            switch (playType) {
                case hls:
                    Log.i(TAG, "HLS play url:" + uri);
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(item);
                    break;
                case mpeg: {
                    // A failure to start the receiver is shown to the user, but the source is
                    // still built.
                    Receive.start();
                    Log.i(TAG, "UDP play url:" + uri);
                    try {
                        Receive.startMainThread();
                    } catch (UnsatisfiedLinkError | Exception e) {
                        GlobalVar.GlobalVars().error(new Message(new Message.Error(getResources().getString(R.string.error_receive))), 3L);
                    }
                    DefaultExtractorsFactory df = new DefaultExtractorsFactory();
                    // Lets the TS extractor start decoding at non-IDR keyframes instead of waiting
                    // for an IDR frame.
                    df.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, df)
                            .createMediaSource(item);
                    break;
                }
                case mpd:
                    mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(item);
                    break;
                default:
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(item);
                    break;
            }
        }
        return mediaSource;
    }

    /**
     * Starts a new stream. It shows the main loader for later loads, hides the video until
     * onTracksChanged reveals it, pauses and stops any running playback, then sets and prepares
     * the new source. isLoad is set before the URL check, so a stream without a URL leaves it
     * true.
     */
    @Override
    public void playInternal(Stream data, long position) {
        super.playInternal(data, position);
        if (!isFirst && !isLoad) {
            action("show_main_loader", 0L);
        }
        isLoad = true;
        if (data.url == null) return;
        mVideo.setVisibility(View.GONE);
        Log.i(TAG, "play url: " + data.url);
        Uri uri = Uri.parse(data.url);
        action("loadTime", System.currentTimeMillis());

        if (player != null) {
            // The audio choice and timeline offset are reset so the new stream's tracks and
            // timeline set them again.
            playbackAudioSet = false;
            exoStart = 0;
            try {
                Log.i(TAG, "play url:" + uri);
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        player.stop();
                    }
                    MediaSource mediaSource = mediaSource(data);
                    if (mediaSource != null) {
                        player.setMediaSource(mediaSource);
                        // Non-DRM streams whose URL does not contain ".m3u8" are positioned at 200
                        // ms into the first window before prepare.
                        if (!useDrm && !data.url.contains(".m3u8"))
                        {
                            Log.i(TAG, "seekTo: 200");
                            player.seekTo(0, 200);
                        }
                        player.prepare();
                        Log.i(TAG, "player.prepare: " + uri);
                    }

                }
            } catch (UnsatisfiedLinkError e) {
                Log.i(TAG, e.getMessage(), e);
                if (GlobalVar.GlobalVars().getPrefBoolean("player_type"))
                    WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play), (dialog, which) -> action("showSettings", 0L));
            } finally {
                Log.i(TAG, "finally start");
            }

        }
    }

    /**
     * Applies a subtitle choice. Id -2 turns subtitles off, resets the saved language to "--" and
     * forgets the current track. Id -1 also resets the language and clears text overrides but
     * keeps currentTrackSubtext. Any other id overrides by group and track index from the current
     * mapping. The chosen track is stored in PlaybackOptions either way.
     */
    @Override
    protected void play_subtitle(Track subtitleTrack) {
        DefaultTrackSelector.Parameters.Builder builderInterface = trackSelector.buildUponParameters();
        builderInterface.setRendererDisabled(subtitleTrack.render_index, false);
        if (subtitleTrack.track_id == -2) {
            if (currentTrackSubtext != null) {
                GlobalVar.GlobalVars().setPrefStr("play_subtitle_lang", "--");
                builderInterface.setRendererDisabled(currentTrackSubtext.render_index, false);
                builderInterface.clearOverridesOfType(C.TRACK_TYPE_TEXT);
                Log.i(TAG, "selectTrackSubtext: " + currentTrackSubtext.render_index);
                trackSelector.setParameters(builderInterface);
                currentTrackSubtext = null;
            }
            builderInterface.clearOverridesOfType(C.TRACK_TYPE_TEXT);
        } else if (subtitleTrack.track_id == -1) {
            if (currentTrackSubtext != null) {
                GlobalVar.GlobalVars().setPrefStr("play_subtitle_lang", "--");
                builderInterface.setRendererDisabled(currentTrackSubtext.render_index, false);
                Log.i(TAG, "selectTrackSubtext: " + currentTrackSubtext.render_index);
                trackSelector.setParameters(builderInterface);
            }
            builderInterface.clearOverridesOfType(C.TRACK_TYPE_TEXT);
        } else {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(subtitleTrack.render_index);
                builderInterface.addOverride(new TrackSelectionOverride(trackGroups.get(subtitleTrack.group_id), subtitleTrack.track_id));
            }
        }
        trackSelector.setParameters(builderInterface);
        Format format = subtitleTrack.getFormat();
        if (subtitleTrack.getFormat() != null) {
            Log.i(TAG, "subtitle " +
                    " trackSelector.setParameters" +
                    " lang: " + format.language +
                    " sampleMimeType:" + format.sampleMimeType
            );
        }
        PlaybackOptions.setSubtitleTrack(subtitleTrack);
        playbackAudioSet = true;
    }


    /**
     * Carries the pixel width and height of the decoded video, sent with the video_size action
     * whenever the size changes.
     */
    public static class VideoSizeObject extends DataObject {
        public final int width;
        public final int height;

        public VideoSizeObject(int width, int height) {
            this.width = width;
            this.height = height;
            Log.i(TAG, "VideoSizeObject w: " + width + " h: " + height);
        }
    }
}
