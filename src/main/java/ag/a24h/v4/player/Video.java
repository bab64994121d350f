/*
 * Plays channel streams in an Android VideoView inside a fragment, and turns the player's
 * callbacks into named actions for the rest of the screen. onCreateView inflates the layout and
 * calls initVideo, which hooks up the listeners and starts a 200 ms ticker that drives the
 * inherited updateTimer. play applies the display format, loads the stream URI and records the
 * absolute start time that position and progress are measured from. Errors, blackout and restarts
 * go back through the Channel with a live flag or an archive position in seconds. The single
 * MediaPlayer comes from onInfo and is used only for track details in the info overlay.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.models.system.DisplayFormat;
import ag.a24h.api.platform.Configuration;
import ag.a24h.common.PlayState;
import ag.a24h.system.MediaState;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.VideoMods;
import ag.common.tools.WinTools;
import ag.receive.Receive;

import android.media.MediaPlayer;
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
import android.widget.VideoView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Video extends VideoBase implements MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = Video.class.getSimpleName();
    /**
     * Created by the layout inflation in onCreateView; getCurrentPosition treats null as position
     * 0, but most other methods use it without a null check.
     */
    private VideoView mVideo;
    /**
     * Set only in onInfo, so it stays null until the player reports its first info event, and the
     * track details in getVideoString are skipped until then.
     */
    protected MediaPlayer mediaPlayer;
    /**
     * Wall-clock time of the last handled playback error, used by onError to ignore any further
     * error within 5 seconds.
     */
    private long tmLastError = 0;

    private ScheduledExecutorService scheduleTaskExecutor;

    /**
     * Last playing state that playState reported, so a PLAYING or PAUSED action is sent only when
     * the state changes.
     */
    private boolean isPlaying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_video, container, false);
        mVideo = mMainView.findViewById(R.id.Video);

        if (mVideo != null) {
            // initVideo runs before the focus listener below is set, and a view keeps only one
            // focus listener, so the one set here replaces the FocusVideo listener from initVideo.
            initVideo();
            mVideo.setFocusable(false);
            mVideo.setFocusableInTouchMode(false);

            mVideo.setOnPreparedListener(this);

            mVideo.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    Handler mHideHandler = new Handler();
                    mHideHandler.postDelayed(() -> action("hideControls", 0), 10);
                }
            });

        }

        // monitorHandler calls updateTimer on the static self, so this instance is the one the 200
        // ms ticker drives.
        self = this;
        return mMainView;
    }

    @Override
    void updateTimer() {

        // The base class first syncs the play state and reports progress, metrics and history;
        // this override then refreshes the overlay.
        super.updateTimer();
        try {
            // The overlay follows the show_playback_info preference on every tick, and its
            // visibility is changed only when it differs, so turning the preference off hides it
            // on the next tick.
            if (GlobalVar.GlobalVars().getPrefBoolean("show_playback_info")) {
                String info = getVideoString() + "\n" + getAudioString();
                ((TextView) mMainView.findViewById(R.id.videoInfo)).setText(info);
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() == View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.VISIBLE);
            } else if (mMainView.findViewById(R.id.videoInfo).getVisibility() != View.GONE)
                mMainView.findViewById(R.id.videoInfo).setVisibility(View.GONE);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    public String getInfoInline(MediaPlayer.TrackInfo info) {

        StringBuilder s = new StringBuilder(128);

        return s.toString();
    }

    /**
     * Builds the first overlay line: the stream host, the stream type name and, while playing,
     * details of the video track, followed by the MediaState property line.
     */
    protected String getVideoString() {
        StringBuilder sb = new StringBuilder("Video.");
        sb.append(getPlayHost());
        sb.append(" ");

        sb.append("type: ");
        sb.append(Stream.StreamType.current().humanName);

        if (isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (mediaPlayer != null && mediaPlayer.getTrackInfo() != null) {
                    int i = 0;
                    // The counter i increases for every track, not only video ones, so the details
                    // are added only when the track at index 0 is a video track.
                    for (MediaPlayer.TrackInfo info : mediaPlayer.getTrackInfo()) {

                        // Track type 1 is MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO.
                        if (info.getTrackType() == 1)  // video track
                            if (i == 0)
                                sb.append(" info: ").append(getInfoInline(info));
                        i++;
                    }
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        sb.append("\n").append(MediaState.getProperty());

        return sb.toString();
    }

    /**
     * аудио инфо в одну строку
     */
    protected String getAudioString() {

        StringBuilder sb = new StringBuilder("audio").append(":");

        if (isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaPlayer != null)
                mediaPlayer.getTrackInfo();
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker so no further updateTimer calls arrive after the view is gone;
        // initVideo creates a new executor for the next view.
        if (scheduleTaskExecutor != null) scheduleTaskExecutor.shutdownNow();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideo != null) mVideo.stopPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mVideo != null)
                mVideo.stopPlayback();
        } catch (java.lang.IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onError(final MediaPlayer mp, int what, int extra) {

        Log.i(TAG, "IsBlackOut: " + BlackOut.getIsBlackOut());

        // During a blackout the error is expected, so the blackout filler clip is played and no
        // error is shown.
        if (BlackOut.getIsBlackOut()) {
            startBlackOut();
            return true;
        }

        // Errors within 5 seconds of the last handled one are swallowed, so one failure that
        // reports several errors triggers one message and one retry.
        if ((System.currentTimeMillis() - tmLastError) < (1000 * 5))
            return true;

        tmLastError = System.currentTimeMillis();

        Message err = new Message(new Message.Error(getString(R.string.error_playback_video_stream)));
        // Id 3 matches the hideError(3) call in play, so a later successful play clears this
        // message.
        GlobalVar.GlobalVars().error(err, 3);

        Handler mHideHandler = new Handler();
        mHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Channel.bPlaybackLive) {
                    mChannel.startPlayBack(false, null);
                } else {
                    // Archive playback jumps 10 minutes past the failing point and is converted
                    // from ms to seconds rounded down to a multiple of 10; for example
                    // 1,700,000,123,456 ms + 600,000 gives 1,700,000,723,456 ms and then
                    // 1,700,000,720 s.
                    long l = positionPlayback;
                    l += (1000 * 60 * 10);
                    mChannel.startPlayBack(l / 10000L * 10L, false, null);
                    action("progress", l);
                }
                // Retries after 5 seconds; live restarts at the live edge.
                mHideHandler.removeCallbacks(this);
            }
        }, (1000 * 5));

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Stores the player reported here for the track queries in getVideoString and registers
        // the size listener on it.
        Log.i(TAG, "what:" + what + " extra:" + extra);

        mediaPlayer = mp;
        Log.i(TAG, String.format("VideoSizeChanged w:%d h:%d", mp.getVideoWidth(), mp.getVideoHeight()));
        mp.setOnVideoSizeChangedListener(this);

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                action("playState", PlayState.BUFFERING.getText());
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Both the end of buffering and the first rendered frame hide the loading
                // indicator; the false return lets other info handling go on as normal.
                action("pbLoading", 0L);
        }
        return false;
    }

    /**
     * инициализация вью
     */
    private void initVideo() {
        if (mVideo == null) return;

        try {
            mVideo.setOnInfoListener(this);
        } catch (NoSuchMethodError ex) {
            ex.printStackTrace();
        }

        // Any earlier ticker is shut down first so that repeated calls never leave two executors
        // posting ticks.
        if (scheduleTaskExecutor != null) scheduleTaskExecutor.shutdownNow();
        scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
        scheduleTaskExecutor.scheduleWithFixedDelay(() ->
                        monitorHandler.sendMessage(monitorHandler.obtainMessage()), 0, 200,
                TimeUnit.MILLISECONDS);

        mVideo.setOnClickListener(v -> {
            Log.i(TAG, "ClickVideo");
            action("ClickVideo", -1L);
        });

        mVideo.setOnErrorListener(this);

        mVideo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) action("FocusVideo", -1L);
        });

        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // video non-clickable and unfocusable.
        mVideo.setClickable(false);
        mVideo.setFocusable(false);

        mVideo.setOnCompletionListener(mp -> {
            // When the stream ends while a blackout is flagged, the filler clip starts after a 10
            // ms post instead of inside the completion callback.
            if (BlackOut.getIsBlackOut()) {
                Log.i(TAG, "setOnCompletionListener startBlackOut: " + getCurrentPosition());
                Log.i(TAG, "setOnCompletionListener startBlackOut: " + TimeFunc.fullDate().format(startPlayback));
                Handler mHideHandler = new Handler();
                mHideHandler.postDelayed(() -> {
                    startBlackOut();
                }, 10);
            }
        });
    }

    @Override
    public void playState() {
        try {
            if (isPlaying == mVideo.isPlaying()) {
                return;
            }

            if (mVideo.isPlaying()) {
                action("pbLoading", 0L);
                action("playState", PlayState.PLAYING.getText());

            } else {

                action("playState", PlayState.PAUSED.getText());
            }
            // Reads isPlaying again instead of caching the earlier value, so the stored state
            // matches the view after the actions are sent.
            isPlaying = mVideo.isPlaying();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Установка параметров проигрывания в зависимости от выбранного формата экрана
     */
    private void playerProperty() {

        // Display format ids: 2 keeps the default size, 3 stretches to all parent edges with 160
        // scaled px of negative side padding, and 4 insets 160 scaled px on each side. Any other
        // id only clears the rules, margins and padding.
        int player_type = (int) DisplayFormat.displayType().getId();
        // The cast requires the video's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();

        // Rules, margins and padding from a previously selected format are cleared first so they
        // do not accumulate.
        params.setMargins(0, 0, 0, 0);
        mVideo.setPadding(0, 0, 0, 0);
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        Log.i(TAG, "player_type :" + player_type);
        switch (player_type) {
            case 2:
                mVideo.setLayoutParams(params);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Negative side padding lets the picture extend 160 scaled px past both edges of
                // the stretched view.
                mVideo.setPadding(-GlobalVar.scaleVal(160), 0, -GlobalVar.scaleVal(160), 0);
                break;
            case 4:
                params.setMargins(GlobalVar.scaleVal(160), 0, GlobalVar.scaleVal(160), 0);
        }
        mVideo.setLayoutParams(params);

    }

    @Override
    protected void startBlackOut() {
        super.startBlackOut();
        try {
            mVideo.stopPlayback();
            Log.i(TAG, "startBlackOut: " + Configuration.getCatchupBlackoutMattressUrl());
            mVideo.setVideoURI(Uri.parse(Configuration.getCatchupBlackoutMattressUrl()));
        } catch (UnsatisfiedLinkError | IllegalStateException ex) {
            ex.printStackTrace();

            if (GlobalVar.GlobalVars().getPrefBoolean("player_type")) {
                WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play),
                        (dialog, which) -> action("showSettings", 0L));
            }
            return;
        }
        mVideo.start();
    }

    @Override
    public void play(Stream stream, long startPlayback, Channel channel) {
        // The base call clears the blackout flag and resets the pause, metrics, TNS and history
        // counters before the new stream loads.
        super.play(stream, startPlayback, channel);

        GlobalVar.GlobalVars().hideError(3);

        action("StartTime", startPlayback);
        // Shows the loading indicator; onInfo or playState hides it once frames arrive or playback
        // starts.
        action("pbLoading", 1L);
        nPatchTime = 0;
        mStream = stream;
        mChannel = channel;

        playerProperty();

        // Stream types other than id 1 start the Receive component before the URI is loaded.
        if (Stream.streamType().getId() != 1) Receive.start();
        String path = mStream.url;

        Uri video = Uri.parse(path);
        action("loadTime", System.currentTimeMillis());
        // The previous stream is stopped before the new URI is set so two sources never play at
        // the same time.
        mVideo.stopPlayback();
        try {
            Log.i(TAG, "play:" + video);
            mVideo.setVideoURI(video);
        } catch (UnsatisfiedLinkError | IllegalStateException ex) {
            if (GlobalVar.GlobalVars().getPrefBoolean("player_type")) {
                WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play),
                        (dialog, which) -> action("showSettings", 0L));
            }
            return;
        }

        mVideo.start();

        GlobalVar.GlobalVars().setPrefInt("channel", channel.id);
        action("channel", channel.id);

        // A startPlayback of 0 means live: the start is taken as now in ms, and the guide is
        // searched at that time.
        if (startPlayback == 0L) {
            int offset = GlobalVar.GlobalVars().getPrefInt("timeError");

            this.startPlayback = System.currentTimeMillis();
            Log.i(TAG, "!FixTime: server:" + TimeFunc.dateFormat().format(this.startPlayback) + " second:" + this.startPlayback + " || device: " + TimeFunc.timeShort().format((this.startPlayback + offset) * 1000L));

            action("search_guide", System.currentTimeMillis());
        } else {
            // Other values are seconds; for example 1,700,000,000 s becomes 1,700,000,000,000 ms,
            // the base that getCurrentPosition is added to.
            this.startPlayback = startPlayback * 1000L;
            action("search_guide", this.startPlayback);
        }

        positionPlayback = this.startPlayback;
        // Clears the shared flag that a channel start is pending, now that this stream has been
        // started.
        Channel.startingPlayback = false;
    }

    @Override
    protected long getCurrentPosition() {
        return mVideo == null ? 0 : mVideo.getCurrentPosition();
    }

    @Override
    protected boolean isPlaying() {
        try {
            return mVideo.isPlaying();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void pauseVideo() {
        super.pauseVideo();
        mVideo.pause();
    }

    @Override
    protected void stopVideo() {
        mVideo.stopPlayback();
    }

    @Override
    protected void stopVideoPlayback() {
        mVideo.stopPlayback();
    }

    /**
     * Рестарт проигрывания канала
     */
    @Override
    protected void restart(boolean b) {

        // In HLS mode a start less than 30 seconds ago moves positionPlayback 30 seconds back from
        // now, so the reported position stays behind the live edge.
        if ((GlobalVar.GlobalVars().videoMode() == VideoMods.HLS) && (Math.abs(startPlayback - System.currentTimeMillis()) < (1000 * 30)))
            positionPlayback = System.currentTimeMillis() - (1000 * 30);
        if (mChannel != null)
            mChannel.startPlayBack(Channel.bPlaybackLive ? 0L : startPlayback / 1000L, b, null);
    }

    @Override
    protected void play() {
        // Playing is done by reloading from a computed position rather than by resuming the paused
        // view.
        restartWithReload();
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.getVideoWidth();
        mp.getVideoHeight();

        // The preview is hidden 300 ms after the stream is prepared.
        new Handler().postDelayed(() -> action("hidePreview", 0L), 300L);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.i(TAG, String.format("VideoSizeChanged w:%d h:%d", width, height));
    }
}
