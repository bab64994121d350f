/*
 * Static counters that DataSource updates through start and finish around each request, and that
 * show formats into two lines of text; all three methods are synchronized, so callbacks from any
 * thread update one shared set.
 */
package ag.common.data;

import java.util.Locale;

/**
 * Counters of the API requests made through DataSource, shown in the playback info overlay.
 */
public class HTTPStat {
    private static int requests = 0;
    private static int success = 0;
    private static int errors = 0;
    private static int lastStatus = 0;
    private static long totalTime = 0;
    private static long lastTime = 0;
    private static String lastUrl = "";

    static synchronized void start(String url) {
        requests++;
        // The access_token value is masked up to the next '&', so the shown address never carries
        // the token.
        lastUrl = url == null ? "" : url.replaceAll("access_token=[^&]*", "access_token=***");
    }

    static synchronized void finish(boolean ok, int status, long time) {
        if (ok) success++;
        else errors++;
        lastStatus = status;
        lastTime = time;
        totalTime += time;
    }

    public static synchronized String show() {
        int done = success + errors;
        // The average counts only finished requests and is 0 when none has finished; e.g. 3
        // finished with 900 ms in total gives 300.
        long avg = done == 0 ? 0 : totalTime / done;
        return String.format(Locale.US, "http: %d req, %d ok, %d err, last %d (%d ms), avg %d ms\n%s",
                requests, success, errors, lastStatus, lastTime, avg, lastUrl);
    }
}
