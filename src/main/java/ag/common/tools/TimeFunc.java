package ag.common.tools;

import ag.a24h.api.Users;
import ag.common.wrapper.PropertyWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formats of the app. Each call gives a new formatter (SimpleDateFormat is not
 * thread safe), in the device's time zone and default locale; the days for people take the month
 * names of the interface language.
 */
public class TimeFunc {

    /**
     * Clock time of programmes and of the screen clock, "21:05".
     */
    public static SimpleDateFormat dataShort() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public static SimpleDateFormat timeShort() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Clock of the player controls.
     */
    public static SimpleDateFormat timeShort2() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Elapsed or total time of a video with seconds, "01:32:05".
     */
    public static SimpleDateFormat timeShort3() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    /**
     * The day as the server's guide expects it, "2024-03-01".
     */
    public static SimpleDateFormat sysDayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    /**
     * Day for people, "1 марта".
     */
    public static SimpleDateFormat dayHumanFormat() {
        return new SimpleDateFormat("d MMMM", new Locale(PropertyWrapper.getCurrentLanguage()));
    }

    public static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
    }

    public static SimpleDateFormat fullDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static SimpleDateFormat fullDate2() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    /**
     * Date and time for people, "1 марта 2024, 21:05".
     */
    public static SimpleDateFormat fullDay() {
        return new SimpleDateFormat("d MMMM yyyy, HH:mm", new Locale(PropertyWrapper.getCurrentLanguage()));
    }

    /**
     * Seconds to subtract from a timestamp so that formatting in the device's zone shows the time
     * of the user's zone: device offset minus the user's offset, 0 without a user.
     */
    public static long gmt() {
        if (Users.user == null)
            return 0;
        long device = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        return device - Users.user.timezone_utcoffset;
    }

    /**
     * True when the time (seconds) is now or later, that is, live rather than archive.
     */
    public static boolean checkNow(long timestamp) {
        return timestamp * 1000L >= System.currentTimeMillis();
    }

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    /**
     * Parses a server date (ISO 8601 with or without zone, or a plain date). A date given in UTC
     * with 'Z' is read as UTC. An empty or unreadable text gives the epoch.
     */
    public static Date parse(String value) {
        if (value != null && !value.isEmpty()) {
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                if (pattern.endsWith("'Z'"))
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                format.setLenient(false);
                try {
                    return format.parse(value);
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date(0);
    }
}
