package ag.a24h.common;

import ag.common.models.JObject;

import android.view.KeyEvent;
import android.view.View;

/**
 * A frame on the action bus: activities, dialogs, fragments and layouts that receive actions
 * through call(), can take focus and see keys before their children.
 */
public interface Common {

    /**
     * Receives an action sent with EventsHandler.callMain; obj is the optional payload.
     */
    void call(String action, long id, JObject obj);

    /**
     * The view that represents the frame on screen, or null when it has none. Frames without
     * their own view (the old AtvFragment) keep this default.
     */
    default View getMainView() {
        return null;
    }

    boolean focus();

    boolean dispatchKeyEvent(KeyEvent event);
}
