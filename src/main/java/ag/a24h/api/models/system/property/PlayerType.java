package ag.a24h.api.models.system.property;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * Which player plays streams: on = the alternative player, off = the standard one.
 * Kept in the pref "player_type" (default false). The state list has id 0 for on and id 1 for off.
 */
public class PlayerType extends Name {
    protected static final String PREF = "player_type";

    public PlayerType(int id, String name) {
        super(id, name);
    }

    public static boolean current() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF, false);
    }

    public static void set(boolean value) {
        GlobalVar.GlobalVars().setPrefBoolean(PREF, value);
    }

    public static PlayerType[] getStateList() {
        return new PlayerType[]{
                new PlayerType(0, WinTools.getString(R.string.data_state_on)),
                new PlayerType(1, WinTools.getString(R.string.data_state_off)),
        };
    }

    public static PlayerType currentObject() {
        return getStateList()[current() ? 0 : 1];
    }
}
