package ag.a24h.api.models.settings;

/**
 * The playback time-out as the settings pages use it: the same pref as
 * ag.a24h.api.models.system.TimeOut, which TimeoutControl reads.
 */
public class TimeOut extends ag.a24h.api.models.system.TimeOut {
    public TimeOut(int hours) {
        super(hours);
    }
}
