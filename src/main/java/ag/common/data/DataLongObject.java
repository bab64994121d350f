package ag.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * A model whose JSON "id" is an unsigned 64-bit number sent as a string. The string is kept as
 * it came (request paths are built from it) and getId() reads it as an unsigned long, so ids
 * above Long.MAX_VALUE come back negative. The parseUnsignedLong overloads below do the parsing.
 */
public class DataLongObject extends DataObject {

    @SerializedName("id")
    public String stringId;

    public DataLongObject() {
    }

    public DataLongObject(String id) {
        stringId = id;
    }

    public String getStringId() {
        return stringId;
    }

    public void setId(String id) {
        stringId = id;
    }

    public void setId(long id) {
        stringId = toUnsignedString(id);
    }

    @Override
    public long getId() {
        return getLong(stringId);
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

    /**
     * Decimal shortcut; it fails in the same cases as the radix overload.
     */
    public static long parseUnsignedLong(String id) {
        return parseUnsignedLong(id, 10);
    }

    /**
     * Parses the whole string; a null s throws before any parsing.
     */
    public static long parseUnsignedLong(String s, int radix) {
        return parseUnsignedLong(s, 0, s.length(), radix);
    }

    /**
     * Reads characters beginIndex up to endIndex as an unsigned 64-bit value, so results above
     * Long.MAX_VALUE come back negative.
     */
    public static long parseUnsignedLong(CharSequence s, int beginIndex, int endIndex, int radix) {
        int length = endIndex - beginIndex;
        if (length == 0) {
            throw new NumberFormatException("empty string");
        }
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new NumberFormatException("illegal radix: " + radix);
        }
        // Largest value that can still take another digit; radix 10 gives 1844674407370955161, and
        // the last digit may then be at most 5.
        long remainderLimit = Long.divideUnsigned(-1L, radix);
        char first = s.charAt(beginIndex);
        // A lone "+" is kept and then rejected as a non-digit.
        if (first == '+' && length > 1) {
            beginIndex++;
        }
        long result = 0;
        for (int i = beginIndex; i < endIndex; i++) {
            int digit = Character.digit(s.charAt(i), radix);
            if (digit == -1) {
                throw new NumberFormatException(s.toString());
            }
            // Checked before multiplying, so overflow is caught before the value wraps.
            if (result < 0 || result > remainderLimit
                    || result == remainderLimit && digit > (int) Long.remainderUnsigned(-1L, radix)) {
                throw new NumberFormatException("Too large for unsigned long: " + s);
            }
            result = result * radix + digit;
        }
        return result;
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
