/*
 * Builds the action list for one profile as ProfileAction entries. Each entry carries a fixed
 * numeric id and a string key that callers can match on instead of the shown text.
 */
package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.a24h.api.Profiles;
import ag.common.tools.WinTools;

import java.util.ArrayList;

/**
 * The actions offered on a profile in the settings: rename, change the avatar, switch
 * adult/child, delete (not on the profile in use).
 */
public class ProfileAction extends Name {
    public final String key;

    public ProfileAction(int id, String key, String name) {
        super(id, name);
        this.key = key;
    }

    public static ProfileAction[] getProfileAction(Profiles profile) {
        ArrayList<ProfileAction> list = new ArrayList<>();
        list.add(new ProfileAction(1, "rename", WinTools.getString(R.string.data_profile_rename)));
        list.add(new ProfileAction(4, "avatar", WinTools.getString(R.string.data_profile_avatar)));
        // The label names the target state: an adult profile gets the switch-to-child text and a
        // child profile the switch-to-adult text. With a null profile, this action and delete are
        // both left out.
        if (profile != null)
            list.add(new ProfileAction(2, "adult", WinTools.getString(profile.isAdult() ? R.string.data_profile_to_child : R.string.data_profile_to_adult)));
        // Delete is left out only when the profile's id equals the current profile's id. With no
        // current profile, or a null profile id, delete is offered. Ids do not follow list order:
        // rename 1, avatar 4, adult 2, delete 3.
        if (profile != null && (Profiles.current == null || profile.id == null || !profile.id.equals(Profiles.current.id)))
            list.add(new ProfileAction(3, "delete", WinTools.getString(R.string.data_profile_delete)));
        return list.toArray(new ProfileAction[0]);
    }
}
