package ag.a24h.settings2.models;

/**
 * A settings row that opens a list of values on the right; the id of the row in use is kept in
 * the shared selectId.
 */
public class SettingsTypeMenuId extends SettingsTypeMenu {

    public SettingsTypeMenuId(int id, String key, String name, String description) {
        super(id, key, name, description, MenuType.SELECT);
        nextItem = true;
    }
}
