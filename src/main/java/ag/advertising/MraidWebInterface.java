package ag.advertising;

import ag.common.tools.GlobalVar;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The "android" JavaScript bridge of the MRAID ad page (assets/html/advertising.html). AdMraidFragment
 * loads the creative's markup itself (through XMLTransport, with the ad cookies) and hands it over
 * with setData; the page then takes it with getData(), renders it, and reports back through the
 * other calls, which become the same bus actions the video ad player sends.
 */
public class MraidWebInterface {
    private static final String TAG = MraidWebInterface.class.getSimpleName();

    protected final Context context;
    protected final String url;
    protected String data = "";
    protected boolean complete = false;

    public MraidWebInterface(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    /**
     * The creative's markup (HTML or the MRAID tag), as loaded from {@link #getUrl()}.
     */
    @JavascriptInterface
    public String getData() {
        return data;
    }

    /**
     * Where the creative came from, so the page can resolve relative addresses.
     */
    @JavascriptInterface
    public String getUrl() {
        return url;
    }

    /**
     * Size of the ad view in CSS pixels as "width,height" (the page is scaled to a 1280 wide
     * layout by AdMraidFragment).
     */
    @JavascriptInterface
    public String getSize() {
        return "1280,720";
    }

    /**
     * The creative's play time in seconds; the progress feeds the skip and time labels.
     */
    @JavascriptInterface
    public void progress(int seconds, int duration) {
        if (duration > 0)
            GlobalVar.GlobalVars().action("ad_duration", duration * 1000L);
        GlobalVar.GlobalVars().action("ad_progress", seconds * 1000L);
    }

    /**
     * The creative has finished (mraid.close() or its own end): the ad counts as watched.
     */
    @JavascriptInterface
    public void complete() {
        if (complete) return;
        complete = true;
        Log.i(TAG, "complete: " + url);
        GlobalVar.GlobalVars().action("ad_complete", 0);
    }

    /**
     * The creative could not be shown; the break goes on with the next ad.
     */
    @JavascriptInterface
    public void error(String message) {
        Log.i(TAG, "error: " + message + " url: " + url);
        if (complete) return;
        complete = true;
        GlobalVar.GlobalVars().action("ad_error", 0);
    }

    /**
     * mraid.open(url): a click on the creative. A TV has no browser to open it in, so the click is
     * only counted.
     */
    @JavascriptInterface
    public void open(String link) {
        Log.i(TAG, "open: " + link);
        GlobalVar.GlobalVars().action("ad_click_through", 0);
    }

    @JavascriptInterface
    public void log(String message) {
        Log.i(TAG, "page: " + message);
    }
}
