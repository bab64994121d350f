package ag.common.data;

public class DataLongObject_$$ExternalSynthetic2 {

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
}
