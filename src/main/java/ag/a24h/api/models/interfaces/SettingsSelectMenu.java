package ag.a24h.api.models.interfaces;

/**
 * A settings row offering a choice; SettingsDoubleMenu is a choice row with its title and a
 * second line (e.g. a link or the value).
 */
public class SettingsSelectMenu extends SettingsMenu {

    public SettingsSelectMenu(int id, String key, int title, String description, MenuType type) {
        super(id, key, title, description, type);
    }

    public static class SettingsDoubleMenu extends SettingsMenu {
        public SettingsDoubleMenu(int id, String key, int title, String description, MenuType type, boolean nextItem) {
            super(id, key, title, description, type, nextItem);
        }
    }
}
