package ag.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * A model whose JSON "id" is an unsigned 64-bit number sent as a string. The string is kept as
 * it came (request paths are built from it) and getId() reads it as an unsigned long, so ids
 * above Long.MAX_VALUE come back negative. The DataLongObject_$$ExternalSynthetic helpers do the
 * parsing.
 */
public class DataLongObject extends DataObject {

    @SerializedName("id")
    public String id_2;

    public DataLongObject() {
    }

    public DataLongObject(String id) {
        id_2 = id;
    }

    public String getStringId() {
        return id_2;
    }

    public void setId(String id) {
        id_2 = id;
    }

    public void setId(long id) {
        id_2 = toUnsignedString(id);
    }

    @Override
    public long getId() {
        return getLong(id_2);
    }

    /**
     * 0 for a null, empty or unreadable id; a negative id (a marker such as "-1") is read as
     * signed.
     */
    public static long getLong(String id) {
        if (id == null || id.isEmpty()) return 0;
        try {
            return parseUnsignedLong(id);
        } catch (NumberFormatException e) {
            try {
                return Long.parseLong(id);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long parseUnsignedLong(String id) {
        return DataLongObject_$$ExternalSynthetic3.parseUnsignedLong(id);
    }

    public static String toUnsignedString(long id) {
        return Long.toUnsignedString(id);
    }

    /**
     * Widened to long first, so getId() of the result gives the same int value back.
     */
    public static String toUnsignedString(int id) {
        return toUnsignedString((long) id);
    }
}
