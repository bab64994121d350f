/*
 * Builds signed metrics request URLs and sends them as asynchronous HTTP GETs, logging only the
 * status and elapsed time of each. The lazily created shared instance reads its settings once in
 * initData: URL parts, key, timeout, vendor, device id and app versions. It also starts a session
 * with a random md5 id. call(name, params) passes the parameters to metricUrl, which adds an md5
 * "sig" over the key and the values; the private call then sends the URL only when the metrics_use
 * resource is true. The static counters are shared by all callers, and initStatProp resets
 * nCounter, globalIndex and the session together.
 */
package ag.counters.metrics;

import ag.a24h.R;
import ag.a24h.api.Device;
import ag.a24h.api.Users;
import ag.common.tools.GlobalVar;
import ag.common.tools.Utils;
import ag.common.tools.WinTools;
import ag.common.wrapper.SentryWrapper;

import android.net.Uri;
import android.util.Log;

import com.jaredrummler.android.device.DeviceName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MetricsTransport {
    private static final String TAG = "MetricsTransport";

    /**
     * Created on the first getMetricsTransport call and returned unchanged after that.
     */
    private static MetricsTransport metricsTransport;
    protected static boolean appIsStarted;

    /**
     * Stays true when initData returns early because there is no context or resources, so a later
     * initData call tries again.
     */
    protected boolean needInitData = true;

    /**
     * Static, so every caller shares one sequence; intCounter increments before returning, so the
     * first value after a reset to 0 is 1.
     */
    private static long nCounter = 0;
    private static long nCounterPlayback = 0;
    protected long globalIndex=0;
    private String session;

    private int timeOut;
    private String metrics_key;
    private String Version;
    private String device_serials;
    private String device_serials_value;
    /**
     * The version stored in preferences on first start; unlike app_version, it does not change
     * when the app is updated.
     */
    private static long app_start_version;
    private static long app_version;
    //Flag work with Metrics
    private boolean useMetrics=false;
    /**
     * Set from the metrics_url resource in initData; metricUrl builds every request from these
     * three parts.
     */
    private String urlDomain;
    private String urlScheme;
    private String urlPath;
    private String vendor = "android-tv";

    private String userAgent;

    /**
     * Built on the first send, so it takes the timeOut and userAgent that initData set before that
     * send.
     */
    private AsyncHttpClient client;


    public String getVendor() {
        return vendor;
    }

    public static long getAppStartVersion() {
        return app_start_version;
    }

    public static long getAppVersion() {
        return app_version;
    }

    public static MetricsTransport getMetricsTransport() {
        if (metricsTransport == null) {
            metricsTransport = new MetricsTransport();
        }
        return metricsTransport;
    }

    MetricsTransport() {
        initData();
    }


    /**
     * URL encoding is turned off because metricUrl already encodes path segments and query values
     * through Uri.Builder, and encoding again would alter them.
     */
    private AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient(false, 80, 443);
            client.setLoggingEnabled(false);
            client.setUserAgent(userAgent);
            client.setTimeout(timeOut);
            client.setURLEncodingEnabled(false);
        }
        return client;
    }

    public static long getCounter() {
        return nCounter;
    }

    public static void setCounter(long nCounter) {
        MetricsTransport.nCounter = nCounter;
    }

    /**
     * Example: after setCounter(5), this returns 6 and leaves nCounter at 6.
     */
    public static long intCounter() {
        nCounter += 1;
        return nCounter;
    }

    public static long getCounterPlayback() {
        return nCounterPlayback;
    }

    public static void setCounterPlayback(long iCounter) {
        MetricsTransport.nCounterPlayback = iCounter;
    }

    public static long intCounterPlayback() {
        nCounterPlayback += 1;
        return nCounterPlayback;
    }


    public long addGlobalIndex() {
        globalIndex = globalIndex + 1;
        return globalIndex;
    }

    /**
     * Gives a new random session id and restarts nCounter and globalIndex; nCounterPlayback is not
     * reset here.
     */
    public void initStatProp() {
        nCounter = 0;
        session = Utils.md5(String.valueOf(Math.random() * System.currentTimeMillis()));
        Log.i(TAG, "session: " + session);
        appIsStarted = false;
        globalIndex = 0;
    }

    /**
     * Runs its full body at most once; needInitData is cleared only at the end, after every field
     * has been read.
     */
    protected void initData() {
        if (!needInitData)
            return;
        Log.i(TAG,"Init counter metrics");
        // Returning here leaves useMetrics false, so the private call sends nothing.
        if (WinTools.getContext() == null || WinTools.getContext().getResources() == null)
            return;
        useMetrics = WinTools.getContext().getResources()
                .getBoolean(R.bool.metrics_use);
        Uri url= Uri.parse(WinTools.getContext().getResources()
                .getString(R.string.metrics_url));
        urlDomain =url.getEncodedAuthority(); // host and port: the metrics server may listen on its own port
        urlScheme=url.getScheme();
        // metricUrl drops the first character of this path, which is expected to be the leading
        // slash.
        urlPath=url.getPath();
        Log.i(TAG,String.format("domain:%s urlPath: %s",urlDomain,urlPath));

        app_version = WinTools.getContext().getResources().getInteger(R.integer.ver);
        app_start_version = GlobalVar.GlobalVars().getPrefLong("app_start_version", 0);
        // A stored 0 means no start version has been recorded yet, so the current version is
        // stored. Re-reading below makes app_start_version match what was saved: with ver 120 on
        // the first run and 130 after an update, it stays 120.
        if(app_start_version == 0) {
            //Store start version
            GlobalVar.GlobalVars().setPrefLong("app_start_version", app_version);
        }
        app_start_version = GlobalVar.GlobalVars().getPrefLong("app_start_version", 0);

        Version=String.valueOf(WinTools.getContext().getResources()
                .getInteger(R.integer.metrics_version));

        timeOut =WinTools.getContext().getResources()
                .getInteger(R.integer.metrics_timeout);

        metrics_key=WinTools.getContext().getResources()
                .getString(R.string.metrics_key);
        vendor = WinTools.getContext().getResources()
                .getString(R.string.application_type);
        // A missing method or field at run time gives the fixed id "error_id", so later code
        // always has a non-null serial.
        try {
            device_serials=Device.getUniqueID();
        } catch (NoSuchMethodError | NoSuchFieldError e) {
            e.printStackTrace();
            device_serials = "error_id";
        }

        // The URL-encoded form of the serial; it stays null if encoding fails.
        try {
            device_serials_value = URLEncoder.encode(device_serials, "UTF-8");
            Log.i(TAG, "device_serials_value: " + device_serials_value);
        } catch (UnsupportedEncodingException | NoSuchMethodError | NoSuchFieldError e) {
            e.printStackTrace();
        }

        initStatProp();
        if (WinTools.getContext() != null) {
            try {
                // The result has the form "<device name> v:<ver>". It is kept null if the device
                // name lookup throws.
                userAgent = " v:"+WinTools.getContext().getResources().getInteger(R.integer.ver);
                userAgent = DeviceName.getDeviceName()+userAgent;
            } catch (RuntimeException|NoSuchFieldError|NoSuchMethodError e) {
                e.printStackTrace();
            }
        }

        //SENTRY
        SentryWrapper.recordBreadcrumb("session: "+session);
        // Attaches the session and serial to crash reports, so reports can be matched with metrics
        // sent in the same session.
        Map<String, String> session_map = new HashMap<String, String>();
        session_map.put("session", session);
        session_map.put("serials", device_serials);
        SentryWrapper.recordBreadcrumb(session_map);
        SentryWrapper.recordBreadcrumb("device_serials:"+ device_serials);
        SentryWrapper.recordBreadcrumb("version:"+WinTools.getContext().getResources().getInteger(R.integer.ver));
        //end SENTRY
        needInitData=false;
    }

    public String getVersion() {
        return Version;
    }

    public String getMetricsKey() {
        return metrics_key;
    }

    public String getSession() {
        return session;
    }

    public String getDeviceSerials() {return device_serials;}

    public String getDeviceSerialsValue() {return device_serials;}

    /**
     * The URL path is urlPath without its first character, plus sName, split on "/" and appended
     * segment by segment. For example, "/stat/" and "play" give the segments stat and play.
     * Because m is a TreeMap, the parameters are added in sorted key order on every call. sig is
     * md5 of metrics_key followed by each value in that order; for key K and {a=1, b=2}, sig is
     * md5("K12").
     */
    private String metricUrl(String sName,TreeMap<String, String> m){
        Uri.Builder bUrl=new Uri.Builder();
        bUrl.scheme(this.urlScheme).encodedAuthority(this.urlDomain);
        String[] sUrl=(this.urlPath.substring(1)+sName).split("/");
        for(String item:sUrl)
            bUrl.appendPath(item);
        StringBuilder sig = new StringBuilder(metrics_key);
        StringBuilder sig_test = new StringBuilder(metrics_key);
        Iterator it = m.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            //Fill params for request url
            bUrl.appendQueryParameter((String) pair.getKey(), (String) pair.getValue());
            //Fill params for calc sig
            sig_test.append((String) pair.getKey());
            sig_test.append("-");
            // For "ss", the signature uses the current user subscriptions instead of the map
            // value, while the query string still carries the map value.
            if(((String) pair.getKey()).equals("ss"))
                sig.append(Users.getCurrentUserSubscriptions());
            else
                sig.append((String) pair.getValue());
        }
        sig=new StringBuilder(Utils.md5(sig.toString()));
        // A null result makes the public call skip sending.
        if (sig.toString().isEmpty()) return null;
        bUrl.appendQueryParameter("sig", sig.toString());
        return bUrl.build().toString();
    }


    /**
     * The request runs asynchronously; both handlers only log, so the result never reaches the
     * caller.
     */
    private void call(String rUrl) {

        if (!useMetrics)
            return;

        try {
            final long startTime = System.currentTimeMillis();
            getClient().get(rUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    Log.i(TAG, "url:" + rUrl + "\n status: " + statusCode + " time:" + (System.currentTimeMillis() - startTime));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    Log.i(TAG, "url:" + rUrl + "\n status: " + statusCode + " time:" + (System.currentTimeMillis() - startTime));
                }

            });
        } catch (NoSuchMethodError | ClassCircularityError | NoClassDefFoundError | ArrayIndexOutOfBoundsException | OutOfMemoryError | IllegalMonitorStateException | ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the signed URL and sends it only when building succeeded.
     */
    public void call(String sName,TreeMap<String, String> m){
        String sUrl=null;

        sUrl=metricUrl(sName, m);

        Log.i(TAG,"call: "+sUrl);

        if (sUrl!=null)
            call(sUrl);

    }

}
