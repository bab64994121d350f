package ag.a24h.api.models.system;

import ag.common.tools.GlobalVar;

/**
 * Whether a focused card starts its preview playback in the preview panel.
 * Kept in the pref "show_preview" (default false), which the settings row of that key
 * (RestrictionMenu.isCheck) shows.
 */
public class PreviewType extends Name {
    protected static final String PREF = "show_preview";

    public PreviewType(int id, String name) {
        super(id, name);
    }

    public static boolean current() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF, false);
    }

    public static void set(boolean value) {
        GlobalVar.GlobalVars().setPrefBoolean(PREF, value);
    }
}
