/*
 * Video player fragment built on IjkVideoView. It starts streams, chooses the player engine and
 * render mode, applies the display format, picks the audio track and reports its state through
 * action events. play() loads and starts a URI and records startPlayback and positionPlayback,
 * which restart() later uses. A one-thread scheduler posts a message every 200 ms, and
 * monitorHandler turns each message into an updateTimer call. Info, error and completion callbacks
 * from the view become "playState", "pbLoading", error() and blackout calls. mVideo is set only in
 * onCreateView, so most other methods need that to have run first.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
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
import ag.counters.TNSCounter;
import ag.receive.Receive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;


/**
 * player ijk and system
 */

public class VideoIJK extends VideoBase implements
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener {

    private static final String TAG = "VideoIJK";
    private IjkVideoView mVideo;

    /**
     * A Handler made without a Looper is bound to the thread that constructs the fragment, so
     * updateTimer runs there rather than on the executor thread.
     */
    private final Handler monitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            updateTimer();
        }
    };
    /**
     * Last seen playing state; playState reports only when mVideo differs from it.
     */
    private boolean isPlaying = false;
    /**
     * Created in initVideo and shut down in onDestroyView.
     */
    private ScheduledExecutorService exec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_video_ijk, container, false);


        mVideo = mMainView.findViewById(R.id.Video);
        mVideo.setFocusable(false);
        mVideo.setFocusableInTouchMode(false);
        // initVideo registers listeners on mVideo, so it must come after the view lookup.
        initVideo();
        return mMainView;
    }

    @Override
    public void onDestroyView() {
        // The executor is stopped before the handler queue is cleared, so no later tick can queue
        // updateTimer again after the view is gone.
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        monitorHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is stopped and released on both pause and stop, so a new play() call is needed
        // to show video again.
        mVideo.stopPlayback();
        mVideo.release(true);
        mVideo.stopBackgroundPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideo.stopPlayback();
        mVideo.release(true);
        mVideo.stopBackgroundPlay();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.i(TAG, "onError:" + getString(R.string.error_playback_video));
        // An error whose what code is 1 is marked handled without a toast or an error() call.
        if (what == 1) {
            return true;
        }
        if (getContext() != null) {
            Toasty.error(getContext(), getString(R.string.error_playback_video), Toast.LENGTH_SHORT, true).show();
        }


        // error() runs 1000 ms after the toast; the runnable then removes itself from its own
        // handler.
        Handler mHideHandler = new Handler();
        mHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                error();
                mHideHandler.removeCallbacks(this);
            }
        }, 1000);

        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.i(TAG, "what:" + what + " extra:" + extra);

        // Buffering start reports BUFFERING and buffering end hides the loader, and both return
        // true. The audio-rendering-start case below also hides the loader but returns false.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                action("playState", PlayState.BUFFERING.getText());

                return true;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {

                action("pbLoading", 0);
                return true;
            }
            default:
        }
        if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
            action("pbLoading", 0);
        }
        return false;
    }

    //start player ijk ============================================================================

    private void initVideo() {
        try {
            mVideo.setOnInfoListener(this);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        exec = Executors.newScheduledThreadPool(1);
        // The first tick has no delay, and each next one follows 200 ms after the previous one
        // ends.
        exec.scheduleWithFixedDelay(()-> monitorHandler.sendMessage(monitorHandler.obtainMessage()), 0, 200, TimeUnit.MILLISECONDS);

        mVideo.setOnClickListener(v-> {
            Log.i(TAG, "ClickVideo");
            action("ClickVideo", -1);
        });
        mVideo.setOnErrorListener(this);
        mVideo.setOnFocusChangeListener((v, hasFocus)-> {
            if (hasFocus) {
                action("FocusVideo", -1);
            }
        });
        mVideo.setOnPreparedListener(iMediaPlayer-> {
            android.util.Log.i(TAG, "setOnPreparedListener");
            BlackOut.getIsBlackOut();
            // The preview is hidden 300 ms after the stream is prepared.
            new Handler().postDelayed(() -> action("hidePreview", 0), 300);
        });
        mVideo.setOnCompletionListener(iMediaPlayer-> {
            // While the blackout flag stays set, each completion restarts the mattress clip after
            // 10 ms, so it plays in a loop.
            if(BlackOut.getIsBlackOut()) {
                Log.i(TAG, "setOnCompletionListener startBlackOut: " + getCurrentPosition());
                Log.i(TAG, "setOnCompletionListener startBlackOut: " + TimeFunc.fullDate().format(startPlayback));
                new Handler().postDelayed(this::startBlackOut, 10);
            }
        });
    }

    @Override
    public void playState() {
        // Only a transition is acted on. Going to playing hides the loader, reports PLAYING and
        // applies the preferred audio track again, since tracks are known only once playback is
        // running.
        if (isPlaying == mVideo.isPlaying()) {
            return;
        } else {
            if (mVideo.isPlaying()) {
                action("pbLoading", 0);
                action("playState", PlayState.PLAYING.getText());
                initAudio();
            } else {
                action("playState", PlayState.PAUSED.getText());
            }
        }
        isPlaying = mVideo.isPlaying();
    }

    private void initPlayerIJK() {
        boolean type_camlog = GlobalVar.GlobalVars().getPrefBoolean("player_type");
        // Render 3 is used only when this sysfs file exists and the player_type preference is
        // true; every other case uses render 1.
        if (new File("/sys/class/video/screen_mode").exists()) {
            if (type_camlog) {
                mVideo.setRender(3);
            } else {
                mVideo.setRender(1);
            }
        } else {
            mVideo.setRender(1);
        }

        // A true player_type preference selects the non-Android player.
        mVideo.setAndroidPlayer(!type_camlog);
    }

    private void initAudio() {
        try {
            ITrackInfo[] tracks = mVideo.getTrackInfo();
            String option = GlobalVar.GlobalVars().getPrefStr("audio_list");

            // z is the index among all tracks, not only audio ones, because selectTrack takes that
            // index. Example: with [video, audio "eng", audio "rus"] and option "rus", select
            // becomes 1 at the first audio track, then 2 when "rus" matches.
            int z = -1;
            int select = -1;
            for (ITrackInfo track : tracks) {
                z++;
                if (ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == track.getTrackType()) {
                    // select defaults to the first audio track; the loop stops early when the
                    // preferred-language track is found.
                    if (select == -1) {
                        select = z;
                    }
                    Log.i(TAG, "Track:" + track.getLanguage() + " info " + track.getInfoInline() + "selectTrack:" + mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) + " option:" + option + " z:" + z + " playBack:" + mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
                    if (track.getLanguage().equals(option)) {
                        Log.i(TAG, "Select Track:" + track.getLanguage() + " info " + track.getInfoInline() + "selectTrack:" + mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) + " option:" + option + " z:" + z + " playBack:" + mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
                        select = z;
                        break;
                    }
                }
            }
            // The track is switched only when the chosen one differs from the current one. Any
            // exception, such as null track info, is only logged.
            if (select != -1 && select != mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)) {
                mVideo.selectTrack(select);
            }
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
        }
    }

    private void playerProperty() {
        // A display_format of 0 counts as unset: it is stored as 3 and then handled as format 3.
        int numb = GlobalVar.GlobalVars().getPrefInt("display_format");
        boolean camlog = GlobalVar.GlobalVars().getPrefBoolean("player_type");
        if (new File("/sys/class/video/screen_mode").exists()) {
            if (camlog) {
                mVideo.setRender(3);
            } else {
                mVideo.setRender(1);
            }
        } else {
            mVideo.setRender(1);
        }

        // The render mode is applied even without a channel, but the layout needs mChannel because
        // format 3 reads its aspect ratio.
        if(mChannel == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();
        // The alignment rules and margins of the previous format are cleared so they do not carry
        // into the new one.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);

        if (numb == 0) {
            DisplayFormat.setDisplayFormat(3);
            numb = 3;
        }

        switch (numb) {
            case 1:
                mVideo.setAspectRatio("0");
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            case 2:
                mVideo.setAspectRatio("1");
                mVideo.setAspectRatio("1");
                break;
            case 3:
                // Format 3 pins the view to all four parent edges only when the channel's aspect
                // is null or "4:3"; other aspects keep the cleared rules.
                if (mChannel.ar == null || mChannel.ar.equals("4:3")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                mVideo.setAspectRatio("3");
                break;
            case 4:
                mVideo.setAspectRatio("4");
                // Format 4 insets the view by a scaled 160 on the left and right. A value outside
                // 1..4 keeps the cleared layout and the current aspect ratio.
                layoutParams.setMargins(GlobalVar.scaleVal(160), 0, GlobalVar.scaleVal(160), 0);
                break;

        }


        mVideo.setLayoutParams(layoutParams);
    }

    //end player ijk ==============================================================================

    @Override
    protected long getCurrentPosition() {
        // Returns 0 before onCreateView has set mVideo.
        if(mVideo == null) {
            return 0;
        }
        return mVideo.getCurrentPosition();
    }


    @Override
    protected void restart(boolean userState) {

        // In HLS mode, a start within 30 s of now moves the restart position to 30 s before now.
        // Example: startPlayback at now − 10 s gives positionPlayback = now − 30 s.
        if(GlobalVar.GlobalVars().videoMode() == VideoMods.HLS && Math.abs(startPlayback-System.currentTimeMillis())<30*1000) {
            positionPlayback = System.currentTimeMillis()-(30*1000);
        }
        Log.i(TAG, "restart:" + (mChannel == null));
        if (mChannel != null) {
            Log.i(TAG, "startPlayback:" + positionPlayback);
            mChannel.fixStartPlay();
            // Live playback restarts from 0; otherwise positionPlayback is passed as seconds.
            mChannel.playBack(Channel.bPlaybackLive?0:positionPlayback/1000, Channel.bPlaybackGuideLive, true, userState, null);
        }
    }

    @Override
    protected void startBlackOut() {
        // Any running stream is stopped and the Android player is forced before the mattress URL
        // from Configuration is loaded.
        super.startBlackOut();
        try {
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
            mVideo.setAndroidPlayer(true);
            Log.i(TAG, "startBlackOut: " + Configuration.getCatchupBlackoutMattressUrl());
            mVideo.setVideoURI(Uri.parse(Configuration.getCatchupBlackoutMattressUrl()));
        } catch (UnsatisfiedLinkError|IllegalStateException e) {
            e.printStackTrace();
            boolean camlog = GlobalVar.GlobalVars().getPrefBoolean("player_type");
            if (camlog)
                WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play),
                    (dialog, which) -> action("showSettings", 0));
            return;
        }
        mVideo.start();

    }

    @Override
    public void play(Stream streamByType, long seekTo, Channel channel) {
        super.play(streamByType, seekTo, channel);
        GlobalVar.GlobalVars().hideError(3);
        // seekTo is in seconds; 0 means start from the present moment.
        if (seekTo != 0) {
            action( "progress", seekTo * 1000);
        } else {
            action( "progress", System.currentTimeMillis());
        }
        action( "pbLoading", 1);
        nPatchTime = 0;

        mStream = streamByType;
        mChannel = channel;
        Uri options;
        options = Uri.parse(streamByType.url);
        action("loadTime", System.currentTimeMillis());
        if (mVideo.isPlaying()) {
            mVideo.stopPlayback();
        }
        Receive.start();

        try {
            Log.i(TAG, "play:" + options);

            // The Android player is used when the stream type id is 1 or the URL contains ".m3u8".
            // That path skips playerProperty, so the display format is applied only on the other
            // branch.
            boolean android = Channel.Stream.streamType().getId() == 1L;
            if(!android && streamByType.url.contains(".m3u8")) {
                android = true;
            }
            Log.i(TAG, "play: android:" + android);
            if (android) {
                mVideo.setAndroidPlayer(true);
                mVideo.setRender(1);
            } else {
                boolean camlog = GlobalVar.GlobalVars().getPrefBoolean("player_type");
                mVideo.setAndroidPlayer(!camlog);
                Receive.start();
                // When player_type is false, the Android player and render 1 are forced here as
                // well.
                if (!camlog) {
                    mVideo.setAndroidPlayer(true);
                    mVideo.setRender(1);
                    Log.i(TAG, "IJK position: set");
                }
                playerProperty();
                initPlayerIJK();
            }
            Log.i(TAG, "setVideoURI:" + options);
            mVideo.setVideoURI(options);
        } catch (UnsatisfiedLinkError e) {
            // Only a missing native library is caught. The early return skips start() and leaves
            // startPlayback and the stored channel unchanged.
            boolean camlog = GlobalVar.GlobalVars().getPrefBoolean("player_type");
            if (camlog)
                WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play),
                        (dialog, which) -> action("showSettings", 0));
            return;
        }

        mVideo.start();
        Log.i(TAG, "setVideoURI:" + options + " mVideo.start");
        GlobalVar.GlobalVars().setPrefInt("channel", channel.id);
        action("channel", channel.id);
        // startPlayback is in milliseconds: the current clock when seekTo is 0, otherwise seekTo ×
        // 1000. positionPlayback copies it for restart().
        if (seekTo == 0) {
            long error = GlobalVar.GlobalVars().getPrefInt("timeError");
            long startTimePlay = System.currentTimeMillis();
            startPlayback = startTimePlay;
            Log.i(TAG, "!FixTime: server:" + TimeFunc.dateFormat().format(startTimePlay) + " second:" + startTimePlay + " || device: " + TimeFunc.timeShort().format((startTimePlay + error) * 1000));
            action( "search_guide", System.currentTimeMillis());
        } else {
            startPlayback = seekTo*1000;
            action( "search_guide", startPlayback);
        }
        positionPlayback = startPlayback;
        Channel.startingPlayback = false;
        // The counter gets the start in seconds for live playback, otherwise 0.
        TNSCounter.call((Channel.bPlaybackLive?startPlayback:0)/1000, false);
    }

    @Override
    void updateTimer() {
        super.updateTimer();

        try {
            // The info overlay follows the show_playback_info preference, and its visibility is
            // changed only when it differs. A RuntimeException is printed so it does not leave the
            // handler.
            boolean display_playback_info =
                    GlobalVar.GlobalVars().getPrefBoolean("show_playback_info");
            if (display_playback_info) {
                String outStr = getVideoString() + "\n" + getAudioString();
                TextView playerInfo = mMainView.findViewById(R.id.videoInfo);
                playerInfo.setText(outStr);
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() == View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.VISIBLE);
            } else if (mMainView.findViewById(R.id.videoInfo).getVisibility() != View.GONE)
                mMainView.findViewById(R.id.videoInfo).setVisibility(View.GONE);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    //get info video and audio=====================================================================

    protected String getVideoString() {
        // Stream details are added only while playing. The selected video track index is matched
        // against the running index over all tracks. MediaState is appended in every case.
        StringBuilder strBuild = new StringBuilder("IJKPlayer.");
        if (isPlaying()) {
            strBuild.append(getPlayHost()).append(" ");
            strBuild.append(" type: ").append(Channel.Stream.StreamType.current().humanName).append(" ");

            if (mVideo != null && mVideo.getTrackInfo() != null) {
                int select = mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                int i = 0;
                for (ITrackInfo trackInfo : mVideo.getTrackInfo()) {
                    if (ITrackInfo.MEDIA_TRACK_TYPE_VIDEO == trackInfo.getTrackType() && i == select) {
                        strBuild.append(" ").append("info: ");
                        strBuild.append(trackInfo.getInfoInline());
                    }
                    i++;
                }
            }
        }
        strBuild.append(" ").append(MediaState.getProperty());
        return strBuild.toString();
    }

    protected String getAudioString() {
        StringBuilder strBuild = new StringBuilder("audio:");
        // Works like getVideoString, matching the selected audio track by its index over all
        // tracks and adding its language.
        if (isPlaying()) {
            if (mVideo != null && mVideo.getTrackInfo() != null) {
                int select = mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                int i = 0;
                for (ITrackInfo trackInfo : mVideo.getTrackInfo()) {
                    if (ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == trackInfo.getTrackType() && i == select) {
                        strBuild.append("Language:").append(trackInfo.getLanguage()).append(" info: ");
                        strBuild.append(trackInfo.getInfoInline());
                    }
                    i++;
                }
            }
        }
        return strBuild.toString();
    }
    //end get info video and audio =================================================================


    @Override
    protected boolean isPlaying() {
        return mVideo.isPlaying();
    }

    @Override
    protected void pauseVideo() {
        super.pauseVideo();
        mVideo.pause();
    }

    @Override
    protected void play() {
        // Playback resumes by reloading the stream through restartWithReload, not by resuming
        // mVideo.
        restartWithReload();
    }

    @Override
    protected void stopVideo() {
        mVideo.stopPlayback();
    }

    @Override
    protected void stopVideoPlayback() {
        mVideo.stopPlayback();
    }

    @Override
    protected void onEvent(String key, long val, Intent intent) {
        // Events that arrive before onCreateView has set mVideo are dropped.
        if (mVideo != null) {
            super.onEvent(key, val, intent);
        }
    }
}
