package ag.a24h.settings2.models;

import ag.common.data.DataObject;
import ag.common.tools.WinTools;

/**
 * One row of a settings menu: a numeric id (the settings page it opens), a key (the preference or
 * value it shows), a title, a description and the kind of row. Rows travel through the action bus
 * as the "obj" extra, so the class stays Serializable through DataObject.
 */
public class SettingsTypeMenu extends DataObject {

    public enum MenuType {
        MORE, CHECKBOX, ATTENTION, SELECT, TITLE, CLICK
    }

    /**
     * Id of the row last chosen in a value list; shared by every settings list.
     */
    public static long selectId = 0;

    public int id;
    public String key;
    public String name;
    public String description = "";
    public String value = "";
    public MenuType type = MenuType.MORE;
    // пункт главного меню, открывающий второй уровень
    public boolean isMain = false;
    // по нажатию вправо фокус переходит в список значений
    public boolean nextItem = false;

    protected SettingsTypeMenu() {
    }

    public SettingsTypeMenu(int id, String key, String name, String description, MenuType type) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public SettingsTypeMenu(int id, String key, int title, String description) {
        this(id, key, WinTools.getString(title), description, MenuType.MORE);
    }

    public SettingsTypeMenu(int id, String key, int title, String description, boolean isMain) {
        this(id, key, title, description);
        this.isMain = isMain;
    }

    public SettingsTypeMenu(int id, String key, int title, boolean isMain) {
        this(id, key, title, "", isMain);
    }

    @Override
    public long getId() {
        return id;
    }
}
