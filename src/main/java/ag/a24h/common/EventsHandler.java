package ag.a24h.common;

import ag.a24h.api.models.system.Destination;
import ag.common.models.JObject;

import android.app.Activity;

/**
 * The action bus of an activity. Frames register under a key and every callMain is delivered to
 * each registered frame's Common.call.
 */
public interface EventsHandler {

    void addFrame(String key, Common frame);

    void deleteFrame(String key);

    void callMain(String action, long id, JObject obj);

    Activity getActivity();

    boolean isPlayActivity();

    /**
     * Where to go once a pending payment has succeeded.
     */
    void setDestination(Destination destination);

    void freeMemory();
}
