/*
 * Builds API request URLs from path segments, an access token and query parameters, and sends them
 * either synchronously over HttpURLConnection or asynchronously through an AsyncHttpClient created
 * once per instance. Every asynchronous verb (get, post, patch, delete) hands its result to
 * callBack, which decodes the body as UTF-8 and passes it to a ResponseObject.LoaderAll, or on
 * failure parses a Message error and reports the status code. The token and the Accept-Language
 * value are static and shared by all instances; the base address, timeout and client belong to
 * each instance. The Accept-Language header is added only when an instance's client is first
 * built, so the language has to be resolved by url() or setAcceptLanguage before that instance's
 * first request.
 */
package ag.common.data;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.Message;
import ag.a24h.common.MessageFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.PropertyWrapper;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.ssl.SSLInitializationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HTTPTransport
{
    /**
     * Cached unauthenticated token. getToken fills it from the "token" preference, but url() reads
     * the field directly, so until getToken or setToken runs, no token is appended for signed-out
     * requests.
     */
    protected static String token;
    /**
     * Null means not yet resolved; url() then tries to resolve it from resources on every call
     * until a value is found.
     */
    protected static String acceptLanguage;

    /**
     * Base address; url() loads R.string.apiUrl when it is null. Segments are appended right after
     * it with no separator, so api "B/" with params {"users","5"} gives "B/users/5".
     */
    private String api;

    public void setApi(String api) {
        this.api = api;
    }
    public String getApi(){
        return api;
    }

    /**
     * Any authenticated Auth session counts as having a token. Otherwise the stored preference is
     * consulted only when there is no current activity; with an activity present the result is
     * false even if a token is stored.
     */
    public static boolean tokenExist(){
        if( !Auth.isAuth() ) {
            if (WinTools.getActivity() == null )
                return !GlobalVar.GlobalVars().getPrefStr("token").equals("");
            else
                return false;
        }
        return true;
    }
    public static String getToken() {
        // Loaded from preferences only while null, so later preference changes are not seen unless
        // setToken replaces or clears the cache.
        if( token == null){
            token = GlobalVar.GlobalVars().getPrefStr("token");
        }
        return token;
    }
    /**
     * Setting null makes the next getToken reload from preferences, and until then url() appends
     * no token for signed-out requests.
     */
    public static void setToken(String newToken) {
        token = newToken;
    }

    /**
     * Trace: not authenticated, token "t", params {"channels","1"}, queryParams {"limit":"10"}
     * gives api + "channels/1?access_token=t&limit=10". Neither keys nor values are URL-encoded,
     * and the asynchronous client also has encoding turned off.
     */
    public String url(String[] params , Map<String, String> queryParams )
    {
        // переопределяем язык в зависимсти от принадлежности канала (VOD)
        if ( acceptLanguage == null) {
            try {
                // The resource string wins; otherwise the three flags are checked in order, so bg
                // overrides ro, which overrides en. With none set, acceptLanguage stays null.
                if (!WinTools.getContext().getResources().getString(R.string.acceptLanguage).isEmpty())
                    acceptLanguage = WinTools.getContext().getResources().getString(R.string.acceptLanguage);
                else {
                    if (WinTools.getContext().getResources().getBoolean(R.bool.use_eng_vod))
                    acceptLanguage = "en";
                    if (WinTools.getContext().getResources().getBoolean(R.bool.use_ro_vod))
                        acceptLanguage = "ro";
                    if (WinTools.getContext().getResources().getBoolean(R.bool.use_bg_vod))
                        acceptLanguage = "bg";
                }

            } catch ( Resources.NotFoundException e) {
                // A missing resource leaves acceptLanguage null, so the lookup is retried on the
                // next call.
                e.printStackTrace();
            }
        }

        if( api == null) {
            api = WinTools.getContext().getResources().getString(R.string.apiUrl);
        }

        StringBuilder builder = new StringBuilder ( api);
        for( int i = 0; i < params.length; i ++) {
            builder.append( params[i]);
            if ( i < params.length - 1)
                builder.append( "/");
        }

        if( Auth.isAuth()){
            // A caller passes access_token=public to send an authenticated-session request without
            // the session token.
            if ( queryParams == null || ! "public".equals( queryParams.get("access_token"))) {
                builder.append("?access_token=");
                builder.append( Auth.getCurrentToken().access_token );
            }
        }else{
            // The static field is read rather than getToken(), so a stored token is used only
            // after it has been loaded or set.
            if ( token != null && !token.isEmpty()) {
                builder.append("?access_token=");
                builder.append( token);
            }
        }

        if ( queryParams != null){
            for( Map.Entry<String, String> entry : queryParams.entrySet()){
                // The "public" marker is never emitted; every other entry is appended in the map's
                // iteration order.
                if ( entry.getKey().equals("access_token") && entry.getValue().equals("public") )
                    continue;

                String separator = "?";
                // The first parameter gets "?" only when no token was appended before it, e.g.
                // "x?limit=10" versus "x?access_token=t&limit=10".
                if ( builder.indexOf("?") != -1)
                    separator = "&";

                builder.append(separator);
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    private static final String TAG = "HTTPTransport";

    // hides the access token in URLs written to the log
    private static String logUrl(String url)
    {
        return url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***");
    }

    /**
     * Blocking GET that joins the response lines with no newline between them. HttpURLConnection
     * throws IOException from getInputStream for error statuses, and every caught failure returns
     * whatever was read so far, often "", so the return value cannot tell an error from an empty
     * body.
     */
    String apiSync( String[] params , Map<String, String> queryParams)
    {
        String url = url( params,queryParams);
        Log.i(TAG, "apiSync:" + logUrl(url));
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            urlConnection.connect();
            InputStream in = urlConnection.getInputStream();
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null)
                stringBuilder.append(line);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch( OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Both resources are null-checked because the failure can happen before either exists.
            if ( reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if ( urlConnection != null)
                urlConnection.disconnect();
        }
        return stringBuilder.toString();
    }

    /**
     * Handle returned by get() so a caller can read the final URL or cancel. client and handle are
     * null when sending threw before a request was issued.
     */
    public static class client
    {
        final AsyncHttpClient client;
        private final String url;
        private final RequestHandle handle;
        public String getUrl() {
            return url;
        }

        client(AsyncHttpClient client, String url, RequestHandle handle )
        {
            this.client = client;
            this.url = url;
            this.handle = handle;
        }

        public void cancel(){
            // Cancels this request only; none is there when get() failed before sending it.
            if ( handle != null)
                handle.cancel( true);
        }
    }

    /**
     * Builds the URL, then delegates to get(); showMessage controls logging and the network-error
     * action in callBack.
     */
    public client api(String[] params , boolean showMessage , ResponseObject.LoaderAll loader , Map<String, String> queryParams)
    {
        return get( url( params,queryParams),showMessage,loader);
    }

    /**
     * Milliseconds. It is used only after setTimeOut, and only when the client is built, so
     * calling setTimeOut after this instance's first request does not change the existing client.
     */
    private int timeOut =  5000;
    private boolean timeOutSet = false;
    public void setTimeOut( int t)
    {
        timeOut = t;
        timeOutSet = true;
    }
    
    /**
     * Built lazily by getClient and reused for every request on this instance except patchFile.
     */
    private AsyncHttpClient client;
    private void setAcceptLanguage( AsyncHttpClient client )
    {
        // An empty or null language sends no header, leaving the server default.
        if ( acceptLanguage != null && acceptLanguage.isEmpty() == false ) {
            client.addHeader("Accept-language", acceptLanguage );
        }
    }

    private AsyncHttpClient getClient()
    {
        if ( client == null) {
            // Uses standard ports 80 and 443.
            client = new AsyncHttpClient(false, 80, 443);
            try {
                ConnectivityManager cm = (ConnectivityManager) WinTools.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // getDefaultProxy exists only from API 23. The system proxy is copied once here,
                // so later proxy changes are not picked up by this client.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ProxyInfo proxyInfo = cm.getDefaultProxy();
                    if( proxyInfo != null){
                        Log.i( TAG, "proxy host:" + proxyInfo.getHost() + ":" + proxyInfo.getPort() );
                        client.setProxy(proxyInfo.getHost(), proxyInfo.getPort() );
                    }
                }
            } catch (SecurityException e) {
                // Without permission to query connectivity, the client is built with no proxy.
                e.printStackTrace();
            }

            client.setLoggingEnabled( false);

            try {
                // If the wrapper class is unavailable, the library's default user agent stays in
                // place.
                client.setUserAgent(PropertyWrapper.getUserAgent());
            }catch ( NoClassDefFoundError e) {
                e.printStackTrace();
            }

            setAcceptLanguage( client);

            // The resource timeout is applied first and then replaced by setTimeOut's value if one
            // was given, e.g. setTimeOut(10000) leaves 10000 ms.
            client.setTimeout(WinTools.getContext().getResources().getInteger(R.integer.timeout));
            if ( timeOutSet)
                client.setTimeout(timeOut);
            // URLs are sent exactly as url() joined them, so parameter values must already be
            // encoded.
            client.setURLEncodingEnabled(false);
        }
        return client;
    }

    /**
     * When sending throws, loader.onError(-2, null) is called and a handle with a null
     * RequestHandle is still returned. null is returned only when an OutOfMemoryError escapes the
     * inner block, after the activity is asked to free memory.
     */
    public client get( String url , boolean showError , final ResponseObject.LoaderAll loader )
    {
        try
        {
            if ( showError)
                Log.i(TAG, "url:" + logUrl(url));

            AsyncHttpClient client_ = null;
            RequestHandle handle = null;
            try {
                client_ = getClient();
                client_.setURLEncodingEnabled( false );
                handle = client_.get( url, callBack("get", url, showError, loader));
            } catch( OutOfMemoryError | IllegalArgumentException | NoSuchMethodError | NoClassDefFoundError | AbstractMethodError |
                    SSLInitializationException | AssertionError error
            ){
                if ( loader != null) {
                    // -2 marks a local failure to send, distinct from HTTP statuses and from the
                    // -1 used by post and by response decoding failures.
                    loader.onError(-2, null);
                }
            }catch( RuntimeException e){
                if ( loader != null) {
                    loader.onError(-2, null);
                }
            }

            return new client( client_, url, handle);

        }catch( OutOfMemoryError e)
        {
            e.printStackTrace();

            if ( WinTools.getActivity() != null )
                WinTools.getActivity().freeMemory();
        }

        return null;
    }

    /**
     * No query parameters, so the token is always appended when one is available; errors are
     * always shown.
     */
    public  void delete( String[] params , final ResponseObject.LoaderAll loader )
    {
        delete( url( params,null), loader );
    }

    private void delete( String url , final ResponseObject.LoaderAll loader )
    {
        Log.i( TAG, "(delete)url:" + logUrl(url) );
        getClient().delete( url , callBack("delete", url, true, loader) );
    }

    /**
     * Form post: queryParams become the request body, not URL parameters, and the URL is built
     * with no map, so the "public" marker has no effect here. Failures while building or sending
     * are reported as -1 with the exception message.
     */
    void post( String[] params , final ResponseObject.LoaderAll loader , Map<String, String> queryParams)
    {
        try {
            post(url(params, null), new RequestParams(queryParams), loader);
        }catch ( OutOfMemoryError error){
            error.printStackTrace();
            if ( loader != null)
                loader.onError(-1, new Message( new ag.a24h.api.Message.Error( error.getMessage())));
        }catch ( RuntimeException error){
            if ( loader != null)
                loader.onError(-1, new Message( new ag.a24h.api.Message.Error( error.getMessage())));
        }
    }

	/**
	 * JSON post with the query map in the URL, errors shown, and timeout 0, which keeps the
	 * client's current timeout.
	 */
	void post( String[] params , final ResponseObject.LoaderAll loader , Object data, Map<String, String> querytParams)
    {
        final String url = url( params,querytParams);
        try {
            post( url, data, loader, true, 0);
        }catch( UnsupportedEncodingException | OutOfMemoryError error)
        {
            error.printStackTrace();
            if ( loader != null)
                loader.onError(-1, new Message( new ag.a24h.api.Message.Error( error.getMessage())));
        }
    }

    /**
     * Same as the previous overload with the caller choosing showError; an encoding failure is
     * only printed and the loader is not notified.
     */
    void post(String[] params , final ResponseObject.LoaderAll loader, Object data, HashMap<String, String> querytParams, boolean showError)
    {
        final String url = url( params,querytParams);
        try {
            post( url, data, loader, showError, 0);
        }catch( UnsupportedEncodingException error)
        {
            error.printStackTrace();
        }
    }

    /**
     * Takes a ready URL and a timeout in seconds.
     */
    void post(String url, ResponseObject.LoaderAll loader, Object data, boolean showError, int timeout)
    {
        try {
            post(url, data, loader, showError, timeout);
        } catch( UnsupportedEncodingException error)
        {
            error.printStackTrace();
        }
    }

    /**
     * A positive timeout is in seconds, e.g. 30 becomes 30000 ms. It is set on this instance's
     * shared client, so it stays in effect for every later request on the instance. Plain Gson
     * omits null fields from the body.
     */
    private void post( String url , Object data , final ResponseObject.LoaderAll loader, boolean showError, int timeout) throws UnsupportedEncodingException {
        AsyncHttpClient client = getClient();
        if ( timeout > 0)
            client.setTimeout(timeout * 1000);
        Gson gson = new Gson();
        HttpEntity entity = new StringEntity( gson.toJson( data ), StandardCharsets.UTF_8); // JSON is UTF-8 (names are Cyrillic)
        Log.i( TAG, "post:" + logUrl(url) + " entry:" + gson.toJson( data ) + "  len:" + entity.getContentLength());
        client.post( WinTools.CurrentActivity() , url , entity, "application/json", callBack("post", url, showError, loader) );
    }

    public void patch( String[] params , Object data , final ResponseObject.LoaderAll loader )
    {
        String url = url( params,null);

        try {
            patchInner(url, data, loader);
        } catch( UnsupportedEncodingException error)
        {
            error.printStackTrace();
        }
    }

    public void patchFile( String[] params , RequestParams data , final ResponseObject.LoaderAll loader )
    {
        final String url = url( params,null);
        patchFileInner( url, data, loader );
    }

    private void patchFileInner(String url,RequestParams data , final ResponseObject.LoaderAll loader )
    {

        // A fresh client, not getClient(), so the proxy, user agent, Accept-Language header and
        // custom timeout are not applied to this upload.
        AsyncHttpClient client = new AsyncHttpClient();
        client.patch(WinTools.CurrentActivity(), url , data, callBack("patch", url, true, loader) );
    }

    private void patchInner(String url , Object data , final ResponseObject.LoaderAll loader )
            throws UnsupportedEncodingException
    {
        try {
            AsyncHttpClient client = getClient();
            // serializeNulls sends null fields as JSON null, so a patch can clear a field, unlike
            // the JSON post, which leaves them out.
            Gson gson = new GsonBuilder().serializeNulls().create();
            StringEntity entity = new StringEntity(gson.toJson(data), StandardCharsets.UTF_8);
            Log.i(TAG, "url: (patch):" + logUrl(url) + "json:" + gson.toJson(data));
            client.patch(WinTools.CurrentActivity(), url, entity, "application/json", callBack("patch", url, true, loader));
        } catch( OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Only clients built after this call get the new header, because the header is added once in
     * getClient. Any non-null value, even "", also stops url() from resolving the language from
     * resources.
     */
    public static void setAcceptLanguage(String language)
    {
        Log.i( TAG, "setAcceptLanguage: " + language);
        acceptLanguage = language;
    }

    private void post(String url, RequestParams data, final ResponseObject.LoaderAll loader )
    {
        AsyncHttpClient client = getClient();

        Log.i( TAG, "url: (post):" + logUrl(url) + " entry:" + data  + " UA:" + acceptLanguage);
        // Declares the form body as UTF-8.
        data.setContentEncoding("UTF-8");
        client.post( url , data, callBack("post", url, true, loader) );
    }

    /**
     * Sends a RequestParams patch on the shared client, with queryParams in the URL; an
     * OutOfMemoryError is printed and the loader is not told.
     */
    public void patch( String[] params , RequestParams data , final ResponseObject.LoaderAll loader , Map<String, String> queryParams)
    {
        try {
            String url = url( params, queryParams);
            Log.i( TAG, "(patch)url:" + logUrl(url) + " data:" + data.toString() );
            getClient().patch(url, data, callBack("patch", url, true, loader) );
        }catch ( OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    private AsyncHttpResponseHandler callBack(final String method, final String url, final boolean showError , final ResponseObject.LoaderAll loader )
    {
        // Captured when the handler is created, just before sending, so loadTime covers submission
        // to completion.
        final long tmStart = new Date().getTime();

        return new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                long tmFinish= new Date().getTime();
                Log.i( TAG, "FINISH:" + logUrl(url) + " status:" + statusCode + " loadTime:" + (tmFinish - tmStart));
                String message;
                try {
                    // StandardCharsets is available only from API 19; older devices decode with
                    // the default charset.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        message = new String( response, StandardCharsets.UTF_8 );
                    } else {
                        message = new String( response );
                    }
                } catch ( OutOfMemoryError | NoClassDefFoundError | UnsupportedOperationException | NullPointerException e ){
                    Log.i( TAG, "CRASH:" + logUrl(url) + " status:" + statusCode + " loadTime:" + (tmFinish - tmStart));
                    if ( WinTools.getActivity() != null)
                        WinTools.getActivity().freeMemory();
                    if ( loader != null)
                        loader.onError( -1, null );
                    e.printStackTrace();
                    return;
                }
                try {
                    // A success clears the API error indicator if one is shown; any failure of
                    // this UI step is swallowed so the loader still gets onLoad.
                    if (MessageFragment.isErrorApi())
                        GlobalVar.GlobalVars().hideError( 2);
                } catch( NoSuchMethodError | NullPointerException |
                        ExceptionInInitializerError | VerifyError e) {
                    e.printStackTrace();
                } catch ( RuntimeException r) {
                    r.printStackTrace();
                }

                if( loader != null) {
                    loader.onLoad(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e)
            {
                if ( showError)
                    Log.i(TAG, "ERROR:" + logUrl(url) + " method: " + method + " status:" + statusCode +
                                    " error description:" + (( e == null) ? "" : e.getMessage()));

                // A patch with status 0 (no HTTP response) does not raise the networkError action;
                // other failures do when showError is set.
                if ( method.equals("patch") && statusCode == 0){
                    Log.i( TAG, "patch error");
                }else {
                    if ( showError)
                        GlobalVar.GlobalVars().action("networkError", 0);
                }

                Message res = null;
                try {
                    Gson gson = new Gson();
                    if ( response != null ) {
                        String err;
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            err = new String( response, StandardCharsets.UTF_8 );
                        } else {
                            err = new String( response );
                        }

                        Log.i(TAG, "ERROR: " + err);

                        // A 504 body is logged but not parsed, so res stays null.
                        if ( statusCode == 504){
                            Log.i(TAG, "skip show error");
                        } else {
                            try {
                                // An empty body makes fromJson return null, and the resulting
                                // NullPointerException falls to the RuntimeException branch, so it
                                // gets the same generic message with the status code, e.g. 500.
                                res = gson.fromJson(err, Message.class);
                                if (res.getMessage().equals("")) {
                                    res = new Message(new ag.a24h.api.Message.Error(WinTools.getContext().getResources().getString( R.string.message_error_network, statusCode) ));
                                }
                            } catch ( IllegalStateException | UnsupportedOperationException | JsonSyntaxException je)
                            {
                                    Log.d( TAG,"url: " + logUrl(url));
                                    Log.d( TAG, err);
                                    res = new Message(new ag.a24h.api.Message.Error(WinTools.getContext().getResources().getString( R.string.message_error_network, statusCode) ));
                                    je.printStackTrace();
                            } catch ( RuntimeException r)
                            {
                                r.printStackTrace();
                                res = new Message(new ag.a24h.api.Message.Error(WinTools.getContext().getResources().getString( R.string.message_error_network, statusCode) ));
                            }
                        }
                    }
                } catch (JsonSyntaxException | NoClassDefFoundError | NoSuchMethodError | NoSuchFieldError | IllegalStateException je) {
                    if ( showError)
                        je.printStackTrace();
                }

                // Индикация
                if ( statusCode == 0) {
                    if ( res == null) {
                        res = new Message();
                        if ( WinTools.getActivity() != null )
                            res.error = new ag.a24h.api.Message.Error( WinTools.getContext().getResources().getString( R.string.error_network));
                    }

                    String error = "";
                    if ( WinTools.getActivity() != null )
                        error = WinTools.getContext().getResources().getString( R.string.error_network);
                    if( e != null) {
                        error += "\n" + e.getMessage();
                    }
                    // маскировка адреса
                    if ( api != null ) {
                        String api_ = Uri.parse(api).getHost();
                        if ( api_ != null )
                            error.replace(api_, "{api}");
                    }
                    if ( method.equals("patch"))
                        Log.i( TAG, "patch error");
                }

                // res may be null, e.g. for a 504, for a non-zero status with no body, or when an
                // outer catch fires; loaders must allow that.
                if ( loader != null) {
                    loader.onError(statusCode, res );
                }

            }

        };
    }

}
