package ag.a24h.api.models.settings;

import ag.a24h._leanback.dialog.PasswordDialog;
import ag.a24h._leanback.dialog.callback.ParentControlCallback;
import ag.a24h.api.Device;
import ag.a24h.api.models.system.AgeTime;
import ag.common.tools.GlobalVar;

/**
 * Parental control switches, all in prefs read across the app: the PIN protection itself
 * ("settings_restrictions_parent_controls") and what it guards: adult profiles ("profileAccess"),
 * 18+ programmes ("ageAccessProgram"), 18+ films ("ageAccessCinema"), 18+ channels ("ageAccess",
 * also sent as the device's parentalControl), payments ("payAccess") and settings
 * ("settingsAccess"). A guard holds only while the PIN protection is on. access() tells whether
 * the PIN was entered recently enough (see AgeTime).
 */
public class ParentalSettings {
    public static final String PREF_ON = "settings_restrictions_parent_controls";

    public static boolean isOn() {
        return GlobalVar.GlobalVars().getPrefBoolean(PREF_ON, false);
    }

    public static boolean isRestricted(String key) {
        return isOn() && GlobalVar.GlobalVars().getPrefBoolean(key, false);
    }

    public static boolean access() {
        return AgeTime.isAccess();
    }

    /**
     * true opens access for the chosen access time, false closes it.
     */
    public static void setAccess(boolean access) {
        if (access)
            AgeTime.setAccessTime();
        else
            AgeTime.clearAccessTime();
    }

    protected static boolean get(String key) {
        return GlobalVar.GlobalVars().getPrefBoolean(key, false);
    }

    protected static void set(String key, boolean value, Runnable done) {
        GlobalVar.GlobalVars().setPrefBoolean(key, value);
        if (done != null)
            done.run();
    }

    public static boolean profileAccess() {
        return get("profileAccess");
    }

    public static void profileAccess(boolean value, Runnable done) {
        set("profileAccess", value, done);
    }

    public static boolean programAccess() {
        return get("ageAccessProgram");
    }

    public static void programAccess(boolean value, Runnable done) {
        set("ageAccessProgram", value, done);
    }

    public static boolean ageAccessCinema() {
        return get("ageAccessCinema");
    }

    public static void ageAccessCinema(boolean value, Runnable done) {
        set("ageAccessCinema", value, done);
    }

    public static boolean ageAgeAccess() {
        return get("ageAccess");
    }

    public static void ageAgeAccess(boolean value, Runnable done) {
        set("ageAccess", value, done);
        if (Device.getDevice() != null)
            Device.getDevice().updateSettingsSave(null);
    }

    public static boolean payAccess() {
        return get("payAccess");
    }

    public static void payAccess(boolean value, Runnable done) {
        set("payAccess", value, done);
    }

    public static boolean settingsAccess() {
        return get("settingsAccess");
    }

    public static void settingsAccess(boolean value, Runnable done) {
        set("settingsAccess", value, done);
    }

    /**
     * Asks for a new PIN and sets it on the server, then turns the PIN protection on and runs
     * done; a cancel only runs done.
     */
    public static void setPassword(Runnable done) {
        PasswordDialog.changePinCode(new ParentControlCallback() {
            @Override
            public void success() {
                set(PREF_ON, true, done);
            }

            @Override
            public void cancel() {
                if (done != null)
                    done.run();
            }
        });
    }
}
