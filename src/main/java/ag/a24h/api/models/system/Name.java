package ag.a24h.api.models.system;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A value with an id and a shown name: the entries of every choice list (settings values, menu
 * buttons, dialog options).
 */
public class Name extends DataObject {
    @SerializedName("id")
    protected long id;
    // not "name": Stream.StreamType declares its own "name" beside it
    @SerializedName("label")
    public String name;

    public Name() {
    }

    public Name(int id, String name) {
        this((long) id, name);
    }

    public Name(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * One entry per string, with ids 0, 1, 2 … in array order.
     */
    public static Name[] fromStrings(String[] names) {
        if (names == null) return new Name[0];
        Name[] list = new Name[names.length];
        for (int i = 0; i < names.length; i++)
            list[i] = new Name(i, names[i]);
        return list;
    }
}
