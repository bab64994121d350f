/*
 * Builds, caches and hands out the lines of the about page as Name entries. getList fills the
 * static cache on its first call from string resources, the device id, the network and the user.
 * clearList empties the cache so that the next getList reads them anew.
 */
package ag.a24h.api.models.system;

import ag.a24h.R;
import ag.a24h.api.Device;
import ag.a24h.api.Users;
import ag.common.tools.WinTools;

import java.util.ArrayList;

/**
 * Lines of the "about" page: app version, device, address and provider. The list is built once
 * and rebuilt after clearList() (e.g. when the interface language changes).
 */
public class Info extends Name {
    protected static Info[] list = null;

    public Info(int id, String name) {
        super(id, name);
    }

    public static String version() {
        return WinTools.getString(R.string.versionName);
    }

    public static Info[] getList() {
        // Built only on the first request, so later changes to the network or user appear only
        // after clearList.
        if (list == null) {
            ArrayList<Info> items = new ArrayList<>();
            items.add(new Info(0, WinTools.getString(R.string.data_info_version) + " " + version()));
            items.add(new Info(1, WinTools.getString(R.string.data_info_device) + " " + Device.getUniqueID()));
            // Ids stay fixed from 0 to 4, so a missing network, provider or user leaves a gap in
            // the ids rather than renumbering the lines.
            if (Users.network != null) {
                items.add(new Info(2, WinTools.getString(R.string.data_info_ip) + " " + (Users.network.remote == null ? "" : Users.network.remote)));
                if (Users.network.provider != null && Users.network.provider.name != null)
                    items.add(new Info(3, WinTools.getString(R.string.data_info_provider) + " " + Users.network.provider.name));
            }
            if (Users.user != null)
                items.add(new Info(4, WinTools.getString(R.string.data_info_account) + " " + Users.user.id));
            list = items.toArray(new Info[0]);
        }
        return list;
    }

    public static Info current() {
        // Index 0 always exists and is the version line, since it is added unconditionally and
        // first.
        return getList()[0];
    }

    public static void clearList() {
        list = null;
    }
}
