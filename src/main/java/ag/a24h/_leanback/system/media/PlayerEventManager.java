/*
 * Keeps a single lazily created instance that owns one MediaSessionCompat. getInstance(Context)
 * makes the instance on its first call. initMediaSession() then creates the session, publishes the
 * remembered playing state and maps each transport callback to a GlobalVar action. setPlaying()
 * stores the state and republishes it whenever a session exists, so it may be called before or
 * after initMediaSession(). release() deactivates and drops the session, after which
 * initMediaSession() can build a new one.
 */
package ag.a24h._leanback.system.media;

import ag.common.tools.GlobalVar;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

/**
 * The one media session the app shares between MediaBrowserService and MediaSessionService. The
 * system and remotes reach playback through it: its transport buttons become the app's playback
 * actions.
 */
public class PlayerEventManager {
    /**
     * Also passed as the session tag.
     */
    private static final String TAG = "PlayerEventManager";
    private static PlayerEventManager instance;

    protected final Context context;
    protected MediaSessionCompat mediaSession;
    /**
     * Starts true, so a session created before any setPlaying call reports STATE_PLAYING.
     */
    protected boolean playing = true;

    protected PlayerEventManager(Context context) {
        // The application context keeps the long-lived instance off any activity; the given
        // context is used only when getApplicationContext() returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static PlayerEventManager getInstance(Context context) {
        if (instance == null)
            instance = new PlayerEventManager(context);
        return instance;
    }

    /**
     * The instance made by getInstance(Context), or null before that.
     */
    public static PlayerEventManager getInstance() {
        return instance;
    }

    /**
     * Creates the session once; later calls keep it.
     */
    public void initMediaSession() {
        if (mediaSession != null)
            return;
        Log.i(TAG, "initMediaSession");
        mediaSession = new MediaSessionCompat(context, TAG);
        // Publishes the stored state at once, so a setPlaying made before the session existed
        // still takes effect.
        setPlaying(playing);
        // Each callback only sends a GlobalVar action with value 0. The session state changes only
        // when the player reports back through setPlaying.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                Log.i(TAG, "onPlay");
                GlobalVar.GlobalVars().action("player_play", 0);
            }

            @Override
            public void onPause() {
                Log.i(TAG, "onPause");
                GlobalVar.GlobalVars().action("player_pause", 0);
            }

            @Override
            public void onStop() {
                Log.i(TAG, "onStop");
                GlobalVar.GlobalVars().action("stop_play", 0);
            }

            @Override
            public void onSkipToNext() {
                Log.i(TAG, "onSkipToNext");
                // The skip buttons move between schedule entries, next_schedule and prev_schedule.
                GlobalVar.GlobalVars().action("next_schedule", 0);
            }

            @Override
            public void onSkipToPrevious() {
                Log.i(TAG, "onSkipToPrevious");
                GlobalVar.GlobalVars().action("prev_schedule", 0);
            }
        });
    }

    /**
     * The session's state follows the player's play state (the playState action), so the
     * session's play/pause pauses a playing player and resumes a paused one.
     */
    public void setPlaying(boolean playing) {
        // Stored even without a session, so that initMediaSession() can apply it later.
        this.playing = playing;
        // All six actions are advertised in both states; the position is unknown and the speed is
        // 1.
        if (mediaSession != null)
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                            PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                    .build());
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public void release() {
        Log.i(TAG, "release");
        if (mediaSession != null) {
            // The session is deactivated, then released. The field is set to null so
            // getMediaSession() returns null and a later initMediaSession() creates a fresh
            // session.
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }
}
