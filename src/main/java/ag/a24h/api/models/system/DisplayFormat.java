package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * Picture format of the player, kept in the pref "display_format": 1 original, 2 zoom,
 * 3 wide (fill, the default), 4 letterbox. key is the name the device settings carry.
 */
public class DisplayFormat extends Name {
    public static final int DEFAULT = 3;
    protected static final String PREF = "display_format";

    public final String key;
    protected final String humanName;

    public DisplayFormat(int id, String key, String humanName) {
        super(id, humanName);
        this.key = key;
        this.humanName = humanName;
    }

    public String getHumanName() {
        return humanName;
    }

    public static DisplayFormat[] getList() {
        return new DisplayFormat[]{
                new DisplayFormat(1, "original", WinTools.getString(R.string.data_display_original)),
                new DisplayFormat(2, "zoom", WinTools.getString(R.string.data_display_zoom)),
                new DisplayFormat(3, "wide", WinTools.getString(R.string.data_display_wide)),
                new DisplayFormat(4, "letterbox", WinTools.getString(R.string.data_display_letterbox)),
        };
    }

    /**
     * The stored format; an unknown or unset one gives the default.
     */
    public static DisplayFormat displayType() {
        int id = GlobalVar.GlobalVars().getPrefInt(PREF, DEFAULT);
        DisplayFormat[] list = getList();
        for (DisplayFormat format : list)
            if (format.getId() == id) return format;
        for (DisplayFormat format : list)
            if (format.getId() == DEFAULT) return format;
        return list[0];
    }

    /**
     * Stores the choice and sends it with the device settings.
     */
    public static void setDisplayFormat(long id) {
        GlobalVar.GlobalVars().setPrefInt(PREF, (int) id);
        Auth.updateSettings();
    }

    public static void setDisplayFormat(int id) {
        setDisplayFormat((long) id);
    }

    /**
     * Takes the format the server keeps for the device (by key), without sending it back.
     */
    public static void parseDisplayType(String key) {
        for (DisplayFormat format : getList())
            if (format.key.equals(key)) {
                GlobalVar.GlobalVars().setPrefInt(PREF, (int) format.getId());
                return;
            }
    }
}
