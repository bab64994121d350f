package ag.common.data;

public class DataLongObject_$$ExternalSynthetic3 {
    /**
     * Decimal shortcut; it fails in the same cases as the radix overload.
     */
    public static long parseUnsignedLong(String s) {
        return DataLongObject_$$ExternalSynthetic4.parseUnsignedLong(s, 10);
    }
}
