package ru.mobileup.channelone.tv1player.player;

import android.view.KeyEvent;

/**
 * Stand-in for the tv1player live player SDK: ad playback events. onKeyPressed exists only in
 * the newer SDK version (PlayerVitrine), so it has an empty default here.
 */
public interface AdEventsListener {
    void onBuffering(boolean isBuffering);

    /** Called once a second while an ad plays, with the seconds played so far. */
    void heartbeat(int state);

    default void onKeyPressed(int keyCode, KeyEvent event) {
    }
}
