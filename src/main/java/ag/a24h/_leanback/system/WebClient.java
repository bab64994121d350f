/*
 * Keeps link navigation inside the same WebView and reports each URL loaded to an optional
 * WebClientUrl listener.
 */
package ag.a24h._leanback.system;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClient extends WebViewClient {

    private static final String TAG = WebClient.class.getSimpleName();
    private WebClientUrl webClientUrl;

    public void setWebClientUrl(WebClientUrl webClientUrl) {
        this.webClientUrl = webClientUrl;
    }

    /**
     * Both overloads load the URL into this view themselves and return true, which tells WebView
     * the navigation is handled. The URL then goes to checkUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        view.loadUrl(url);

        Log.i(TAG, "load:"+url);
        checkUrl(url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);

        Log.i(TAG, "load:"+url);
        checkUrl(url);

        return true;
    }

    protected void checkUrl(String url) {
        if( webClientUrl != null )
            webClientUrl.checkUrl( url );
    }
}
