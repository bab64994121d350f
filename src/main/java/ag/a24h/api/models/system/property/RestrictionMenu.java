package ag.a24h.api.models.system.property;

import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.tools.GlobalVar;

/**
 * A restriction row of the parental-control settings. Its key is the pref it switches (e.g.
 * "ageAccess"); a disabled row is shown but cannot be changed.
 */
public class RestrictionMenu extends SettingsMenu {
    public boolean enabled = true;

    public RestrictionMenu(int id, String key, String name, String description, MenuType type, boolean nextItem) {
        super(id, key, name, description, type, nextItem);
    }

    public RestrictionMenu(int id, String key, int title, String description, MenuType type, boolean nextItem) {
        super(id, key, title, description, type, nextItem);
    }

    public RestrictionMenu(SettingsTypeMenu menu, boolean enabled) {
        this(menu, enabled, menu.nextItem);
    }

    public RestrictionMenu(SettingsTypeMenu menu, boolean enabled, boolean nextItem) {
        super(menu.id, menu.key, menu.name, menu.description, menu.type, nextItem);
        this.value = menu.value;
        this.isMain = menu.isMain;
        this.enabled = enabled;
    }

    /**
     * The restriction is switched on.
     */
    public boolean isCheck() {
        return key != null && GlobalVar.GlobalVars().getPrefBoolean(key, false);
    }
}
