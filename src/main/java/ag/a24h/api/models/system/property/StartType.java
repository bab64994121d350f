package ag.a24h.api.models.system.property;

/**
 * Result of a playback start. blackOur: the moment is under a catch-up blackout.
 */
public enum StartType {
    ok, already, access, age, error, blackOur, ad
}
