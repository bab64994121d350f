package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * Whether a focused card starts its preview playback in the preview panel.
 * Kept in the pref "preview_type" (default true). The state list has id 0 for on and id 1 for off.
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

    public static PreviewType[] getStateList() {
        return new PreviewType[]{
                new PreviewType(0, WinTools.getString(R.string.data_state_on)),
                new PreviewType(1, WinTools.getString(R.string.data_state_off)),
        };
    }

    public static PreviewType currentObject() {
        return getStateList()[current() ? 0 : 1];
    }
}
