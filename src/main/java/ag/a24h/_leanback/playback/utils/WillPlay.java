package ag.a24h._leanback.playback.utils;

/**
 * Set when a start was asked for on purpose (channel up/down, EPG, content card), so the stream
 * that arrives is played even outside full screen; cleared when the selection only previews.
 */
public class WillPlay {
    private static boolean willPlay = false;

    public static boolean is() {
        return willPlay;
    }

    public static void set(boolean willPlay) {
        WillPlay.willPlay = willPlay;
    }
}
