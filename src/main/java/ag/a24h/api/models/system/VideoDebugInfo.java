package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * Whether the player shows its technical info (stream, bitrate, requests) over the picture.
 * Kept in the pref "show_playback_info" (default false). The state list has id 0 for on and id 1 for off.
 */
public class VideoDebugInfo extends Name {
    protected static final String PREF = "show_playback_info";

    public VideoDebugInfo(int id, String name) {
        super(id, name);
    }

    public static boolean current() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF, false);
    }

    public static void set(boolean value) {
        GlobalVar.GlobalVars().setPrefBoolean(PREF, value);
    }

    public static VideoDebugInfo[] getStateList() {
        return new VideoDebugInfo[]{
                new VideoDebugInfo(0, WinTools.getString(R.string.data_state_on)),
                new VideoDebugInfo(1, WinTools.getString(R.string.data_state_off)),
        };
    }

    public static VideoDebugInfo currentObject() {
        return getStateList()[current() ? 0 : 1];
    }
}
