package ru.mobileup.channelone.tv1player.player;

import ru.mobileup.channelone.tv1player.player.model.OrbitInfo;

/**
 * Stand-in for the tv1player live player SDK: the host's listener. The playlist/skip/seek
 * callbacks exist only in the older SDK version (PlayerValvoro overrides them, PlayerVitrine does
 * not), so they have empty defaults.
 */
public interface ValvoroTVPlayerListener {
    void onInitValvoroTVPlayer(ValvoroTvPlayerApi api);

    void onPausedAdvertValvoroTVPlayer();

    void onAdvertValvoroTVPlayer(boolean isAdShow);

    void onErrorValvoroTVPlayer(String message, VideoPlayer.ErrorCode code);

    void onTimelineChanged(long currentPosition);

    void onMute(boolean muted);

    void onPlayClick();

    void onPauseClick();

    void onStopClick();

    void onQualityClick();

    void onSubtitlesButtonClick();

    void onOrbitChanged(OrbitInfo orbitInfo);

    void onVideoResolutionChanged(int width, int height);

    default void onPlaylistNext() {
    }

    default void onSkipNext() {
    }

    default void onSkipPrevious() {
    }

    default void onNextClick() {
    }

    default void onPreviousClick() {
    }

    default void onSeek(int progress) {
    }
}
