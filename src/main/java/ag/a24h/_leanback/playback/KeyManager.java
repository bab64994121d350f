/*
 * Maps remote-control key codes to named player actions: press looks the code up in a fixed table
 * and, on a match, passes the action name to GlobalVar's action dispatcher and reports the key as
 * handled.
 */
package ag.a24h._leanback.playback;

import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.util.Log;
import android.view.KeyEvent;

public class KeyManager {
    protected static final String TAG = KeyManager.class.getSimpleName();

    static class keyAction {
        private final int key;
        private final String action;

        keyAction(int key, String action) {
            this.key = key;
            this.action = action;
        }

        boolean isAction(int keyCode) {
            if (keyCode == key)
                return true;
            return false;
        }

        String getAction() {
            return action;
        }
    }

    /**
     * Searched in order and the first match wins; INFO, TV and MENU all map to the same show_epg
     * action.
     */
    private static final keyAction[] kayActions = {
            new keyAction(KeyEvent.KEYCODE_SEARCH, "search"),
            new keyAction(KeyEvent.KEYCODE_F12, "showSettings"),
            new keyAction(KeyEvent.KEYCODE_MEDIA_STOP, "exit"),
            new keyAction(KeyEvent.KEYCODE_MEDIA_NEXT, "next_schedule"),
            new keyAction(KeyEvent.KEYCODE_MEDIA_PREVIOUS, "prev_schedule"),
            new keyAction(KeyEvent.KEYCODE_MEDIA_PLAY, "player_play"),
            new keyAction(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "toggle_play"),
            new keyAction(KeyEvent.KEYCODE_INFO, "show_epg"),
            new keyAction(KeyEvent.KEYCODE_TV, "show_epg"),
            new keyAction(KeyEvent.KEYCODE_MENU, "show_epg"),
    };

    /**
     * Returns true only when the code is in the table; other codes return false so the caller can
     * handle them. The press is sent to Metrics only while the current page is play.
     */
    public static boolean press(int keyCode) {
        Log.i(TAG, "keyCode: " + keyCode);
        for (keyAction action : kayActions)
            if (action.isAction(keyCode)) {
                Log.i(TAG, "press: " + action.getAction());
                if ("play".equals(Metrics.getCurrentPage()))
                    Metrics.event("press_" + action.getAction(), keyCode);
                GlobalVar.GlobalVars().action(action.getAction(), 0);
                return true;
            }
        return false;
    }
}
