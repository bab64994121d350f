/*
 * Shows an MRAID ad inside a WebView instead of a native video player. onCreateView inflates the
 * layout, binds the shared controls, configures the WebView and then starts playMRAID. playMRAID
 * hides the payment and time controls and exposes an MraidWebInterface to page scripts under the
 * name "android". It then fetches the media URL through XMLTransport. On success the loaded data
 * is handed to the interface and the bundled advertising.html page is opened. On failure
 * "ad_error" is sent. Pause, resume and stop are no-ops, and skip requests are answered with a
 * zero position because the page reports none.
 */
package ag.advertising.player;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.billing.QuickPackets;
import ag.advertising.MraidWebInterface;
import ag.advertising.models.XMLVastModels;
import ag.advertising.utils.XMLTransport;
import ag.common.data.ResponseObject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdMraidFragment extends AdPlayerFragment {
    protected static final String TAG = AdMraidFragment.class.getSimpleName();
    private WebView webView;
    private MraidWebInterface mraidWeb;

    /**
     * The bundle keys are the ones AdPlayerFragment.onCreate reads back into mediaFile,
     * quickPackets and allowDisable.
     */
    public static AdMraidFragment newInstance(XMLVastModels.MediaFile url, QuickPackets[] packets, boolean allow_disable) {
        final AdMraidFragment fragment = new AdMraidFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_URL, url);
        args.putSerializable(ARG_PACKETS, packets);
        args.putBoolean(ARG_ALLOW_DISABLE, allow_disable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initWeb needs mMainView, and playMRAID needs both the webView from
        // initWeb and the mediaFile restored in onCreate.
        mMainView = inflater.inflate(R.layout.fragment_ad_mraid, container, false);
        init();
        initWeb();
        playMRAID();
        return mMainView;
    }

    @Override
    void play() {
        // Each call builds a new MraidWebInterface and injects it again under the same "android"
        // name, then reloads the page.
        playMRAID();
    }

    @Override
    void resume() {
    }

    @Override
    void pause() {
    }

    @Override
    void stop() {
    }

    private void initWeb() {
        webView = mMainView.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the "android" interface; content and file
        // URL access stay off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        // Lets media inside the page start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportZoom(true);

        webView.setBackgroundColor(getResources().getColor(R.color.activeColor));
        webView.setPadding(0,0,0,0);

        // See getScale: the page is scaled so a 1280px-wide layout fills the screen width.
        webView.setInitialScale( getScale() );
    }

    // Initial scale in percent relative to a 1280px wide layout
    private int getScale() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 1280;
        Display display = wm.getDefaultDisplay();
        Point x = new Point();
        display.getSize(x);
        int width = x.x;
        Log.i(TAG, "width:" + width);
        // E.g. width 1920 gives 1.5, so 150; width 1366 gives 106.71, truncated to 106.
        double d = (double)width/1280.0;
        return (int)(d*100);
    }

    @Override
    public void setAllowDisable(boolean allow_disable) {
        super.setAllowDisable(allow_disable);
        // Whatever the flag, the payment and time controls stay hidden for MRAID ads.
        disableControls();
    }

    // MRAID

    private void playMRAID() {
        disableControls();
        Uri htmlVideoUri = Uri.parse(mediaFile.getValue());

        mraidWeb = new MraidWebInterface(getContext(), htmlVideoUri.toString());
        // Must be registered before loadUrl in onLoad so the page can find "android" when it
        // starts.
        webView.addJavascriptInterface(mraidWeb, "android");
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Focus is requested 100 ms later on the current thread's looper, after the view has been
        // attached.
        new Handler().postDelayed(()->{webView.requestFocus();},100);

        XMLTransport.getInstance().api(htmlVideoUri.toString(), new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String path) {
                // Data is stored in the interface before the page loads, so it is in place when
                // the page starts.
                mraidWeb.setData(path);
                webView.loadUrl("file:///android_asset/html/advertising.html");

            }

            @Override
            public void onError(int status, Message data) {
                // Load failures are reported with data 0; nothing is retried.
                action("ad_error", 0);
            }
        });
        Log.i(TAG, "htmlVideoUri:" +htmlVideoUri.toString());
    }

    @Override
    protected void onEvent(String eventName, long data, Intent intent) {

        // The parent handles skip timing, stop, pause, resume and allow_disable; only the
        // skip-collection request is added here.
        super.onEvent(eventName, data, intent);

        switch (eventName) {
            case "ad_skip_coll_start":
                // Replies with position 0 since the web content exposes no playback position.
                action("ad_skip_coll", 0);
                break;
            default:

        }
    }
}
