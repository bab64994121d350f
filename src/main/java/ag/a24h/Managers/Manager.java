package ag.a24h.Managers;

/**
 * Common base of the application managers (deep links, profiles, time zone, updates, sign-in).
 * The managers work through static entry points; the base only groups them under one type.
 */
public abstract class Manager {
}
