package ag.a24h._leanback.models;

import ag.common.data.DataObject;

/**
 * One button of the content card menus: the main buttons (play, seasons, trailer, similar,
 * favourite), the season and role sub-buttons and the role entries of the actor list. The id is
 * the MenuType index for main buttons and the content or role id otherwise; the adapters use it as
 * the stable id.
 */
public class IconMenu extends DataObject {

    /**
     * Button kinds. The play button carries the index of its source (channel schedule or library),
     * which shares the play index, so MenuType.getValue gives play for all of them.
     */
    public enum MenuType {
        none(0, "none"),
        play(1, "play"),
        schedule(1, "play"),
        library(1, "play"),
        pay_play(2, "pay_play"),
        pay(3, "pay"),
        seasons(4, "seasons"),
        season(5, "season"),
        trailer(6, "trailer"),
        same(7, "similar"),
        actors(8, "actors"),
        fav(9, "fav");

        private final long index;
        private final String metrics;

        MenuType(long index, String metrics) {
            this.index = index;
            this.metrics = metrics;
        }

        public long index() {
            return index;
        }

        public String metrics() {
            return metrics;
        }

        /**
         * The first type with this index; ids that are no main button (contents, roles) give none.
         */
        public static MenuType getValue(long index) {
            for (MenuType type : values()) {
                if (type.index == index) return type;
            }
            return none;
        }
    }

    protected long id;
    public String name = "";
    public int icon = 0;
    public DataObject content;

    public IconMenu() {
    }

    public IconMenu(long id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public IconMenu(long id, String name, DataObject content) {
        this.id = id;
        this.name = name;
        this.content = content;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public String metrics() {
        return MenuType.getValue(id).metrics();
    }
}
