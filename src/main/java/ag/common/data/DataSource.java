package ag.common.data;

import ag.a24h.api.Message;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry of the models to the API. One HTTPTransport is shared, so a base address set on
 * it (fail-over) holds for every request. GET requests return a dataClient that can cancel them.
 * Bodies: a Map is sent form-encoded, any other object as JSON (PATCH always as JSON with nulls).
 */
public class DataSource {

    private static HTTPTransport transport;

    /**
     * Answers kept by callCache, by full URL.
     */
    private static final HashMap<String, CacheItem> cache = new HashMap<>();
    /**
     * How long callCache serves a stored answer without asking again.
     */
    public static long cacheTime = 60 * 1000L;

    private static class CacheItem {
        final String body;
        final long time;

        CacheItem(String body, long time) {
            this.body = body;
            this.time = time;
        }
    }

    /**
     * Handle of a running GET. cancel() stops that request.
     */
    public static class dataClient {
        private final HTTPTransport.client client;

        dataClient(HTTPTransport.client client) {
            this.client = client;
        }

        public void cancel() {
            if (client != null && client.client != null)
                client.cancel();
        }
    }

    public static synchronized HTTPTransport getTransport() {
        if (transport == null)
            transport = new HTTPTransport();
        return transport;
    }

    /**
     * Counts the request for HTTPStat and passes the answer on.
     */
    private static ResponseObject.LoaderAll stat(final String url, final ResponseObject.LoaderAll loader) {
        HTTPStat.start(url);
        final long start = SystemClock.elapsedRealtime();
        return new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                HTTPStat.finish(true, 200, SystemClock.elapsedRealtime() - start);
                if (loader != null) loader.onLoad(response);
            }

            @Override
            public void onError(int code, Message message) {
                HTTPStat.finish(false, code, SystemClock.elapsedRealtime() - start);
                if (loader != null) loader.onError(code, message);
            }
        };
    }

    public static dataClient call(String[] path, ResponseObject.LoaderAll loader, Map<String, String> params) {
        return call(path, loader, params, true);
    }

    /**
     * GET {api}path?access_token&params. showError false keeps a failure quiet (no networkError
     * action).
     */
    public static dataClient call(String[] path, ResponseObject.LoaderAll loader, Map<String, String> params, boolean showError) {
        HTTPTransport http = getTransport();
        String url = http.url(path, params);
        return new dataClient(http.get(url, showError, stat(url, loader)));
    }

    /**
     * Like call, but an answer to the same URL younger than cacheTime is given at once without a
     * request. Failures are not stored.
     */
    public static dataClient callCache(String[] path, ResponseObject.LoaderAll loader, Map<String, String> params, boolean showError) {
        HTTPTransport http = getTransport();
        final String url = http.url(path, params);
        CacheItem item;
        synchronized (cache) {
            item = cache.get(url);
        }
        if (item != null && SystemClock.elapsedRealtime() - item.time < cacheTime) {
            if (loader != null) loader.onLoad(item.body);
            return new dataClient(null);
        }
        return new dataClient(http.get(url, showError, stat(url, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                synchronized (cache) {
                    cache.put(url, new CacheItem(response, SystemClock.elapsedRealtime()));
                }
                if (loader != null) loader.onLoad(response);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        })));
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * GET of a full URL (not under the API address), e.g. screenshot timings.
     */
    public static dataClient load(String url, ResponseObject.LoaderAll loader) {
        return new dataClient(getTransport().get(url, true, stat(url, loader)));
    }

    /**
     * POST with a form-encoded body; null sends an empty form.
     */
    public static void post(String[] path, ResponseObject.LoaderAll loader, Map<String, String> params) {
        HTTPTransport http = getTransport();
        http.post(path, stat(http.url(path, null), loader), params == null ? new HashMap<>() : params);
    }

    /**
     * POST with the object as a JSON body.
     */
    public static void post(String[] path, ResponseObject.LoaderAll loader, Object data) {
        HTTPTransport http = getTransport();
        http.post(path, stat(http.url(path, null), loader), data, (Map<String, String>) null);
    }

    public static void post(String[] path, ResponseObject.LoaderAll loader, Object data, boolean showError) {
        HTTPTransport http = getTransport();
        http.post(path, stat(http.url(path, null), loader), data, (HashMap<String, String>) null, showError);
    }

    /**
     * POST of a JSON body to a full URL; timeout in seconds (0 keeps the client's).
     */
    public static void post(String url, ResponseObject.LoaderAll loader, Object data, boolean showError, int timeout) {
        getTransport().post(url, stat(url, loader), data, showError, timeout);
    }

    /**
     * PATCH with the object as JSON, nulls included.
     */
    public static void patch(String[] path, ResponseObject.LoaderAll loader, Object data) {
        HTTPTransport http = getTransport();
        http.patch(path, data, stat(http.url(path, null), loader));
    }

    public static void delete(String[] path, ResponseObject.LoaderAll loader) {
        HTTPTransport http = getTransport();
        http.delete(path, stat(http.url(path, null), loader));
    }
}
