/*
 * Offers the three end-of-episode choices as a list and maps the stored int pref back to one of
 * them. set stores the chosen entry's id under the same pref.
 */
package ag.a24h.api.models.system.property;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * What happens when an episode ends: 0 the next one plays, 1 the viewer is asked (default),
 * 2 playback ends. Kept in the pref "auto_playback".
 */
public class AutoPlayback extends Name {
    protected static final String PREF = "auto_playback";
    protected static final int DEFAULT = 1;

    public AutoPlayback(int id, String name) {
        super(id, name);
    }

    public static AutoPlayback[] getAutoPlaybackList() {
        return new AutoPlayback[]{
                new AutoPlayback(0, WinTools.getString(R.string.data_autoplay_next)),
                new AutoPlayback(1, WinTools.getString(R.string.data_autoplay_ask)),
                new AutoPlayback(2, WinTools.getString(R.string.data_autoplay_stop)),
        };
    }

    public static AutoPlayback currentObject() {
        int id = GlobalVar.GlobalVars().getPrefInt(PREF, DEFAULT);
        // The stored id is matched against the entries, so an unknown stored value such as 7 falls
        // through to the default entry.
        for (AutoPlayback item : getAutoPlaybackList())
            if (item.getId() == id) return item;
        // DEFAULT serves as an array index here, which matches the default entry only while each
        // entry's id equals its position.
        return getAutoPlaybackList()[DEFAULT];
    }

    public static void set(int id) {
        GlobalVar.GlobalVars().setPrefInt(PREF, id);
    }
}
