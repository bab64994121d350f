/*
 * Performs HTTP GET requests for ad and tracking URLs and hands the decoded body to a
 * ResponseObject.LoaderAll callback; it also offers XML conversion through GsonXml or a DOM
 * Document. api downgrades https to http on older Android versions. Because client redirects are
 * off, it follows 301, 302 and 307 responses itself, recursing with a redirect count and copying
 * their Set-Cookie headers into the cookie store shared with AdFoxUnique. Each transport lazily
 * creates and keeps one AsyncHttpClient, and getInstance returns a shared transport. The last
 * successful body is also written to the static xml field.
 */
package ag.advertising.utils;

import ag.a24h.api.Message;
import ag.a24h.common.EventsActivity;
import ag.advertising.unique.AdFoxUnique;
import ag.common.data.ResponseObject;
import ag.common.tools.WinTools;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLTransport {
    private static final String TAG = XMLTransport.class.getSimpleName();
    /**
     * Shared instance created lazily by getInstance; other code may still create its own
     * transports.
     */
    private static XMLTransport transport = null;
    /**
     * Reassigned from AdFoxUnique on every api call, so all instances use the same persistent
     * cookies.
     */
    private static PersistentCookieStore cookieStore;
    private AsyncHttpClient client;
    private final GsonXml gsonXml;
    public GsonXml getGsonXml() {
        return gsonXml;
    }

    public static XMLTransport getInstance()
    {
        if(transport==null)transport=new XMLTransport();
        return transport;
    }

    public XMLTransport() {
        XmlParserCreator parserCreator = new XmlParserCreator() {
            @Override public XmlPullParser createParser() {
                try {
                    return XmlPullParserFactory.newInstance().newPullParser();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };

        // Keeps the root element, honours namespaces, reads repeated same-named elements as lists
        // and does not read arrays as primitive values.
        gsonXml = new GsonXmlBuilder()
                .setXmlParserCreator(parserCreator)
                .setSkipRoot(false)
                .setTreatNamespaces(true)
                .setSameNameLists(true)
                .setRootArrayPrimitive(false)
                .setPrimitiveArrays(false)
                .create();

    }
    private AsyncHttpClient getClient() {

        if (client == null) {
            // Built once per transport. Redirects are disabled so 3xx responses reach onFailure,
            // where api follows them itself and collects their cookies.
            client = new AsyncHttpClient(false, 80, 443);
            client.setUserAgent("AndroidTV");
            client.setEnableRedirects(false);
        }
        return client;
    }

    private static final int MAX_REDIRECTS = 10;

    public void api(String UrlData, final ResponseObject.LoaderAll aCallback) {
        // Starts a new request chain: not yet a redirect, with a redirect count of zero.
        api(UrlData, false, 0, aCallback);
    }
    public void api(String UrlData, boolean ssl, final int nRedirect, final ResponseObject.LoaderAll aCallback) {
        try {
            if (!UrlData.contains("http")) {
                UrlData = "http:" + UrlData;
            }
            final String url = UrlData;
            Log.i(TAG, "url:" + url);
            AsyncHttpClient client = getClient();
            cookieStore = AdFoxUnique.getCookieStore();
            if (url.contains("buzzoola.com")) {
                client.setEnableRedirects(false);
            }
            Log.i(TAG, "cookie:start");
            client.setCookieStore(cookieStore);


            // Start time is captured before the asynchronous call so the handlers can log the load
            // time.
            final long tmStart = new Date().getTime();
            client.setURLEncodingEnabled(true);
            Log.i(TAG, "isUrlEncodingEnabled:" + client.isUrlEncodingEnabled());


            String queryUrl = url;
            if (!url.contains("http")) {
                queryUrl = "http:" + url;
            }
            // Older devices fall back to plain http unless the call is already a redirect
            final String callUrl = !ssl && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH
                    ? queryUrl.replace("https://", "http://") : queryUrl;
            Log.i(TAG, "url: call: " + callUrl);
            {
                try {
                    // The handler runs asynchronously; from here on, results and errors reach the
                    // caller only through aCallback.
                    client.get(callUrl, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            final long tmEnd = new Date().getTime();
                            Log.i(TAG, "FINISH:" + callUrl + " status:" + statusCode + " loadTime:" + (tmEnd - tmStart));
                            String s = "";
                            try {
                                if (responseBody != null) {
                                    // Bodies are decoded as UTF-8 from KitKat on, and with the
                                    // platform default charset before it.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                        s = new String(responseBody, StandardCharsets.UTF_8);
                                    else
                                        s = new String(responseBody);
                                }
                                // Stores the latest successful body in the static field,
                                // overwriting the previous one from any transport instance.
                                xml = s;

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                // Running out of memory while building the string is reported as
                                // error 500 with an empty message, and onLoad is not called.
                                if (aCallback != null) {
                                    aCallback.onError(500, new Message(new Message.Error("")));
                                }
                                return;
                            } catch (NoSuchFieldError | NoSuchMethodError e) {
                                // Missing-member errors are only printed; onLoad then still runs
                                // with whatever string was built, possibly empty.
                                e.printStackTrace();
                            }
                            if(aCallback != null) {
                                aCallback.onLoad(s);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            final long tmEnd = new Date().getTime();
                            // The failure body is only logged and is not passed to the callback.
                            if (responseBody != null) {
                                String res;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                    res = new String(responseBody, StandardCharsets.UTF_8);
                                else
                                    res = new String(responseBody);
                                Log.i(TAG, "ERROR status:" + statusCode + " url: " + callUrl + " loadTime:" + res);
                            }
                            // Only these three codes are followed; any other status, including
                            // other 3xx codes, goes straight to onError.
                            if((statusCode == 307 || statusCode == 302 || statusCode == 301)) {
                                String lastURL = callUrl;
                                Uri purl = Uri.parse(lastURL);
                                // Every header of the redirect response is scanned; if several
                                // location headers appear, the last one wins.
                                for(Header header: headers)
                                switch(header.getName()) {
                                    // No break here: a lowercase location header is logged and
                                    // then falls through to the same handling as Location.
                                    case "location":
                                        Log.i(TAG, "old Ulr: " + callUrl);
                                    case "Location":
                                        {
                                            String loc = header.getValue();
                                            if(loc.contains("http:") || loc.contains("https:") || loc.contains("//") ) {
                                                    if (!loc.contains("http"))
                                                        loc = "http:" + loc;
                                                    lastURL = loc;
                                            } else {
                                                // Relative location: rebuild it on the current host
                                                if(!loc.contains(purl.getHost())) {
                                                    String scheme = "http";
                                                    if(purl.getScheme().length() > 0)
                                                        scheme = purl.getScheme();
                                                    lastURL = scheme + "://" + purl.getHost() + header.getValue();
                                                    Log.i(TAG, "redirect to: getHost: " + purl.getHost() + " Location:" + header.getValue() + " url:" + callUrl);
                                                }
                                            }
                                        }
                                        break;
                                    case "Set-Cookie":
                                    {
                                        // Each cookie from the redirect response is stored under
                                        // the current request's host, so later requests to that
                                        // host send it.
                                        List<HttpCookie> cookies = HttpCookie.parse(header.toString());
                                        for (HttpCookie cookie : cookies) {
                                            BasicClientCookie httpCook = new BasicClientCookie(cookie.getName(), cookie.getValue());
                                            httpCook.setDomain(purl.getHost());
                                            cookieStore.addCookie(httpCook);
                                        }
                                    }
                                }
                                // A chain of redirects is followed up to MAX_REDIRECTS; past that the
                                // redirect is reported as the error it answered with.
                                if(!callUrl.equals(lastURL) && nRedirect < MAX_REDIRECTS) {
                                    // Count example: the first call has nRedirect 0, so at most
                                    // ten further calls are made; a redirect answered to the call
                                    // with count 10 is reported through onError.
                                    Log.i(TAG, "redirect to:" + lastURL);
                                    // The follow-up passes ssl true so the target is not
                                    // downgraded again, and it reuses the same callback.
                                    api(lastURL, true, nRedirect + 1, aCallback);
                                    return;
                                }
                            }
                            // An empty Message is passed on failure, so callers receive only the
                            // status code.
                            Message data = new Message();
                            if (aCallback != null) {
                                aCallback.onError(statusCode, data);
                            }
                        }
                    });
                } catch (IllegalArgumentException|OutOfMemoryError e) {
                    // Errors thrown synchronously while starting the request land here; the log
                    // also shows how the client would encode the URL.
                    Log.i(TAG, "error url: " + callUrl
                            + " error: " + e.getMessage() + " encode: " + AsyncHttpClient.getUrlWithQueryString(true, callUrl, null));
                    // The current activity is cast to EventsActivity so it can release memory; a
                    // null activity is skipped.
                    EventsActivity activity = (EventsActivity) WinTools.getActivity();
                    if (activity != null)
                        activity.freeMemory();
                    if (aCallback != null) {
                        aCallback.onError(500, new Message(new Message.Error("")));
                    }
                    // For an IllegalArgumentException, errorColl is also called with the same URL.
                    if(e instanceof IllegalArgumentException)
                        errorColl(callUrl);
                }
            }
        } catch (OutOfMemoryError|ClassCircularityError|AbstractMethodError e) {
            // Errors from anywhere in setup are reported with code 0, distinct from the 500 used
            // for failures around the request call itself.
            EventsActivity activity = (EventsActivity) WinTools.getActivity();
            if (activity != null)
                activity.freeMemory();
            if (aCallback != null) {
                aCallback.onError(0, new Message(new Message.Error("")));
            }
            e.printStackTrace();
        }
    }
    /**
     * Body of the most recent successful response, written from the network callbacks.
     */
    public static String xml;
    /**
     * Builds a URL and opens a connection wrapped by Firebase Performance instrumentation, then
     * disconnects in finally; failures are only printed and logged, and nothing is returned.
     */
    private void errorColl(String sURL) {
        Log.d(TAG, "error url: fix: " + sURL);
            HttpURLConnection connection = null;
            try {
                URL url = new URL( sURL );
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                Log.d(TAG,"error url: Lichterkette1 pressed");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d(TAG,"error url:  URL Malformed");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,"error url: IO exception");
            } finally {
                if( connection != null ) connection.disconnect();
                Log.d(TAG,"error url: Disconnected");
            }
    }
    /**
     * Parses the given XML text into a DOM Document after encoding it as UTF-8 bytes. It returns
     * null if the builder cannot be created or the text cannot be parsed, and xml must not be
     * null.
     */
    public Document document(String xml) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations where the parser supports it
        try {
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // A parser without this feature only prints the error, and parsing goes on with
            // DOCTYPE allowed.
            e.printStackTrace();
        }
        DocumentBuilder dBuilder = null;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
        InputStream stream = null;
            // Both branches encode as UTF-8; the StandardCharsets constant is used only from
            // KitKat on.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            } else {
                stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            }
            return dBuilder.parse(stream);
        } catch (ParserConfigurationException|NoSuchFieldError e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
