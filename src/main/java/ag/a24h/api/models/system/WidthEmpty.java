package ag.a24h.api.models.system;

import ag.common.data.DataObject;

/**
 * An empty cell of a given width in a list of cards (space before or after the cards).
 */
public class WidthEmpty extends DataObject {
    public final int id;
    public final int width;

    public WidthEmpty(int id, int width) {
        this.id = id;
        this.width = width;
    }

    @Override
    public long getId() {
        return id;
    }
}
