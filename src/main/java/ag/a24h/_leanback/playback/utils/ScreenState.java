package ag.a24h._leanback.playback.utils;

/**
 * Whether playback fills the screen (true) or shows as the preview beside the menu (false).
 */
public class ScreenState {
    private static boolean fullScreen = false;

    public static boolean isFullScreen() {
        return fullScreen;
    }

    public static void setFullScreen(boolean fullScreen) {
        ScreenState.fullScreen = fullScreen;
    }
}
