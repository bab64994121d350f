package ag.a24h.api.models.system.property;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * TV-only mode: the app shows only live channels. Sent with the device settings (tvOnly).
 * Kept in the pref "onlyTV" (default false). The state list has id 0 for on and id 1 for off.
 */
public class OnlyTV extends Name {
    protected static final String PREF = "onlyTV";

    public OnlyTV(int id, String name) {
        super(id, name);
    }

    public static boolean current() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF, false);
    }

    public static void set(boolean value) {
        GlobalVar.GlobalVars().setPrefBoolean(PREF, value);
        ag.a24h.api.Auth.updateSettings();
    }

    public static OnlyTV[] getStateList() {
        return new OnlyTV[]{
                new OnlyTV(0, WinTools.getString(R.string.data_state_on)),
                new OnlyTV(1, WinTools.getString(R.string.data_state_off)),
        };
    }

    public static boolean isActive() {
        return current();
    }

    public static OnlyTV currentObject() {
        return getStateList()[current() ? 0 : 1];
    }
}
