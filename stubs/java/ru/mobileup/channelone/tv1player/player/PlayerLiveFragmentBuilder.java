package ru.mobileup.channelone.tv1player.player;

/**
 * Stand-in for the tv1player live player SDK: builds the live player fragment from the URL of the
 * stream's remote config. The fragment keeps a reference to this builder, so a value set after
 * getResult() (PlayerVitrine sets the advertising id from a queued runnable) still reaches it
 * before it loads the config.
 */
public class PlayerLiveFragmentBuilder {
    String remoteConfigUrl;
    String timezone;
    String vlight;
    String gaid;
    boolean closeFragmentWhenExitPressed = true;
    boolean logoVisible = true;
    boolean progressBarVisible = true;
    boolean tvPlayer;
    boolean playAfterInit = true;
    boolean tunnelingEnabled;

    public PlayerLiveFragmentBuilder buildWithRemoteConfig(String remoteConfigUrl) {
        this.remoteConfigUrl = remoteConfigUrl;
        return this;
    }

    /** Time zone id of the viewer (e.g. "Europe/Moscow"); picks the broadcast orbit. */
    public PlayerLiveFragmentBuilder setTimezone(String timezone) {
        this.timezone = timezone;
        return this;
    }

    public PlayerLiveFragmentBuilder setVlight(String vlight) {
        this.vlight = vlight;
        return this;
    }

    public PlayerLiveFragmentBuilder setGaid(String gaid) {
        this.gaid = gaid;
        return this;
    }

    public PlayerLiveFragmentBuilder setCloseFragmentWhenExitPressed(boolean close) {
        this.closeFragmentWhenExitPressed = close;
        return this;
    }

    public PlayerLiveFragmentBuilder isValvoroLogoVisible(boolean visible) {
        this.logoVisible = visible;
        return this;
    }

    public PlayerLiveFragmentBuilder isProgressBarVisible(boolean visible) {
        this.progressBarVisible = visible;
        return this;
    }

    public PlayerLiveFragmentBuilder setIsTvPlayer(boolean tvPlayer) {
        this.tvPlayer = tvPlayer;
        return this;
    }

    public PlayerLiveFragmentBuilder playAfterInit(boolean play) {
        this.playAfterInit = play;
        return this;
    }

    public PlayerLiveFragmentBuilder setIsTunnelingEnabled(boolean enabled) {
        this.tunnelingEnabled = enabled;
        return this;
    }

    public ValvoroTVPlayerFragment getResult() {
        ValvoroTVPlayerFragment fragment = new ValvoroTVPlayerFragment();
        fragment.builder = this;
        return fragment;
    }
}
