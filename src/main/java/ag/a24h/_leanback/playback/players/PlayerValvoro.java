/*
 * Plays a stream through an embedded player fragment while keeping the host's base player contract
 * working on top of it. playInternal builds a ValvoroTVPlayerFragment from the stream's remote
 * config and places it in R.id.video, with an AdOverlay in R.id.ad. The fragment later calls
 * onInitValvoroTVPlayer with the player API. That API is stored there and then read by the state,
 * position and info-string methods. Errors from the fragment's error handler and from the API's
 * error listener both go to playerError, which reports metrics and schedules the base error
 * handling; most other listener callbacks only log.
 */
package ag.a24h._leanback.playback.players;

import ag.a24h.R;
import ag.a24h._leanback.playback.players.ad.AdOverlay;
import ag.a24h._leanback.playback.players.models.PlaybackErrorCounter;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.StreamBase;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.system.MediaState;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;

import ru.mobileup.channelone.tv1player.entities.PlayerError;
import ru.mobileup.channelone.tv1player.player.AdEventsListener;
import ru.mobileup.channelone.tv1player.player.PlayerLiveFragmentBuilder;
import ru.mobileup.channelone.tv1player.player.VideoPlayer;
import ru.mobileup.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.mobileup.channelone.tv1player.player.ValvoroTVPlayerListener;
import ru.mobileup.channelone.tv1player.player.ValvoroTvPlayerApi;
import ru.mobileup.channelone.tv1player.player.model.OrbitInfo;

/**
 * Hosts the Valvoro player fragment in R.id.video and an ad overlay in R.id.ad. valvoroTvPlayerApi
 * stays null until onInitValvoroTVPlayer, so every call on it is guarded.
 */
public class PlayerValvoro extends PlayerBase implements
        ValvoroTVPlayerListener {

    private static final String TAG = PlayerValvoro.class.getSimpleName();

    /**
     * Assigned only in onInitValvoroTVPlayer within this class, from whichever fragment reported
     * init last.
     */
    protected ValvoroTvPlayerApi  valvoroTvPlayerApi;
    /**
     * Rebuilt on every playInternal call; the field only holds the latest builder.
     */
    protected PlayerLiveFragmentBuilder playerLiveFragmentBuilder;
    /**
     * Created anew in each playInternal and handed to the player through createVast, so VAST ads
     * render into the overlay in R.id.ad.
     */
    protected AdOverlay adOverlay;

    @Override
    public boolean isPlaying() {
        // Any State other than PAUSED or STOPPED counts as playing, not only an explicit playing
        // state.
        return valvoroTvPlayerApi != null
                && valvoroTvPlayerApi.getState() != VideoPlayer.State.PAUSED
                && valvoroTvPlayerApi.getState() != VideoPlayer.State.STOPPED;
    }

    @Override
    protected void resumePlay() {
        // Does nothing until the player API exists.
        if(valvoroTvPlayerApi!=null) valvoroTvPlayerApi.resume();
    }

    /**
     * Seeking is a no-op for this player; the position is not forwarded.
     */
    @Override
    protected void seekPlay(long position) {
    }

    @Override
    public void stopVideo() {
        // The base stop runs first, then the Valvoro player is stopped if it exists.
        super.stopVideo();
        if(valvoroTvPlayerApi!=null){
            valvoroTvPlayerApi.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy");
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        // The base pause runs first, then the player is paused if it exists.
        if(valvoroTvPlayerApi!=null)valvoroTvPlayerApi.pause();

    }

    @Override
    protected long getDuration() {
        // Returns 0 before the player API exists, so callers see an empty duration instead of a
        // failure.
        return this.valvoroTvPlayerApi==null?0:this.valvoroTvPlayerApi.getDuration();
    }

    @Override
    protected long getCurrentPosition() {
        // Stays 0 until the API exists; afterwards it is the player's own playback position.
        long result = 0;
        if(valvoroTvPlayerApi!=null){
            result=valvoroTvPlayerApi.getCurrentPlaybackPosition();
        }
        return result;
    }

    @Override
    protected void updateTimer() {
        super.updateTimer();
        // The info overlay is only touched while isPlaying is true; when paused or stopped it
        // keeps its last text and visibility.
        if(isPlaying()) {
            // Shown only when the show_playback_info preference is on and the layout has
            // R.id.videoInfo.
            if (GlobalVar.GlobalVars().getPrefBoolean("show_playback_info")
                    && mMainView.findViewById(R.id.videoInfo) != null) {
                String videoInfo =
                        "Valvoro:" + getVideoString() + "\n" +
                                "audio: " + getAudioString();
                ((TextView) mMainView.findViewById(R.id.videoInfo)).setText(videoInfo);
                // Visibility is set only when it differs, so repeated timer ticks do not reapply
                // it.
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() == View.GONE) {
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.VISIBLE);
                }
            } else {
                // Reached when the preference is off; hides the overlay if it is showing.
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() != View.GONE) {
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Audio and subtitle track choices are ignored for this player.
     */
    @Override
    protected void play_language(Track track) {}

    @Override
    protected void play_subtitle(Track track) {}

    private String getAudioString(){
        // Yields "<VolumeState name> <MediaState property>", or an empty string before the player
        // API exists.
        String result="";
        if(valvoroTvPlayerApi!=null){
            result+=valvoroTvPlayerApi.getVolumeState().name();
            result+=" ";
            result+=MediaState.getProperty();
        }
        return result;
    }

    @Override
    protected String getPlayHost() {
        // Yields "host:port " from the player's stream URL; empty when no stream is set, no API
        // exists yet, or the URL is malformed. URL.getPort returns -1 when the URL has no explicit
        // port, so the text then ends in ":-1 ".
        String result = new String();
        if(streamBase !=null) {
            try {
                if (valvoroTvPlayerApi != null) {
                    URL media_url = new URL(valvoroTvPlayerApi.getSteamUrl());
                    result += media_url.getHost() + ":" + media_url.getPort();
                    result += " ";
                }
            } catch (MalformedURLException e) {
                // A malformed URL is only printed; the result stays empty.
                e.printStackTrace();
            }
        }
        return result;
    }

    private String getVideoString(){
        // Starts from the host part and appends format, id, quality, bitrate and the last reported
        // resolution.
        String result=getPlayHost();
        if(valvoroTvPlayerApi!=null) {
            result+=" type: ";
            result+=" ";
            result+=valvoroTvPlayerApi.getPlayingVideoFormat();
            result+=" ";
            result+="id: ";
            result+=valvoroTvPlayerApi.getVideoId();
            result+=" ";
            result+="q: ";
            result+=valvoroTvPlayerApi.getQuality();
            result+=" ";
            // The bitrate is divided by 1000 as a float and rounded: 2500400 gives 2500 kBit/s and
            // 1499 gives 1.
            result+="bitrate: "+Math.round((float) valvoroTvPlayerApi.getBitrate() /1000)+" kBit/s";
            result+=" ";
            // Reads 0x0 until the resolution listener registered in onInitValvoroTVPlayer fires.
            result+=videoWidth+"x"+videoHeight;
        }
        return result;
    }

    /**
     * Written by the resolution callback set in onInitValvoroTVPlayer and read only for the info
     * string.
     */
    private int videoHeight;
    private int videoWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must hold the R.id.video and R.id.ad containers that playInternal fills.
        mMainView = inflater.inflate(R.layout.fragment_player_valvoro, container, false);
        init();
        initVideo();
        return mMainView;
    }

    @Override
    public void playInternal(Stream stream, long position) {
        super.playInternal(stream, position);

        // Without an attached activity nothing is started, although the base playInternal has
        // already run.
        if(getActivity() !=null) {
            // The preview is hidden 300 ms later, after the loader is shown and both fragments are
            // queued.
            new Handler().postDelayed(()->action("hidePreview", 0),300);

            // start_play carries the channel id, or 0 when no channel is set.
            action("start_play", mChannel == null ? 0 : mChannel.getId());
            action("show_player_loader", 1L);
            startPlayback = System.currentTimeMillis();

            String config = null;
            // The stream supplies the remote config that buildWithRemoteConfig consumes.
            config = stream.valvoroUrl();

            Log.i(TAG, "config: " + config);

            playerLiveFragmentBuilder = new PlayerLiveFragmentBuilder();
            // The timezone is set only when Users.user exists; otherwise the builder keeps its
            // default.
            if (Users.user != null) {
                playerLiveFragmentBuilder.setTimezone(Users.user.timezone);
            }
            // The player starts by itself after init, with its logo and progress bar hidden and
            // exit presses not closing the fragment.
            playerLiveFragmentBuilder.setCloseFragmentWhenExitPressed(false);
            playerLiveFragmentBuilder.buildWithRemoteConfig(config);
            playerLiveFragmentBuilder.isValvoroLogoVisible(false);
            playerLiveFragmentBuilder.isProgressBarVisible(false);
            playerLiveFragmentBuilder.setIsTvPlayer(true);
            playerLiveFragmentBuilder.playAfterInit(true);
            ValvoroTVPlayerFragment playerLiveFragment = playerLiveFragmentBuilder.getResult();
            // Fragment-level errors pass their error id and message into playerError(int, String),
            // the same path the API's error listener reaches.
            playerLiveFragment.setValvoroTVPlayerErrorHandler((playerError, message)-> {
                Log.i(TAG,"handleError");

                playerError(playerError.getErrorId(), message);

            } );
            // This object receives the init, ad, error and control callbacks below.
            playerLiveFragment.setValvoroTVPlayerListener(this);

            FragmentManager fragmentManager = getChildFragmentManager();
            adOverlay = AdOverlay.newInstance();

            // Each transaction replaces whatever a previous call put in the container.
            // commitAllowingStateLoss lets this run even after state is saved, but the change is
            // then not kept if state is restored.
            fragmentManager.beginTransaction()
                    .replace(R.id.video, playerLiveFragment)
                    .commitAllowingStateLoss();

            fragmentManager.beginTransaction()
                    .replace(R.id.ad, adOverlay)
                    .commitAllowingStateLoss();

            // The producer reads the adOverlay field when called, so it yields whichever overlay
            // the latest playInternal created.
            playerLiveFragment.setVastViewOverlayProducer(this::createVast);
        }
    }

    protected AdOverlay createVast() {
        return adOverlay;
    }

    @Override
    public void onPausedAdvertValvoroTVPlayer() {
        Log.i(TAG, "onPausedAdvertValvoroTVPlayer");
    }

    protected void initControls(int repeats)
    {
        // Polls every 10 ms for up to 100 tries, until the player's play_button is in the view
        // tree; if it never appears, the controls are left as they are.
        if(repeats < 100) {
            if(mMainView.findViewById(R.id.play_button) == null)
                new Handler().postDelayed(() -> initControls(repeats + 1),10);
            else {
                // The player's own controls are made transparent, lose their click listeners, are
                // set GONE and lose focusability, so they neither show nor take D-pad focus.
                mMainView.findViewById(R.id.play_button).setAlpha(0);
                mMainView.findViewById(R.id.pause_button).setAlpha(0);
                mMainView.findViewById(R.id.program_title).setAlpha(0);
                mMainView.findViewById(R.id.program_title).setAlpha(0);
                mMainView.findViewById(R.id.qualityButton).setAlpha(0);
                mMainView.findViewById(R.id.subtitlesButton).setAlpha(0);

                mMainView.findViewById(R.id.play_button).setOnClickListener(null);
                mMainView.findViewById(R.id.pause_button).setOnClickListener(null);
                mMainView.findViewById(R.id.play_button).setVisibility(View.GONE);
                mMainView.findViewById(R.id.pause_button).setVisibility(View.GONE);
                mMainView.findViewById(R.id.program_title).setVisibility(View.GONE);
                mMainView.findViewById(R.id.program_title).setVisibility(View.GONE);
                mMainView.findViewById(R.id.qualityButton).setVisibility(View.GONE);
                mMainView.findViewById(R.id.subtitlesButton).setVisibility(View.GONE);
                mMainView.findViewById(R.id.play_button).setFocusable(false);
                mMainView.findViewById(R.id.pause_button).setFocusable(false);
                mMainView.findViewById(R.id.program_title).setFocusable(false);
                mMainView.findViewById(R.id.program_title).setFocusable(false);
                mMainView.findViewById(R.id.qualityButton).setFocusable(false);
                mMainView.findViewById(R.id.subtitlesButton).setFocusable(false);

            }
        }
    }

    @Override
    public void onInitValvoroTVPlayer(ValvoroTvPlayerApi valvoroTvPlayerApi) {
        Log.i(TAG,"onInitValvoroTVPlayer");

        // Stored before the null check, so a null argument clears the field.
        this.valvoroTvPlayerApi =valvoroTvPlayerApi;
        // initControls starts 10 ms later and keeps retrying until the player's control views
        // exist.
        new Handler().postDelayed(()->initControls(0), 10);

        // Hides the loader that playInternal showed, once the player reports init.
        action("show_player_loader", 0L);
        if (valvoroTvPlayerApi != null) {
            // Resolution updates feed the WxH part of the info string.
            valvoroTvPlayerApi.onVideoResolutionChangedListener((finalWidth, finalHeight) -> {
                this.videoWidth = finalWidth;
                this.videoHeight = finalHeight;
            });
            // Ad buffering and heartbeat events are only logged.
            valvoroTvPlayerApi.setAdEventsListener(new AdEventsListener() {
                @Override
                public void onBuffering(boolean isBuffering) {
                    Log.i(TAG, "AdEventsListener onBuffering:"+isBuffering);
                }

                @Override
                public void heartbeat(int state) {
                    Log.i(TAG, "AdEventsListener heartbeat:"+state);
                }
            });
            Log.i(TAG,"setOnErrorListener");
            // API errors go through playerError(PlayerError) and then into the shared int/String
            // path.
            valvoroTvPlayerApi.setOnErrorListener(customError -> {
                Log.i(TAG,"setOnErrorListener onError");
                playerError(customError);
            });

            Log.i(TAG,"URL:"+valvoroTvPlayerApi.getSteamUrl());
        }
    }

    protected void playerError(PlayerError customError) {
        // A null error becomes code 0 with an empty message.
        playerError(customError == null? 0:customError.getCode(), customError == null? "":customError.getMessage());
    }

    protected void playerError(int code, String message) {
        Log.i(TAG,"playerError errorCode: "+code + " message: "+message);

        // PlaybackErrorCounter decides whether the error is new; only a new error is sent to
        // metrics and, in full screen, shown to the user.
        if(PlaybackErrorCounter.isNewError()) {
            String error_string = String.valueOf(code);
            long episode_id = 0;
            long library_id = 0;

            // At most one id is filled, chosen by playback type: live sets episode_id from the
            // current channel and vod sets library_id; each stays 0 otherwise.
            if(PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live && ChannelList.getCurrent()!=null){
                episode_id = ChannelList.getCurrent().getId();
            }

            if(PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod && Library.getCurrent()!=null){
                library_id = Library.getCurrent().getId();
            }

            // Divided by 1000 with integer division when sent, so a position of 95800 is reported
            // as 95.
            long position = valvoroTvPlayerApi==null?0:valvoroTvPlayerApi.getCurrentPlaybackPosition();

            //отправляем статистические данные
            Metrics.playbackError(
                    -1,
                    error_string,
                    -1,
                    valvoroTvPlayerApi==null?"empty":valvoroTvPlayerApi.getSteamUrl(),
                    position/1000,
                    "valvoro",
                    library_id,
                    episode_id
            );
            Log.i(TAG,"error playback live:"+ Channel.bPlaybackLive+" positionPlayback:"+position+" message: valvoro");
            // Outside full screen a new error is only reported: no message, no delayed error
            // handling and no playback_error action.
            if (ScreenState.isFullScreen() ) {
                // The message needs a context for getString, but the delayed error handling is
                // scheduled even without one.
                if (getContext() != null)
                    //уведомляем пользователя
                    GlobalVar.GlobalVars().error(new Message(new Message.Error(getString(R.string.error_playback_video_stream))), 3);

                //через 30 секунд запускаем обработку ошибки
                new Handler().postDelayed(this::error, 30000);
                action("playback_error", 0);
            }
        } else {
            //запустим повторно через 300 секунд
            action("playback_error", 0);
            // A repeated error fires playback_error at once, whatever the screen state, and base
            // error handling runs after five minutes instead of thirty seconds.
            new Handler().postDelayed(this::error, 300000);
        }
    }

    /**
     * @param isAdShow - показывается ли реклама?
     */
    @Override
    public void onAdvertValvoroTVPlayer(boolean isAdShow) {
        // The static flag holds the last reported ad state for anything that reads
        // AdOverlay.adShow.
        AdOverlay.adShow = isAdShow;
        if(isAdShow){
            //Если показывается реклама - скрываем быстроЕПГ
            action("hide_epg_quick", 0);
        }

        Log.i(TAG, "onAdvertValvoroTVPlayer:"+isAdShow);
    }

    /**
     * @param message - описание ошибки.
     * @param code - код ошибки.
     */
    @Override
    public void onErrorValvoroTVPlayer(String message, VideoPlayer.ErrorCode code) {
        // Only logged; errors that get handled arrive through the two playerError paths.
        Log.i(TAG, "onErrorValvoroTVPlayer: " + code + " message: " + message);
    }

    @Override
    public void onPlaylistNext() {
        // This and the skip, mute, click, seek, quality and subtitle callbacks below only log.
        Log.i(TAG,"onPlaylistNext");
    }

    @Override
    public void onSkipNext() {
        Log.i(TAG,"onSkipNext");
    }

    @Override
    public void onSkipPrevious() {
        Log.i(TAG,"onSkipPrevious");
    }

    @Override
    public void onTimelineChanged(long currentPosition) {
        // Each timeline change from the player refreshes the info overlay through updateTimer.
        updateTimer();
    }

    @Override
    public void onMute(boolean b) {
        Log.i(TAG,"onMute: "+b);
    }

    @Override
    public void onPlayClick() {
        Log.i(TAG,"onPlayClick");
    }

    @Override
    public void onPauseClick() {
        Log.i(TAG,"onPauseClick");
    }

    @Override
    public void onStopClick() {
        Log.i(TAG,"onStopClick");
    }

    @Override
    public void onNextClick() {
        Log.i(TAG,"onNextClick");
    }

    @Override
    public void onPreviousClick() {
        Log.i(TAG,"onPreviousClick");
    }

    @Override
    public void onSeek(int progress) {
        Log.i(TAG,"onSeek: "+progress);
    }

    @Override
    public void onQualityClick() {
        Log.i(TAG,"onQualityClick");
    }

    @Override
    public void onSubtitlesButtonClick() {
        Log.i(TAG,"onSubtitlesButtonClick");
    }

    @Override
    public void onOrbitChanged(OrbitInfo orbitInfo) {
        // The orbit info is serialized with Gson only for the log line.
        Log.i(TAG,"onOrbitChanged: "+new Gson().toJson(orbitInfo));
    }

    @Override
    public void onVideoResolutionChanged(int i, int i1) {
        // Only logged; the info string takes its resolution from the listener registered in
        // onInitValvoroTVPlayer.
        Log.i(TAG,"onVideoResolutionChanged: "+i+" i1:"+i1);
    }
}
