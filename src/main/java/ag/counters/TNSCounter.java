package ag.counters;

import ag.common.wrapper.PropertyWrapper;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * The audience counter of a TV channel (tracker type "tns" of the stream). The stream brings the
 * counter's parameters: "url" is where the hits go, every other entry is sent with each hit. The
 * player reports the start of a playback and then, every 30 s, the position it shows; without the
 * channel's parameters nothing is sent.
 */
public class TNSCounter {
    private static final String TAG = TNSCounter.class.getSimpleName();
    public static final String URL = "url";

    private static Map<String, String> params;
    private static boolean live;
    private static AsyncHttpClient client;

    /**
     * The counter parameters of the stream that starts (null: the channel is not counted), and
     * whether it is live.
     */
    public static void setParams(Map<String, String> trackerParams, boolean isLive) {
        params = trackerParams == null ? null : new HashMap<>(trackerParams);
        live = isLive;
    }

    public static boolean isActive() {
        return params != null && params.get(URL) != null && !params.get(URL).isEmpty();
    }

    /**
     * A heartbeat with the position shown (seconds: a clock time when live, else from the
     * stream's start).
     */
    public static void call(long position) {
        call(position, true);
    }

    /**
     * heartbeat false marks the start of the playback.
     */
    public static void call(long position, boolean heartbeat) {
        if (!isActive())
            return;
        Uri.Builder builder = Uri.parse(params.get(URL)).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!URL.equals(entry.getKey()) && entry.getValue() != null)
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.appendQueryParameter("type", heartbeat ? "heartbeat" : "start");
        builder.appendQueryParameter("live", live ? "1" : "0");
        builder.appendQueryParameter("ts", String.valueOf(position));
        builder.appendQueryParameter("rnd", String.valueOf(System.currentTimeMillis()));
        final String url = builder.build().toString();
        Log.i(TAG, "call: " + url);
        try {
            getClient().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.i(TAG, "status: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.i(TAG, "status: " + statusCode + " url: " + url);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient(false, 80, 443);
            client.setLoggingEnabled(false);
            client.setUserAgent(PropertyWrapper.getUserAgent());
            client.setURLEncodingEnabled(false);
        }
        return client;
    }
}
