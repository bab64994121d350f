package ag.a24h._leanback.playback.players.ad;

/**
 * Whether the player SDK is showing an ad break now. While it is, playback keys belong to the ad.
 */
public class AdState {
    public static boolean adShow = false;
}
