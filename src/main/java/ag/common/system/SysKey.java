/*
 * A switch over a fixed list of key codes: home, power, sleep and wake, volume and mute, settings,
 * app and assistant keys, notifications, and TV power and input selection. Every other code,
 * including media and direction keys, gives false.
 */
package ag.common.system;

import android.view.KeyEvent;

/**
 * Keys that belong to the system or the TV set, not to the player: the player lets them pass.
 */
public class SysKey {

    public static boolean isSysKey(int keyCode) {
        switch (keyCode) {
            // The cases fall through to one return, so adding a key means adding one more case
            // label.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_SLEEP:
            case KeyEvent.KEYCODE_WAKEUP:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_SETTINGS:
            case KeyEvent.KEYCODE_APP_SWITCH:
            case KeyEvent.KEYCODE_ALL_APPS:
            case KeyEvent.KEYCODE_ASSIST:
            case KeyEvent.KEYCODE_VOICE_ASSIST:
            case KeyEvent.KEYCODE_NOTIFICATION:
            case KeyEvent.KEYCODE_TV_POWER:
            case KeyEvent.KEYCODE_TV_INPUT:
            case KeyEvent.KEYCODE_TV_INPUT_HDMI_1:
            case KeyEvent.KEYCODE_TV_INPUT_HDMI_2:
            case KeyEvent.KEYCODE_TV_INPUT_HDMI_3:
            case KeyEvent.KEYCODE_TV_INPUT_HDMI_4:
                return true;
        }
        // Reached for any code not listed, e.g. KEYCODE_DPAD_CENTER.
        return false;
    }
}
