/*
 * Turns a CategoryList entry into the older guide's category shape by copying its id, name and
 * channel id array, and checks whether a channel id is listed. Search finds the category through
 * CategoryList and converts it, giving null when CategoryList gives none.
 */
package ag.a24h.api.models;

import ag.a24h.api.v3.CategoryList;
import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * Channel category of the older guide: {"id":1,"name","channels":[channel ids]}. The categories
 * are those of CategoryList.
 */
public class Categorie extends DataObject {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("channels")
    public Long[] channels;

    @Override
    public long getId() {
        return id;
    }

    public boolean existChannel(long channelId) {
        // A null array or null entries count as no match; c == channelId unboxes each Long, so ids
        // are compared by value.
        if (channels != null)
            for (Long c : channels)
                if (c != null && c == channelId) return true;
        return false;
    }

    static Categorie of(CategoryList list) {
        if (list == null) return null;
        Categorie c = new Categorie();
        c.id = (int) list.getId();
        c.name = list.name;
        // The array reference is shared with the list entry; nothing is copied.
        c.channels = list.channels;
        return c;
    }

    /**
     * The category a channel is listed in.
     */
    public static Categorie Search(int channelId) {
        return of(CategoryList.Search(channelId));
    }
}
