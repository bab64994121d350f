package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

/**
 * How long access lasts once the parental PIN has been entered, and the checks built on it.
 * The chosen length is kept in the pref "age_time" (minutes), the end of the current access in
 * "age_access_until" (ms). Every generation of the settings pages and the players reads the same
 * prefs, so a choice made in one is seen by the others.
 */
public class AgeTime extends Name {
    /**
     * The choices, in minutes; 0 asks for the PIN every time.
     */
    protected static final int[] MINUTES = {0, 5, 15, 30, 60, 180};
    protected static final int DEFAULT_MINUTES = 15;
    protected static final String PREF = "age_time";
    protected static final String PREF_UNTIL = "age_access_until";

    protected final int min;

    public AgeTime(int min) {
        super(min, title(min));
        this.min = min;
    }

    protected static String title(int min) {
        if (min == 0) return WinTools.getString(R.string.data_age_time_every);
        if (min % 60 == 0) return GlobalVar.decline(min / 60, "hour");
        return GlobalVar.decline(min, "min");
    }

    public int getMin() {
        return min;
    }

    public static AgeTime[] getList() {
        AgeTime[] list = new AgeTime[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++)
            list[i] = new AgeTime(MINUTES[i]);
        return list;
    }

    protected static int currentMinutes() {
        int min = GlobalVar.GlobalVars().getPrefInt(PREF, DEFAULT_MINUTES);
        for (int m : MINUTES)
            if (m == min) return min;
        return DEFAULT_MINUTES;
    }

    public static AgeTime current() {
        return new AgeTime(currentMinutes());
    }

    public static void setAgeTime(long id) {
        GlobalVar.GlobalVars().setPrefInt(PREF, (int) id);
    }

    public static void setAgeTime(AgeTime ageTime, Runnable done) {
        if (ageTime != null)
            setAgeTime(ageTime.getId());
        if (done != null)
            done.run();
    }

    /**
     * Moves to the next choice (after the last comes the first) and returns it.
     */
    public static int next_value() {
        int cur = currentMinutes();
        int next = MINUTES[0];
        for (int i = 0; i < MINUTES.length; i++)
            if (MINUTES[i] == cur) {
                next = MINUTES[(i + 1) % MINUTES.length];
                break;
            }
        setAgeTime(next);
        return next;
    }

    /**
     * Opens access for the chosen length, counted from now. With "every time" the access still
     * lasts one minute, so the step that asked for the PIN can go on.
     */
    public static void setAccessTime() {
        setAccessTime(currentMinutes());
    }

    public static void setAccessTime(int minutes) {
        long until = System.currentTimeMillis() + Math.max(1, minutes) * 60_000L;
        GlobalVar.GlobalVars().setPrefLong(PREF_UNTIL, until);
    }

    public static void clearAccessTime() {
        GlobalVar.GlobalVars().setPrefLong(PREF_UNTIL, 0);
    }

    /**
     * True while access given by the PIN lasts.
     */
    public static boolean isAccess() {
        return System.currentTimeMillis() < GlobalVar.GlobalVars().getPrefLong(PREF_UNTIL, 0);
    }

    /**
     * 18+ channels need the PIN now.
     */
    public static boolean notAccess() {
        return ParentalSettings.isRestricted("ageAccess") && !isAccess();
    }

    /**
     * 18+ films and series need the PIN now.
     */
    public static boolean notAccessCinema() {
        return ParentalSettings.isRestricted("ageAccessCinema") && !isAccess();
    }

    /**
     * Switching to an adult profile needs the PIN now.
     */
    public static boolean notAccessProfile() {
        return ParentalSettings.isRestricted("profileAccess") && !isAccess();
    }

    /**
     * Settings and payments need the PIN now.
     */
    public static boolean notAccessSettings() {
        return ParentalSettings.isRestricted("settingsAccess") && !isAccess();
    }
}
