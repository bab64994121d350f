package ag.a24h._leanback.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.playback.PlaybackTest;
import ag.a24h._leanback.playback.players.PlayerSelector;
import ag.a24h._leanback.system.media.MediaBrowserService;
import ag.a24h._leanback.system.media.MediaSessionService;
import ag.a24h._leanback.system.media.PlayerEventManager;
import ag.a24h.api.models.system.property.PlayerType;
import android.app.Notification;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.view.KeyEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The media session the system and remotes reach playback through (MediaBrowserService, MediaSessionService). */
public class MediaSessionTest extends AppTest {
    @Test
    public void sessionButtonsReachThePlayer() {
        PlayerType.set(true);
        MainActivity main = PlaybackTest.home();
        PlaybackTest.play(1);
        // the browser service publishes the shared session, active
        ServiceController<MediaBrowserService> browser = Robolectric.buildService(MediaBrowserService.class).create();
        assertNotNull(browser.get().getSessionToken());
        assertTrue(PlayerEventManager.getInstance().getMediaSession().isActive());
        assertEquals("root", browser.get().onGetRoot("remote", 1, null).getRootId());
        // a remote's pause and play reach the player (Robolectric has no session service: its call is made here)
        // (the session's state follows the player: each step waits for it too, as the app's bus may deliver one
        // step's state report after the next step's)
        assertTrue("playing", waitFor(() -> reported(PlaybackState.STATE_PLAYING)));
        remote("onPause");
        assertTrue("paused", waitFor(() -> !PlaybackTest.exo(main).getPlayWhenReady() && reported(PlaybackState.STATE_PAUSED)));
        remote("onPlay");
        assertTrue("played", waitFor(() -> PlaybackTest.playing(1) && reported(PlaybackState.STATE_PLAYING)));
        // so its play/pause button pauses and then resumes
        playPause();
        assertTrue("paused by play/pause", waitFor(() -> reported(PlaybackState.STATE_PAUSED)));
        playPause();
        assertTrue("resumed by play/pause", waitFor(() -> PlaybackTest.playing(1) && reported(PlaybackState.STATE_PLAYING)));
        // the session service keeps a media notification with previous, pause and next; it ends the session
        ServiceController<MediaSessionService> service = Robolectric.buildService(MediaSessionService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(3, notification.actions.length);
        service.destroy();
        assertNull(PlayerEventManager.getInstance().getMediaSession());
    }

    /**
     * The session shows this state, and the player's one-second timer has seen it too: the timer reports a pause or a
     * play only as a change from what it saw last, so a step taken before its tick saw the one before goes unreported.
     */
    static boolean reported(int state) {
        boolean seen = ReflectionHelpers.getField(PlayerSelector.getPlayerSelector().getVideoHolder(), "isPlaying");
        return state() == state && seen == (state == PlaybackState.STATE_PLAYING);
    }

    static int state() {
        PlaybackState state = ReflectionHelpers.getField(PlayerEventManager.getInstance().getMediaSession().getMediaSession(), "mPlaybackState");
        return state == null ? PlaybackState.STATE_NONE : state.getState();
    }

    /** A remote's play/pause key, as the system's media session service hands it to the session. */
    static void playPause() {
        Object session = PlayerEventManager.getInstance().getMediaSession().getMediaSession();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), "onMediaButtonFromController",
                ReflectionHelpers.ClassParameter.from(String.class, "remote"),
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, 1000),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))));
    }

    /** What the system's media session service calls on the session when a remote presses a button. */
    public static void remote(String button) {
        Object session = PlayerEventManager.getInstance().getMediaSession().getMediaSession();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), button,
                ReflectionHelpers.ClassParameter.from(String.class, "remote"),
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, 1000));
    }
}
