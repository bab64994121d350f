package ag.a24h.tools;

import java.util.Locale;

/**
 * Text constants and formatting of money amounts.
 */
public class Constants {
    /**
     * Non-breaking space: keeps a number, its currency and a period on one line.
     */
    public static final String space = "\u00A0";

    public static final String currency = "\u20BD";

    /**
     * An amount with the currency sign: whole amounts without decimals ("299 ₽"), others with
     * two ("149,50 ₽").
     */
    public static String amount(double value) {
        String number;
        if (value == Math.rint(value))
            number = String.valueOf((long) value);
        else
            number = String.format(Locale.getDefault(), "%.2f", value);
        return number + space + currency;
    }
}
