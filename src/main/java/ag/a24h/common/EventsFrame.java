package ag.a24h.common;

/**
 * Marker for fragments that register themselves as frames on the action bus of their activity.
 */
public interface EventsFrame {
}
