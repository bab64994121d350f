package ag.a24h.api.models.system.property;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * Whether the app starts when the device boots.
 * Kept in the pref "auto_start" (default false). The state list has id 0 for on and id 1 for off.
 */
public class AutoStart extends Name {
    protected static final String PREF = "auto_start";

    public AutoStart(int id, String name) {
        super(id, name);
    }

    public static boolean current() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF, false);
    }

    public static void set(boolean value) {
        GlobalVar.GlobalVars().setPrefBoolean(PREF, value);
    }

    public static AutoStart[] getStateList() {
        return new AutoStart[]{
                new AutoStart(0, WinTools.getString(R.string.data_state_on)),
                new AutoStart(1, WinTools.getString(R.string.data_state_off)),
        };
    }

    public static AutoStart currentObject() {
        return getStateList()[current() ? 0 : 1];
    }
}
