package ag.a24h.api.models.settings;

/**
 * The picture format as the settings pages use it: the same pref and list as
 * ag.a24h.api.models.system.DisplayFormat, which the players read.
 */
public class DisplayFormat extends ag.a24h.api.models.system.DisplayFormat {
    public DisplayFormat(int id, String key, String humanName) {
        super(id, key, humanName);
    }
}
