/*
 * Describes one settings row by handing id, key, name, description and type to SettingsTypeMenu.
 * Each constructor chains down to the five-argument String constructor. The int-title forms first
 * resolve the title through WinTools.getString.
 */
package ag.a24h.api.models.interfaces;

import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.tools.WinTools;

/**
 * A row of a settings page with its title, description and the value it shows. nextItem: pressing
 * right opens the row's values.
 */
public class SettingsMenu extends SettingsTypeMenu {

    public SettingsMenu(int id, String key, String name, String description, MenuType type) {
        super(id, key, name, description, type);
    }

    public SettingsMenu(int id, String key, int title, String description, MenuType type) {
        this(id, key, WinTools.getString(title), description, type);
    }

    /**
     * nextItem is set only after the chained constructors return, so this value is what the row
     * keeps.
     */
    public SettingsMenu(int id, String key, int title, String description, MenuType type, boolean nextItem) {
        this(id, key, title, description, type);
        this.nextItem = nextItem;
    }

    /**
     * A null value is stored as an empty string, so the row can always show it.
     */
    public SettingsMenu(int id, String key, int title, String description, MenuType type, String value) {
        this(id, key, title, description, type);
        this.value = value == null ? "" : value;
    }

    public SettingsMenu(int id, String key, String name, String description, MenuType type, boolean nextItem) {
        this(id, key, name, description, type);
        this.nextItem = nextItem;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * toString uses this, so a row without a name prints as an empty string, not "null".
     */
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
