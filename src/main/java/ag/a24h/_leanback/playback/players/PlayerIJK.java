/*
 * Shows a video stream in an IjkVideoView inside a fragment and reports player events to the rest
 * of the app through action(...) calls inherited from PlayerBase. onCreateView inflates the layout
 * and finds the view, then runs init and initVideo, which registers this object as the info,
 * error, prepared and completion listener. playInternal stops any current playback, picks the
 * Android or IJK decoder path from the stream type and the player_type preference, then sets the
 * URI and starts. onInfo rebuilds the audio and subtitle track lists in PlaybackOptions from the
 * player's track info. updateTimer checks blackout against the play position and refreshes an
 * optional info overlay, and onCompletion moves playback to the blackout URL when BlackOut reports
 * one.
 */
package ag.a24h._leanback.playback.players;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.platform.Configuration;
import ag.a24h.common.PlayState;
import ag.a24h.system.MediaState;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.receive.Receive;
import ag.service.PlaybackOptions;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class PlayerIJK extends PlayerBase  implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener{
    private static final String TAG = PlayerIJK.class.getSimpleName();

    private IjkVideoView mVideo;

    /**
     * Holds the player last passed to onInfo; it stays null until the first info event arrives.
     */
    protected IMediaPlayer mediaPlayer;

    /**
     * When this is false, which is its initial value, onPrepared fires the ready and hide-loader
     * actions; onPrepared resets it to false after each preparation, so a true value set elsewhere
     * suppresses them only once.
     */
    protected boolean isFirst = false;

    @Override
    public boolean isPlaying() {
        return mVideo != null && mVideo.isPlaying();
    }

    @Override
    protected void resumePlay() {
        if(mVideo != null)
             mVideo.resume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_player_ijk, container, false);

        // Initialize PlayerView
        mVideo = mMainView.findViewById(R.id.Video);
        // The video view cannot take focus, so D-pad focus stays on the surrounding controls.
        mVideo.setFocusable(false);
        mVideo.setFocusableInTouchMode(false);

        // initVideo dereferences mVideo, so it must run after findViewById has assigned it.
        init();
        initVideo();

        return mMainView;
    }

    @Override
    protected void initVideo(){
        super.initVideo();

        // If the widget lacks setOnInfoListener at runtime, the error is only logged and the other
        // three listeners are still registered.
        try {
            mVideo.setOnInfoListener(this);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        mVideo.setOnErrorListener(this);
        mVideo.setOnPreparedListener(this);
        mVideo.setOnCompletionListener(this);
    }

    @Override
    public void stopVideo(){
        if(mVideo !=null)
            mVideo.stopPlayback();
    }

    @Override
    public void pauseVideo(){
        super.pauseVideo();
        Log.i(TAG, "pauseVideo");
        if(mVideo !=null)
            mVideo.pause();
    }

    @Override
    protected long getCurrentPosition() {
        if (mVideo == null)
            return 0;
        return mVideo.getCurrentPosition();
    }

    @Override
    protected long getDuration() {
        if (mVideo == null)
            return 0;
        return mVideo.getDuration();
    }

    @Override
    protected void play_language(Track audio) {
        if(mVideo != null) {
            Log.i(TAG, "selectTrack: " + audio.track_id + " lang:" + audio.lang);
            mVideo.selectTrack(audio.track_id);
        }
    }

    @Override
    protected void play_subtitle(Track subtitle) {
        if(mVideo != null) {
            mVideo.selectTrack(subtitle.track_id);
        }
    }

    @Override
    protected void seekPlay(long time) {
        if(mVideo != null) {
            // The cast keeps only the low 32 bits, so a time above Integer.MAX_VALUE wraps to a
            // different, possibly negative, position.
            mVideo.seekTo((int) time);
        }
    }

    protected void audioTrack(ITrackInfo mediaFormat, int number){
        // The wanted language comes from the chosen audio track if one exists, otherwise from the
        // play_audio_lang preference with "ru" as default.
        String lang = PlaybackOptions.getAudioTrack() != null ? PlaybackOptions.getAudioTrack().lang
                : GlobalVar.GlobalVars().getPrefStr("play_audio_lang","ru");
        // On API levels below 19 no track is added and only the current list size is logged.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG, "mediaFormat:" + mediaFormat.getLanguage() + " id: " + number);

            // Locale.getDisplayName gives a readable name in the device locale, for example "en"
            // becomes "English" on an English device.
            String fullName = new Locale(mediaFormat.getLanguage()).getDisplayName();
            Log.i(TAG, "mediaFormat:" + mediaFormat.getLanguage() + " fullName: " + fullName);
            Track track = new Track(number, GlobalVar.showValue( fullName), 0, 0,
                    number, mediaFormat.getLanguage(), 1, null);
            PlaybackOptions.getAudioTracks().add(track);
            // Every matching track is set in turn, so with several tracks in the wanted language
            // the last one becomes the play track.
            if(lang.equals(mediaFormat.getLanguage())){
                PlaybackOptions.setAudioPlayTrack(track);
            }
        }
        Log.i(TAG, "AudioTracks: " + PlaybackOptions.getAudioTracks().size());
    }

    protected void subtitleTrack(ITrackInfo mediaFormat, int number){
            if (Build.VERSION.SDK_INT >= 19) {
                Log.i(TAG, "mediaFormat:" + mediaFormat.getLanguage());
                String fullName = new Locale(mediaFormat.getLanguage()).getDisplayName();
                Track track = new Track( number, GlobalVar.showValue(fullName), 0, 0,
                        number, mediaFormat.getLanguage(), 1, null);
                PlaybackOptions.getSubtitleTracks().add(track);
            }
        Log.i(TAG, "subtitleTrack: " + PlaybackOptions.getSubtitleTracks().size());
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
        Log.i(TAG, "what:" + arg1 + " extra:" + arg2);
        // Kept so later code in this method can read the track info of the player that sent the
        // event.
        mediaPlayer = mp;
        // Buffering start and end only toggle the loader and return before the track scan, so they
        // never clear the track lists.
        switch (arg1) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                action("playState",  PlayState.BUFFERING.getText());
                action("show_player_loader", 1L);
                return true;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                action("pbLoading",  0L);
                action("show_player_loader", 0L);
                return true;
            // Code 10002 clears the loading flag and then falls through to the track scan like any
            // other code.
            case 10002:
                action("pbLoading", 0L);
                break;
            default:
        }

        // Without an attached activity the method returns before touching PlaybackOptions, leaving
        // the previous track lists intact.
        if(getActivity() == null)
            return  false;

        if(mediaPlayer.getTrackInfo() != null)
            Log.i(TAG, "TrackInfo count:" + mediaPlayer.getTrackInfo().length);

        // The lists are cleared before the null check, so an event with no track info leaves both
        // lists empty.
        PlaybackOptions.clear();
        if(mediaPlayer.getTrackInfo() == null)
            return false;
        // The log prints i before the increment, so the first track logs as -1 but is passed to
        // audioTrack or subtitleTrack as 0; indexes count every track, not only tracks of one
        // type.
        int i = -1;
        for (ITrackInfo mediaFormat: mediaPlayer.getTrackInfo()){
            Log.i(TAG, "TrackInfo:" + (i++) + " type: " + mediaFormat.getTrackType());
            switch (mediaFormat.getTrackType()){
                case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:{
                    audioTrack(mediaFormat, i);
                    Log.i(TAG, "audio: " + mVideo.getAudioSessionId());
                    Log.i(TAG, "audio2: " + mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
                    break;
                }
                case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:{
                    subtitleTrack(mediaFormat, i);
                    break;
                }
                default:
            }
        }
        return false;
    }

    protected String getVideoString( ){
        StringBuilder stringBuilder = new StringBuilder( );
        stringBuilder.append("IJKPlayer.");
        if (isPlaying()) {
            stringBuilder.append(getPlayHost());
            stringBuilder.append(" ");
            stringBuilder.append(" type: ");
            stringBuilder.append(( Stream.StreamType.current().humanName ));
            stringBuilder.append(" ");

            if( mVideo != null && mVideo.getTrackInfo() != null ) {
                // The selected index counts every track in the list, which is why i is incremented
                // for all types; with tracks [video, audio, audio] and selected video 0, the first
                // entry is printed.
                int select_video = mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                int i = 0;
                for (ITrackInfo mediaFormat : mVideo.getTrackInfo()) {
                    if (ITrackInfo.MEDIA_TRACK_TYPE_VIDEO == mediaFormat.getTrackType()) {
                        if( i == select_video){
                            stringBuilder.append(" info: ");
                            stringBuilder.append(mediaFormat.getInfoInline());
                        }
                    }
                    i++;
                }
            }
        }
        stringBuilder.append(" ");
        stringBuilder.append(MediaState.getProperty());
        return stringBuilder.toString() ;
    }

    protected String getAudioString( ){
        StringBuilder stringBuilder = new StringBuilder( );
        stringBuilder.append("audio:");
        if (isPlaying()) {
            if( mVideo != null && mVideo.getTrackInfo() != null ) {
                int select_audio = mVideo.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                int i = 0;
                for (ITrackInfo mediaFormat : mVideo.getTrackInfo()) {
                    if (ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == mediaFormat.getTrackType()) {
                        if( i == select_audio){
                            stringBuilder.append("Language:");
                            stringBuilder.append(mediaFormat.getLanguage());
                            stringBuilder.append(" info: ");
                            stringBuilder.append(mediaFormat.getInfoInline());
                        }
                    }
                    i++;
                }
            }
        }
        return stringBuilder.toString() ;
    }

    @Override
    protected void updateTimer() {
        super.updateTimer();

        if( isPlaying()) {
            // The blackout check gets the player position plus startPlayback, the offset kept by
            // PlayerBase.
            BlackOut.checkBlackOut(getCurrentPosition() + startPlayback);
        }

        // The catch covers failures such as mMainView being null, so a timer tick never throws out
        // of this method.
        try {
            // The overlay is only made visible when hidden and only hidden when shown, so
            // visibility is not reset on every tick.
            if( GlobalVar.GlobalVars().getPrefBoolean( "show_playback_info" ) ) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getVideoString());
                stringBuilder.append("\n");
                stringBuilder.append(getAudioString());

                ((TextView) mMainView.findViewById(R.id.videoInfo)).setText(stringBuilder.toString());
                if(mMainView.findViewById(R.id.videoInfo).getVisibility() == View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.VISIBLE);
            }else {
                if(mMainView.findViewById(R.id.videoInfo).getVisibility() != View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.GONE);
            }
        }catch(final RuntimeException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "what:" + what + " extra:" + extra );
        Log.i(TAG, "error playback live:" + Channel.bPlaybackLive  + " positionPlayback:" + this.positionPlayback + " StartTime:");
        // The message is shown only while a context is attached, because getString needs one.
        if( getContext() != null ) {
            Message msg = new ag.a24h.api.Message(
                    new ag.a24h.api.Message.Error(
                            getString(R.string.error_playback_video_stream)));
            GlobalVar.GlobalVars().error(msg, 3);
        }
        // error() runs five seconds later on the handler of the calling thread, whether or not the
        // message was shown.
        new Handler().postDelayed(this::error, 5000);

        // Returning true reports the error as handled to the player.
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        int mVideoWidth = mp.getVideoWidth();
        int mVideoHeight = mp.getVideoHeight();

        // The ready and hide-loader actions fire only when isFirst is false; start_play is sent
        // after every preparation with the channel id, or 0 when no channel is set.
        if(!isFirst) {
            action("state_ready", 1L);
            action("hide_main_loader", 0L);
        }
        isFirst = false;

        Log.i(TAG, "onPrepared w:" + mVideoWidth + " h:" + mVideoHeight);
        action("start_play", mChannel != null ? mChannel.getId():0L );
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        complete();
        // complete() runs first; only when BlackOut reports an active blackout is startBlackOut
        // posted, 10 ms later, outside this callback.
        if( BlackOut.getIsBlackOut() ) {
            Log.i(TAG, "setOnCompletionListener startBlackOut: " + getCurrentPosition());
            Log.i(TAG, "setOnCompletionListener startBlackOut: " + TimeFunc.fullDate().format(startPlayback));
            Handler handler = new Handler();
            handler.postDelayed(this::startBlackOut, 10);
        }
    }

    private void initPlayerIJK(){
        boolean mPlayerType = GlobalVar.GlobalVars().getPrefBoolean( "player_type" );

        // Render mode 3 is used only when this system file exists and player_type is set; in every
        // other case the surface view renderer is used.
        File file = new File("/sys/class/video/screen_mode");
        if (file.exists()) {
            if (mPlayerType ) {
                mVideo.setRender(3);
            } else {
                mVideo.setRender(IjkVideoView.RENDER_SURFACE_VIEW);
            }
        } else {
            mVideo.setRender(IjkVideoView.RENDER_SURFACE_VIEW);
        }

        // The Android decoder is used exactly when the player_type preference is false.
        mVideo.setAndroidPlayer(!mPlayerType);
    }

    @Override
    public void playInternal(Stream stream, long progress) {
        // The base class runs first; the null checks below then skip playback without undoing what
        // it did.
        super.playInternal(stream, progress);

        if (mVideo == null)
            return;

        if (stream.url == null)
            return;

        Uri uri = Uri.parse(stream.url);
        action("loadTime", System.currentTimeMillis());
        // The previous stream is stopped before the new URI is set, so two streams never play in
        // the same view.
        mVideo.stopPlayback();

        // Stream type 1 always uses the Android decoder with a surface view; any other type starts
        // the Receive thread and applies the preference-based setup in initPlayerIJK.
        boolean androidIJK = Stream.streamType().getId() == 1L;

        // setup player type
        if(androidIJK){
            mVideo.setAndroidPlayer(true);
            mVideo.setRender(IjkVideoView.RENDER_SURFACE_VIEW);
        }else {
            try {
                // A failure to start Receive is reported to the user, but playback setup still
                // continues.
                Receive.startMainThread();
            } catch (UnsatisfiedLinkError | Exception e) {
                String err = getResources().getString(R.string.error_receive);
                ag.a24h.api.Message msg = new Message(
                        new Message.Error(err));

                GlobalVar.GlobalVars().error(msg,3);
            }
            initPlayerIJK();
        }

        try {
            Log.i(TAG, "play:" + uri);
            Log.i(TAG, "setVideoURI:" + uri);

            mVideo.setVideoURI(uri);
        } catch (UnsatisfiedLinkError | IllegalStateException e) {
            // With player_type false, a failed setVideoURI returns silently; otherwise the user
            // sees an alert whose button opens the settings.
            boolean mPlayerType = GlobalVar.GlobalVars().getPrefBoolean( "player_type" );
            if( !mPlayerType )
                return;

            WinTools.alert( getString(R.string.title_error),
                    getString(R.string.error_init_play),
                    (dialog, which) ->
                        action("showSettings", 0L)
            );
            return;
        }

        // start() is reached only when setVideoURI did not throw.
        mVideo.start();
    }

    @Override
    protected void startBlackOut() {
        super.startBlackOut();
        try {
            // The current stream is stopped, then the Android decoder plays the blackout URL from
            // Configuration regardless of the earlier decoder choice.
            if (mVideo.isPlaying())
                mVideo.stopPlayback();

            mVideo.setAndroidPlayer(true);
            Log.i(TAG, "startBlackOut: " + Configuration.getCatchupBlackoutMattressUrl());
            mVideo.setVideoURI(Uri.parse(Configuration.getCatchupBlackoutMattressUrl()));
        } catch (UnsatisfiedLinkError | IllegalStateException e) {
            e.printStackTrace();

            // Errors are handled as in playInternal: silent when player_type is false, an alert
            // with a settings action otherwise.
            boolean mPlayerType = GlobalVar.GlobalVars().getPrefBoolean( "player_type" );
            if( !mPlayerType )
                return;

            WinTools.alert(getString(R.string.title_error), getString(R.string.error_init_play),
                    (dialog, which) -> action("showSettings", 0L));
            return;
        }

        mVideo.start();
    }

}
