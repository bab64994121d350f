package ag.a24h.api.models.system;

import ag.common.tools.GlobalVar;

/**
 * Whether a focused card starts its preview playback in the preview panel.
 * Kept in the pref "preview_type" (default true).
 */
public class PreviewType extends Name {
    protected static final String PREF = "preview_type";

    public PreviewType(int id, String name) {
        super(id, name);
    }

    public static boolean current() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF, true);
    }

    public static void set(boolean value) {
        GlobalVar.GlobalVars().setPrefBoolean(PREF, value);
    }
}
