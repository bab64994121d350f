/*
 * Plays a stream through an embedded player fragment that is built from the stream's remote config
 * URL, and adds an ad overlay and a debug info line around it. onCreateView inflates the layout.
 * playInternal checks the config URL, builds the player fragment and attaches it, together with
 * two ad fragments, to child containers. The player then hands back its API object through
 * onInitValvoroTVPlayer, and every control, position, subtitle and state call goes through that
 * object. Errors take two steps: onErrorValvoroTVPlayer stores a message and code in shared
 * fields, and playerError folds them into the text it reports and shows.
 */
package ag.a24h._leanback.playback.players;

import ag.a24h.R;
import ag.a24h._leanback.playback.players.ad.AdOverlay;
import ag.a24h._leanback.playback.players.ad.AdOverlayEventFragment;
import ag.a24h._leanback.playback.players.ad.AdState;
import ag.a24h._leanback.playback.players.models.PlaybackErrorCounter;
import ag.a24h._leanback.playback.players.models.PlaybackErrorMessage;
import ag.a24h._leanback.playback.utils.PlaybackErrorManager;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Device;
import ag.a24h.api.Language;
import ag.a24h.api.Message;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.system.MediaState;
import ag.common.data.HTTPStat;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.service.PlaybackOptions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import okhttp3.HttpUrl;

import ru.mobileup.channelone.tv1player.entities.PlayerError;
import ru.mobileup.channelone.tv1player.entities.Quality;
import ru.mobileup.channelone.tv1player.entities.Subtitle;
import ru.mobileup.channelone.tv1player.player.AdEventsListener;
import ru.mobileup.channelone.tv1player.player.PlayerLiveFragmentBuilder;
import ru.mobileup.channelone.tv1player.player.VideoPlayer;
import ru.mobileup.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.mobileup.channelone.tv1player.player.ValvoroTVPlayerListener;
import ru.mobileup.channelone.tv1player.player.ValvoroTvPlayerApi;
import ru.mobileup.channelone.tv1player.player.model.OrbitInfo;

/**
 * Registers itself as the player fragment's listener in playInternal, so the player's lifecycle,
 * ad, error and timeline callbacks all arrive at the overrides below.
 */
public class PlayerVitrine extends PlayerBase implements ValvoroTVPlayerListener {
    private static final String TAG = "PlayerVitrine";

    /**
     * Null until the player calls onInitValvoroTVPlayer. Most callers check for null and fall back
     * to 0, an empty string or doing nothing.
     */
    protected ValvoroTvPlayerApi valvoroTvPlayerApi;
    /**
     * Created anew on each playInternal that gets past the URL check; onAdvertValvoroTVPlayer
     * shows or hides it and onErrorValvoroTVPlayer hides it.
     */
    protected AdOverlay adOverlay;
    /**
     * Cleared at the start of each playInternal and filled by onErrorValvoroTVPlayer. playerError
     * prefers these over its own arguments when it builds the error text.
     */
    protected String errorCode, errorMessage;

    protected PlayerLiveFragmentBuilder playerLiveFragmentBuilder;
    /**
     * Linked to adOverlay and handed to the player through createVast, which returns whichever
     * instance the latest playInternal built.
     */
    protected AdOverlayEventFragment adOverlayEventFragment;
    /**
     * Updated by the resolution listener set in onInitValvoroTVPlayer; both stay 0 until the first
     * callback, so the info line shows "0x0" until then.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    public boolean isPlaying() {
        // State is compared by identity with the PAUSED singleton, so any other state, including
        // PREPARING, STOPPED, ERROR or null, counts as playing once the API exists.
        return valvoroTvPlayerApi != null && valvoroTvPlayerApi.getState() != VideoPlayer.State.PAUSED.INSTANCE;
    }

    public PlayerVitrine() {
        super();
    }

    @Override
    protected void resumePlay() {
        // The base class runs first, then the player is resumed if it has been initialised.
        super.resumePlay();
        if (valvoroTvPlayerApi != null)
            valvoroTvPlayerApi.resume();
    }

    /**
     * Does nothing: seek requests are not forwarded to this player.
     */
    @Override
    protected void seekPlay(final long seek_time) {
    }

    @Override
    public void stopVideo() {
        // The base class is stopped before the player; before initialisation only the base part
        // runs.
        super.stopVideo();
        if (valvoroTvPlayerApi != null)
            valvoroTvPlayerApi.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        Log.i(TAG, "PlayerValvoro");
        if (valvoroTvPlayerApi != null) {
            Log.i(TAG, "pauseVideo");
            valvoroTvPlayerApi.pause();
        }
    }

    @Override
    protected long getDuration() {
        // Returns 0 until onInitValvoroTVPlayer has provided the player API.
        return valvoroTvPlayerApi == null ? 0 : valvoroTvPlayerApi.getDuration();
    }

    @Override
    protected long getCurrentPosition() {
        // Gives 0 before initialisation, so timers in the base class read a position of zero
        // instead of failing.
        if (valvoroTvPlayerApi != null)
            return valvoroTvPlayerApi.getCurrentPlaybackPosition();
        return 0;
    }


    @Override
    protected void updateTimer() {
        // Also runs on every onTimelineChanged. The info view is only touched while isPlaying is
        // true, so its content is frozen while paused.
        super.updateTimer();
        if (isPlaying()) {
            if (GlobalVar.GlobalVars().getPrefBoolean("show_playback_info") && mMainView.findViewById(R.id.videoInfo) != null) {
                // Example of the result: "Valvoro:STARTED q: 720p  br: 2500 kBit/s 1280x720", then
                // a new line with "audio: " and the volume state, then HTTPStat output on a third
                // line.
                final String info = "Valvoro:" + getVideoString() + "\naudio: " + getAudioString() + "\n" + HTTPStat.show();
                ((TextView) mMainView.findViewById(R.id.videoInfo)).setText(info);
                // The visibility is only changed when it differs, which avoids needless layout
                // passes on each timer tick.
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() == View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.VISIBLE);
            } else {
                if (mMainView.findViewById(R.id.videoInfo).getVisibility() != View.GONE)
                    mMainView.findViewById(R.id.videoInfo).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty before initialisation. Otherwise it joins the volume state's enum name with
     * MediaState.getProperty(), separated by a space.
     */
    private String getAudioString() {
        String info = "";
        if (valvoroTvPlayerApi != null) {
            info += "" + valvoroTvPlayerApi.getVolumeState().name();
            info += " " + MediaState.getProperty();
        }
        return info;
    }

    /**
     * Returns a label for the player state rather than a host. The instanceof checks map each
     * known state class to a fixed word, a null state gives "unknown", and any other subclass
     * falls back to its toString().
     */
    @Override
    protected String getPlayHost() {
        final VideoPlayer.State state = valvoroTvPlayerApi.getState();
        if (state == null)
            return "unknown";
        if (state instanceof VideoPlayer.State.ERROR)
            return "ERROR";
        if (state instanceof VideoPlayer.State.NULL)
            return "NULL";
        if (state instanceof VideoPlayer.State.PAUSED)
            return "PAUSED";
        if (state instanceof VideoPlayer.State.PREPARED)
            return "PREPARED";
        if (state instanceof VideoPlayer.State.PREPARING)
            return "PREPARING";
        if (state instanceof VideoPlayer.State.STARTED)
            return "STARTED";
        if (state instanceof VideoPlayer.State.STOPPED)
            return "STOPPED";
        return state.toString();
    }

    /**
     * Builds the video part of the debug line: the state label, a quality tag, the bitrate and the
     * resolution. The quality is matched by identity against each singleton, and if none matches
     * no " q:" part is added.
     */
    private String getVideoString() {
        String info = getPlayHost();
        if (valvoroTvPlayerApi != null) {
            info = getPlayHost();
            if (valvoroTvPlayerApi.getQuality() == (Quality.Auto.INSTANCE))
                info += " q: " + "Авто ";
            if (valvoroTvPlayerApi.getQuality() == (Quality.q1080p.INSTANCE))
                info += " q: " + "1080p ";
            if (valvoroTvPlayerApi.getQuality() == (Quality.q720p.INSTANCE))
                info += " q: " + "720p ";
            if (valvoroTvPlayerApi.getQuality() == (Quality.q480p.INSTANCE))
                info += " q: " + "480p ";
            if (valvoroTvPlayerApi.getQuality() == (Quality.q360p.INSTANCE))
                info += " q: " + "360p ";
            if (valvoroTvPlayerApi.getQuality() == (Quality.q240p.INSTANCE))
                info += " q: " + "240p ";
            // The bitrate is divided by 1000 in float and rounded, so 2_499_600 becomes 2499.6 and
            // then 2500.
            info += " br: " + Math.round(((float) valvoroTvPlayerApi.getBitrate() / 1000)) + " kBit/s";

            info += " "+ videoWidth + "x" + videoHeight;
        }
        return info;
    }

    @Override
    protected void play_language(final Track track) {
        super.play_language(track);
    }

    @Override
    protected void play_subtitle(final Track track) {
        super.play_subtitle(track);
        if (valvoroTvPlayerApi != null) {
            // A track_id of -2 turns subtitles off; any other id selects a track.
            if (track.track_id == -2) {
                valvoroTvPlayerApi.disableSubtitles();
            } else {
                // The object is the Subtitle attached by the subtitles listener in
                // onInitValvoroTVPlayer. If it is anything else, the player is left unchanged but
                // the track is still stored as the selection.
                Object subtitleObj = track.getObject();
                if (subtitleObj instanceof Subtitle) {
                    Subtitle subtitle = (Subtitle)subtitleObj;
                    Log.i(TAG, " set subtitle: " + subtitle.getLabel());
                    valvoroTvPlayerApi.enableSubtitles(subtitle);
                }
                PlaybackOptions.setSubtitleTrack(track);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide the video, ad and ad_event containers that playInternal fills,
        // and the videoInfo view that updateTimer uses.
        mMainView = inflater.inflate(R.layout.fragment_player_valvoro, container, false);
        init();
        initVideo();
        return mMainView;
    }

    @Override
    public void playInternal(Stream stream, long position) {
        super.playInternal(stream, position);
        // Clearing the error fields here keeps the text of a previous stream's error out of
        // reports for the new one.
        errorMessage = null;
        errorCode = null;
        // A detached fragment stops here after the reset, so no player is built without an
        // activity.
        if (getActivity() == null) return;
        Log.i(TAG, "playInternal");

        action("start_play", mChannel == null ? 0L : mChannel.getId());
        action("restore_page", 1L);
        setStartPlayback(System.currentTimeMillis());

        // The config URL drives buildWithRemoteConfig below; the VLight value is passed to the
        // builder unchanged.
        final String config = stream.valvoroUrl();
        String vlight = stream.valvoroVLight();
        Log.i(TAG, "config: " + config + " VLight: " + vlight);


        // A new builder is made for each stream, so settings from earlier calls do not carry over.
        playerLiveFragmentBuilder = new PlayerLiveFragmentBuilder();

        // validate the remote config URL before building the player
        try {
            // The result is discarded: the call is made only because HttpUrl.get throws
            // IllegalArgumentException for strings that are not well-formed http or https URLs.
            HttpUrl.get(config);
        } catch (IllegalArgumentException e){
            Log.i(TAG, "IllegalArgumentException", e);
            // The error is reported 100 ms later on a Handler. onErrorValvoroTVPlayer must run
            // before playerError, because it fills errorMessage and errorCode, which playerError
            // reads.
            new Handler().postDelayed(() -> {
                onErrorValvoroTVPlayer("error url: " + config, VideoPlayer.ErrorCode.REMOTE_CONFIG);
                playerError(1, WinTools.getString(R.string.error_playback_video_stream) + ": " + config );
            }, 100);
            // Nothing is built or attached for this stream; the delayed error report is the only
            // result.
            return;
        }

        // The loader shown here is hidden again in onInitValvoroTVPlayer, once the player reports
        // that it is ready.
        action("show_player_loader", 1L);
        // The preview is hidden 300 ms later whether or not the player has started by then.
        new Handler().postDelayed(() -> {
            action("hidePreview", 0L);
        }, 300);
        // Builder settings: exit does not close the fragment, the player's logo and progress bar
        // are hidden, TV mode is on and playback starts as soon as the player is initialised.
        playerLiveFragmentBuilder.setCloseFragmentWhenExitPressed(false);
        playerLiveFragmentBuilder.buildWithRemoteConfig(config);
        playerLiveFragmentBuilder.setVlight(vlight);
        playerLiveFragmentBuilder.isValvoroLogoVisible(false);
        playerLiveFragmentBuilder.isProgressBarVisible(false);
        playerLiveFragmentBuilder.setIsTvPlayer(true);
        playerLiveFragmentBuilder.playAfterInit(true);

        final Activity activity = WinTools.CurrentActivity();
        // runOnUiThread runs the action at once when called on the UI thread. From another thread
        // it is queued and may run after getResult below.
        if (activity != null)
            activity.runOnUiThread(() -> {
                playerLiveFragmentBuilder.setGaid(Device.getAdvertisingID());
            });
        playerLiveFragmentBuilder.setIsTunnelingEnabled(false);
        final ValvoroTVPlayerFragment valvoroTVPlayerFragment = playerLiveFragmentBuilder.getResult();

        // Errors the fragment raises itself go straight to playerError with their numeric id and
        // the fragment's own message.
        valvoroTVPlayerFragment.setValvoroTVPlayerErrorHandler((error, errorMessage) -> {
            Log.i(TAG, "handleError");
            playerError(error.getErrorId(), errorMessage);
        });

        // Without this registration, onInitValvoroTVPlayer never arrives and valvoroTvPlayerApi
        // stays null.
        valvoroTVPlayerFragment.setValvoroTVPlayerListener(this);

        FragmentManager fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss avoids IllegalStateException when the host state is already
        // saved, at the cost of the transaction being lost on restore.
        fragmentManager.beginTransaction().replace(R.id.video, valvoroTVPlayerFragment).commitAllowingStateLoss();

        adOverlay = AdOverlay.newInstance();
        adOverlayEventFragment = new AdOverlayEventFragment();
        // The event fragment gets the overlay before either is attached, so the two are linked by
        // the time the player asks for the VAST view.
        adOverlayEventFragment.setAdOverlay(adOverlay);

        fragmentManager.beginTransaction().replace(R.id.ad, adOverlay).commitAllowingStateLoss();
        fragmentManager.beginTransaction().replace(R.id.ad_event, adOverlayEventFragment).commitAllowingStateLoss();
        valvoroTVPlayerFragment.setVastViewOverlayProducer(this::createVast);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // On key down, when an AdOverlay is current, the event goes only to that overlay and its
        // result is returned. Key-up events, and all events when no overlay is current, go to the
        // base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final int keyCode = event.getKeyCode();
            Log.i(TAG, ">>>keyCode: " + keyCode);
            if (AdOverlay.getCurrent() != null) {
                Log.i(TAG, "AdOverlay.adShow: skip");
                return AdOverlay.getCurrent().dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Used as the player's VAST view producer. It returns null if no playInternal has built an
     * event fragment yet.
     */
    protected AdOverlayEventFragment createVast() {
        Log.i(TAG, "createVast");
        return adOverlayEventFragment;
    }

    @Override
    public void onPausedAdvertValvoroTVPlayer() {
        Log.i(TAG, "onPausedAdvertValvoroTVPlayer");
    }

    /**
     * Polls every 10 ms until the player's play_button exists in mMainView, for at most 100
     * attempts (c from 0 to 99, about one second); at c = 100 it stops without changing anything.
     * Once the button is found, it assumes the other controls exist too and hides them all with
     * alpha 0, GONE and no focus, and it drops the click listeners on play and pause.
     */
    protected void initControls(int c) {
        Log.i(TAG, "initControls");
        if(c < 100) {
            if (mMainView.findViewById(R.id.play_button) == null)
                new Handler().postDelayed(() -> initControls(c+1), 10);
            else {
                mMainView.findViewById(R.id.play_button).setAlpha(0.f);
                mMainView.findViewById(R.id.pause_button).setAlpha(0.f);
                mMainView.findViewById(R.id.program_title).setAlpha(0.f);
                mMainView.findViewById(R.id.program_title).setAlpha(0.f);
                mMainView.findViewById(R.id.qualityButton).setAlpha(0.f);
                mMainView.findViewById(R.id.subtitlesButton).setAlpha(0.f);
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
        Log.i(TAG, "onInitValvoroTVPlayer");
        // From here on, the overrides above talk to the live player.
        this.valvoroTvPlayerApi = valvoroTvPlayerApi;

        // The player's control views may not be inflated yet, so hiding them starts with the
        // polling loop in initControls.
        new Handler().postDelayed(() -> initControls(0), 10);

        // Ends the loader started in playInternal.
        action("show_player_loader", 0L);
        if (valvoroTvPlayerApi != null) {
            valvoroTvPlayerApi.onVideoResolutionChangedListener((i, i1) -> {
                videoWidth = i;
                videoHeight = i1;
            });

            // Ad events are only logged; key presses reported by the ad layer are ignored.
            valvoroTvPlayerApi.setAdEventsListener(new AdEventsListener() {
                @Override
                public void onBuffering(final boolean b) {
                    Log.i(TAG, "AdEventsListener onBuffering:" + b);
                }

                @Override
                public void onKeyPressed(final int i, final KeyEvent keyEvent) {

                }

                @Override
                public void heartbeat(final int i) {
                    Log.i(TAG, "AdEventsListener heartbeat:" + i);
                }
            });
            Log.i(TAG, "setOnErrorListener");
            // Runtime errors from the API go to playerError(PlayerError), which reduces them to a
            // code and a message.
            valvoroTvPlayerApi.setOnErrorListener(playerError -> {
                Log.i(TAG, "setOnErrorListener onError");
                playerError(playerError);
            });

            valvoroTvPlayerApi.setOnMetadataChangeListener(s -> {
                Log.i(TAG, "OnMetadataChangeListener: "+ s);
            });
            // Reaching STARTED hides any error shown by PlaybackErrorManager, so a stream that
            // recovers clears its own error message.
            valvoroTvPlayerApi.setOnStateChangedListener((state, video_state)->{
                Log.i(TAG, "onStateChanged: "+ state + " contentType: " + video_state);
                if(state == VideoPlayer.State.STARTED.INSTANCE) {
                    PlaybackErrorManager.getInstance().hide();
                }
            });
            // Each call rebuilds the shared subtitle list from scratch. Each track keeps its
            // Subtitle object so play_subtitle can later hand it back to the player.
            valvoroTvPlayerApi.setOnSubtitlesAvailableListener(subtitles -> {
                PlaybackOptions.getSubtitleTracks().clear();
                String preferLang = Language.AudioLanguage.getTextLanguage();
                Track preferTrack = null;
                for (Subtitle subtitle : subtitles) {
                    String label = Language.getDisplay(subtitle.getLabel());
                    // The id and index are 1-based list positions: with two subtitles, the first
                    // gets 1 and the second gets 2.
                    Track track = new Track(PlaybackOptions.getSubtitleTracks().size() + 1, label, 0, 0, PlaybackOptions.getSubtitleTracks().size() + 1, subtitle.getLabel(), 3, null);
                    track.setObject(subtitle);
                    PlaybackOptions.getSubtitleTracks().add(track);
                    String lang = subtitle.getLabel() == null?"":subtitle.getLabel();
                    // The label is lower-cased before it is compared with the preferred text
                    // language; a null label becomes "" first. If several labels match, the last
                    // one wins.
                    if(preferLang.equals(lang.toLowerCase())){
                        preferTrack = track;
                    }
                }
                // Runs only after the list is complete, so it sees every new track.
                PlaybackOptions.prepareTextTracks();
                // If a label matches, that track is marked as selected and turned on in the
                // player; otherwise subtitles are left as the player has them.
                if(preferTrack != null) {
                    PlaybackOptions.setSubtitleTrack(preferTrack);
                    valvoroTvPlayerApi.enableSubtitles(((Subtitle)preferTrack.getObject()));
                }
            });

            Log.i(TAG, "URL:" + valvoroTvPlayerApi.getState());
        }
    }

    protected void playerError(PlayerError error) {
        // A null error becomes code 0 with an empty message, so the code suffix is left out of the
        // text.
        playerError(error == null? 0 : error.getCode(), error == null? "" : error.getMessage());
    }

    /**
     * Only an error that PlaybackErrorCounter reports as new builds text. In full screen that text
     * is shown, reported to Metrics and sent as playback_error with a Name; outside full screen it
     * is built but not used. A repeated error sends playback_error without text and schedules
     * error() after a longer delay.
     */
    protected void playerError(int errorCode, String message) {
        Log.i(TAG, "playerError errorCode: " + errorCode+" message: " + message);

        // возможно одинаковая ошибка несколько раз подряд - пропускаем
        boolean isNew = PlaybackErrorCounter.isNewError();
        if(isNew) {
            // Text stored by onErrorValvoroTVPlayer wins over the passed message, so after a bad
            // config URL the result reads like "error url: X code: REMOTE_CONFIG id: 1".
            String errorText = this.errorMessage == null? message : this.errorMessage;
            if(this.errorCode != null)
                errorText += " code: " + this.errorCode;
            // Code 0 means no id, so nothing is appended for it.
            if(errorCode != 0)
                errorText += " id: " + errorCode;
            final String err = errorText;

            if (ScreenState.isFullScreen()) {
                if (getContext() != null) {
                    Message msg = new Message(new Message.Error(getString(R.string.error_playback_video_stream)));
                    GlobalVar.GlobalVars().error(msg, 3L);
                }

                // error() runs 30 000 ms (30 s) after a new full-screen error, whatever happens to
                // playback in the meantime.
                new Handler().postDelayed(this::error, 30000);

                // The host comes from streamBase; if there is no stream, an empty host is used.
                final String playback_error_message = new PlaybackErrorMessage(err, streamBase == null ? "" : streamBase.host()).getValue();

                // The channel id is only set for live playback and the library id only for VOD;
                // the other one, or both, stay 0.
                long idChannel = PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live
                        && ChannelList.getCurrent() != null ? ChannelList.getCurrent().getId() : 0L;
                long idLibrary = PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod
                        && Library.getCurrent() != null ? Library.getCurrent().getId() : 0L;
                // The second argument joins both codes, e.g. "REMOTE_CONFIG/1"; if
                // onErrorValvoroTVPlayer never ran, string concatenation gives "null/1".
                Metrics.playbackError(errorCode, this.errorCode + "/" + errorCode, -1, streamBase == null || streamBase.url == null? "empty": streamBase.url, 0, err, idLibrary, idChannel);

                action("playback_error", 0L, new Name(0, playback_error_message));
            }
        } else {

            action("playback_error", 0L);
            // 30000 * 10 = 300 000 ms, so for a repeated error error() runs after five minutes
            // instead of 30 s.
            new Handler().postDelayed(this::error, 30000 * 10);
        }
    }

    @Override
    public void onAdvertValvoroTVPlayer(boolean adShow) {
        // Stored in a static field so code outside this fragment can see whether an ad is on
        // screen.
        AdState.adShow = adShow;
        if(adShow)
            adOverlay.show();
        else
            adOverlay.hide();
        // The quick EPG is hidden when an ad starts; nothing is restored when it ends.
        if(adShow)
            action("hide_epg_quick", 0L);
        Log.i(TAG, "onAdvertValvoroTVPlayer:" + adShow);
    }

    @Override
    public void onErrorValvoroTVPlayer(String message, VideoPlayer.ErrorCode errorCode) {
        Log.i(TAG, "onErrorValvoroTVPlayer: " + errorCode + " message: " + message);
        // The ad overlay is hidden on any player error, since it may still be on screen when the
        // ad flow fails.
        if(adOverlay != null)
            adOverlay.hide();
        errorMessage = message;
        // A null code is stored as "", so playerError then appends " code: " with nothing after
        // it.
        this.errorCode = errorCode == null? "" : errorCode.name();
        // Concatenating with "" turns a null code into "null" for this event, unlike the field
        // above.
        Metrics.event("error_valvoro", mChannel == null? 0 : mChannel.getId(), errorCode + "");
        String code = errorCode + "", errorHost = "valvoroTv";
        long idChannel = PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live
                && ChannelList.getCurrent() != null ? ChannelList.getCurrent().getId() : 0L;
        long idLibrary = PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod
                && Library.getCurrent() != null ? Library.getCurrent().getId() : 0L;
        // 0 before initialisation; it is divided by 1000 with integer division before reporting,
        // so 65 400 becomes 65.
        long positionPlayback = valvoroTvPlayerApi == null? 0 : valvoroTvPlayerApi.getCurrentPlaybackPosition();

        // The -1 values fill numeric slots that this path has no value for.
        Metrics.playbackError(-1, code, -1, errorHost, positionPlayback/1000, message, idLibrary, idChannel);
        Log.i(TAG, "error playback live:" + Channel.bPlaybackLive + " positionPlayback:" + positionPlayback+" message: " + message);
    }

    @Override
    public void onTimelineChanged(long l) {
        // Timeline changes from the player are what keep the debug info line current.
        updateTimer();
    }

    @Override
    public void onMute(boolean b) {
        // Only logs; the mute state is read back through getVolumeState in getAudioString.
        Log.i(TAG, "onMute: " + b);
    }


    /**
     * The click callbacks below only log and change nothing.
     */
    @Override
    public void onPlayClick() {
        Log.i(TAG, "onPlayClick");
    }

    @Override
    public void onPauseClick() {
        Log.i(TAG, "onPauseClick");
    }

    @Override
    public void onStopClick() {
        Log.i(TAG, "onStopClick");
    }

    @Override
    public void onQualityClick() {
        Log.i(TAG, "onQualityClick");
    }

    @Override
    public void onSubtitlesButtonClick() {
        Log.i(TAG, "onSubtitlesButtonClick");
    }

    @Override
    public void onOrbitChanged(OrbitInfo orbitInfo) {
        // The orbit info is serialised with Gson only to be logged.
        Log.i(TAG, "onOrbitChanged: " + new Gson().toJson(orbitInfo));
    }

    @Override
    public void onVideoResolutionChanged(int i, int i1) {
        // Only logs; the width and height used on screen come from the resolution listener set in
        // onInitValvoroTVPlayer.
        Log.i(TAG, "onVideoResolutionChanged: " + i + " i1:" + i1);
    }
}
