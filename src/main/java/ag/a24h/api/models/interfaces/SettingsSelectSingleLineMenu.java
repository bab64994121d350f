package ag.a24h.api.models.interfaces;

/**
 * A settings row shown on one line (title only, the description is not shown under it).
 */
public class SettingsSelectSingleLineMenu extends SettingsMenu {

    public SettingsSelectSingleLineMenu(int id, String key, int title, String description, MenuType type) {
        super(id, key, title, description, type);
    }

    public SettingsSelectSingleLineMenu(int id, String key, int title, String description, MenuType type, boolean nextItem) {
        super(id, key, title, description, type, nextItem);
    }
}
