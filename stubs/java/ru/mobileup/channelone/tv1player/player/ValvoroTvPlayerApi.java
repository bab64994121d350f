package ru.mobileup.channelone.tv1player.player;

import java.util.List;

import ru.mobileup.channelone.tv1player.entities.PlayerError;
import ru.mobileup.channelone.tv1player.entities.Quality;
import ru.mobileup.channelone.tv1player.entities.Subtitle;

/**
 * Stand-in for the tv1player live player SDK: the control surface the player hands to the host
 * in ValvoroTVPlayerListener.onInitValvoroTVPlayer. Positions and durations are in milliseconds.
 * getSteamUrl (sic) is the SDK's own spelling, kept as the callers use it.
 */
public interface ValvoroTvPlayerApi {

    interface OnVideoResolutionChangedListener {
        void onVideoResolutionChanged(int width, int height);
    }

    interface OnErrorListener {
        void onError(PlayerError error);
    }

    interface OnMetadataChangeListener {
        void onMetadataChange(String metadata);
    }

    interface OnStateChangedListener {
        void onStateChanged(VideoPlayer.State state, VideoPlayer.ContentType contentType);
    }

    interface OnSubtitlesAvailableListener {
        void onSubtitlesAvailable(List<Subtitle> subtitles);
    }

    VideoPlayer.State getState();

    void resume();

    void pause();

    void stop();

    long getDuration();

    long getCurrentPlaybackPosition();

    VideoPlayer.VolumeState getVolumeState();

    Quality getQuality();

    /** Bits per second of the variant playing. */
    long getBitrate();

    String getSteamUrl();

    String getPlayingVideoFormat();

    String getVideoId();

    void enableSubtitles(Subtitle subtitle);

    void disableSubtitles();

    void onVideoResolutionChangedListener(OnVideoResolutionChangedListener listener);

    void setAdEventsListener(AdEventsListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnMetadataChangeListener(OnMetadataChangeListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnSubtitlesAvailableListener(OnSubtitlesAvailableListener listener);
}
