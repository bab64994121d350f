package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * Hours without a key press after which full-screen playback pauses and asks whether the viewer
 * is still there; 0 turns it off. Kept in the pref "playback_timeout".
 */
public class TimeOut extends Name {
    protected static final int[] HOURS = {0, 1, 2, 3, 4, 6};
    protected static final int DEFAULT = 4;
    protected static final String PREF = "playback_timeout";

    public TimeOut(int hours) {
        super(hours, title(hours));
    }

    protected static String title(int hours) {
        if (hours <= 0) return WinTools.getString(R.string.data_timeout_off);
        return WinTools.getString(R.string.settings_video_timeout_format_prefix) + GlobalVar.decline(hours, "hour");
    }

    public static TimeOut[] getTimeoutList() {
        TimeOut[] list = new TimeOut[HOURS.length];
        for (int i = 0; i < HOURS.length; i++)
            list[i] = new TimeOut(HOURS[i]);
        return list;
    }

    /**
     * The stored length in hours.
     */
    public static int current() {
        return GlobalVar.GlobalVars().getPrefInt(PREF, DEFAULT);
    }

    public static void setValue(long hours) {
        GlobalVar.GlobalVars().setPrefInt(PREF, (int) hours);
    }
}
