package ag.a24h.api.models.system;

import ag.a24h.api.models.system.property.StartType;

/**
 * Outcome of a playback start: ok, or why it did not start.
 */
public interface Start {
    void result(StartType type);
}
