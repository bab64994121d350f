package ag.common.data;

public class DataLongObject_$$ExternalSynthetic4 {
    /**
     * Parses the whole string; a null s throws before any parsing.
     */
    public static long parseUnsignedLong(String s, int radix) {
        return DataLongObject_$$ExternalSynthetic2.parseUnsignedLong(s, 0, s.length(), radix);
    }
}
