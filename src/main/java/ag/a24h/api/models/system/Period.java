package ag.a24h.api.models.system;

import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A length of time in days, months and years, as the API gives it in "period_human"
 * ({"days":0,"months":1,"years":0}) or as a period word in "period" ("month", "3 days", "P1M").
 */
public class Period extends DataObject {
    @SerializedName("days")
    public int days;
    @SerializedName("months")
    public int months;
    @SerializedName("years")
    public int years;

    public Period() {
    }

    public Period(int days, int months, int years) {
        this.days = days;
        this.months = months;
        this.years = years;
    }

    /**
     * Reads "day(s)", "week(s)", "month(s)", "year(s)" with an optional count before the word,
     * or an ISO form such as "P1M" / "P30D". Anything else gives an empty period.
     */
    public Period(String period) {
        if (period == null) return;
        String p = period.trim().toLowerCase(Locale.US);
        Matcher iso = Pattern.compile("^p(?:(\\d+)y)?(?:(\\d+)m)?(?:(\\d+)w)?(?:(\\d+)d)?$").matcher(p);
        if (iso.matches()) {
            years = iso.group(1) == null ? 0 : Integer.parseInt(iso.group(1));
            months = iso.group(2) == null ? 0 : Integer.parseInt(iso.group(2));
            days = (iso.group(3) == null ? 0 : Integer.parseInt(iso.group(3)) * 7)
                    + (iso.group(4) == null ? 0 : Integer.parseInt(iso.group(4)));
            return;
        }
        Matcher m = Pattern.compile("^(\\d+)?\\s*([a-z]+)$").matcher(p);
        if (!m.matches()) return;
        int count = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
        String unit = m.group(2);
        if (unit.startsWith("day")) days = count;
        else if (unit.startsWith("week")) days = count * 7;
        else if (unit.startsWith("month")) months = count;
        else if (unit.startsWith("year")) years = count;
    }

    /**
     * E.g. "1 год 2 месяца", words declined by count; "" for an empty period.
     */
    public String timeString() {
        StringBuilder sb = new StringBuilder();
        if (years > 0) sb.append(GlobalVar.decline(years, "years"));
        if (months > 0) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(GlobalVar.decline(months, "months"));
        }
        if (days > 0) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(GlobalVar.decline(days, "days"));
        }
        return sb.toString();
    }

    /**
     * The period as a title ("1 месяц").
     */
    public String getTitle() {
        return timeString();
    }

    @Override
    public String toString() {
        return timeString();
    }
}
