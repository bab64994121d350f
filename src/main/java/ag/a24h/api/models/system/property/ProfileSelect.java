package ag.a24h.api.models.system.property;

import ag.a24h.api.Device;
import ag.a24h.api.Profiles;
import ag.common.tools.GlobalVar;

/**
 * The profile the app starts with, as a choice list: "ask every time" (id "-1"), a profile of
 * the account, or "the last one used" (id "-2"). Kept in the prefs "autologin"/"autosave" and as
 * the device's profile. An entry is the profile itself, as the settings pages take it.
 */
public class ProfileSelect extends Profiles {
    protected static ProfileSelect[] list = new ProfileSelect[0];
    protected static long current = 0;

    public ProfileSelect(Profiles profile) {
        id = profile.id;
        name = profile.name;
        icon = profile.icon;
        background = profile.background;
        this.profile = profile.profile;
    }

    public static void setProfileSelectsList(ProfileSelect[] profiles) {
        list = profiles == null ? new ProfileSelect[0] : profiles;
    }

    public static ProfileSelect[] getProfilesList() {
        return list;
    }

    public static void setCurrent(long id) {
        current = id;
    }

    public static long currentObject() {
        return current;
    }

    public static void set(Profiles profile) {
        set(profile, null);
    }

    public static void set(Profiles profile, Runnable done) {
        if (profile == null || profile.id == null) {
            if (done != null) done.run();
            return;
        }
        switch (profile.id) {
            case "-1":
                GlobalVar.GlobalVars().setPrefBoolean("autologin", false);
                GlobalVar.GlobalVars().setPrefBoolean("autosave", false);
                break;
            case "-2":
                GlobalVar.GlobalVars().setPrefBoolean("autologin", true);
                GlobalVar.GlobalVars().setPrefBoolean("autosave", true);
                break;
            default:
                GlobalVar.GlobalVars().setPrefBoolean("autologin", true);
                GlobalVar.GlobalVars().setPrefBoolean("autosave", false);
                if (Device.getDevice() != null) {
                    Device.getDevice().setProfile(profile.id);
                    Device.getDevice().update(true, null);
                }
        }
        current = profile.getId();
        if (done != null) done.run();
    }
}
