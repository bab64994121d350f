/*
 * Downloads an HLS playlist asynchronously and turns it into a list of TimePoint entries, one per
 * media segment, with start offsets accumulated in milliseconds. The constructor starts the
 * download at once, and parse runs from the success callback. When a master playlist lists a 360p
 * variant, parse points sourceUrl at that variant and loads again, so the list is filled later
 * from the variant playlist. getUrlList returns the live list, which is empty until a parse
 * completes and is cleared at the start of each parse.
 */
package ag.hls;

import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

public class HLSParser {
    protected static final String TAG = "HLSManager";
    protected ArrayList<TimePoint> urlList = new ArrayList<TimePoint>();
    /**
     * Replaced by parse with the URL of the 360p variant, so the next loadData fetches that
     * variant.
     */
    protected String sourceUrl;
    protected String baseUrl;

    public HLSParser(String url){
        sourceUrl = url;
        Log.i(TAG, "source url:" + url);
        loadData();
    }

    protected void loadData() {
        try {
            Log.i(TAG, "url:" + sourceUrl);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setEnableRedirects(true);
            final Date tmStart = new Date();
            // Encoding is turned on here because playlist URLs can hold characters that must be
            // escaped.
            client.setURLEncodingEnabled(true);
            try {
                client.get(sourceUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        Date tmEnd = new Date();
                        long loadTime = tmEnd.getTime() - tmStart.getTime();
                        Log.i(TAG, "FINISH:" + sourceUrl + " status:" + statusCode + " loadTime:" + loadTime);
                        // Stays empty when the body is null or decoding fails; parse then clears
                        // the list and finds no lines that match.
                        String sData = "";
                        if (binaryData != null) {
                            try {
                                // Older API levels decode with the platform's default charset.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    sData = new String(binaryData, StandardCharsets.UTF_8);
                                } else {
                                    sData = new String(binaryData);
                                }
                            }catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                            } catch (NoSuchFieldError | NoSuchMethodError e) {
                                e.printStackTrace();
                            }
                        }
                        parse(sData);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        Date tmEnd = new Date();
                        long loadTime = tmEnd.getTime() - tmStart.getTime();
                        Log.i(TAG, "ERROR:" + sourceUrl + " status:" + statusCode + " loadTime:" + loadTime);
                    }
                });
            } catch (IllegalArgumentException|OutOfMemoryError e) {
                // Logs the URL as the library would encode it, to show why it was rejected.
                Log.i(TAG,"error url: "+sourceUrl+" error: "+e.getMessage()+
                        " encode: "+AsyncHttpClient.getUrlWithQueryString(true,sourceUrl,null));
            }
        }catch (OutOfMemoryError|ClassCircularityError|AbstractMethodError e){
            e.printStackTrace();
        }
    }

    public ArrayList<TimePoint> getUrlList(){
        return urlList;
    }

    protected void parse(String sData){
        String[] result = sData.split("\\r?\\n");

        urlList.clear();
        baseUrl = sourceUrl;
        int lastIndex = baseUrl.lastIndexOf("/");
        baseUrl = baseUrl.substring(0, lastIndex);
        Log.i(TAG, "BaseUrl: "+baseUrl);
        long startPos = 0;
        int lineno = 0;
        // lineno is 1-based, so result[lineno] is the line after the current one; the lineno <
        // result.length checks make sure that line exists.
        for (String line:result){
            lineno++;
            Log.i(TAG, "line:"+lineno+" data: "+line);

            if (line.contains("#EXT-X-STREAM-INF") && line.contains("360p") && lineno < result.length)
            {
                // The next line holds the URL of the 360p variant playlist
                sourceUrl = result[lineno];
                if (!sourceUrl.contains("://"))
                    sourceUrl = baseUrl + "/" + sourceUrl;
                Log.i(TAG, "start parse:" + line+" url:"+sourceUrl);
                loadData();
                // Stops parsing the master playlist, which leaves the list empty until the variant
                // loads.
                break;
            }

            if (line.contains("#EXTINF:") && lineno < result.length) {
                float f;
                try {
                    // "#EXTINF:9.6," gives 9.6, and so 9600 ms. A title after the comma, as in
                    // "9.6,intro", makes parsing fail, and the segment is skipped.
                    f = Float.parseFloat(line.replace("#EXTINF:", "").replace(",", "").trim());
                } catch (NumberFormatException e) {
                    Log.i(TAG, "line:" + lineno + " bad duration: " + line);
                    continue;
                }
                urlList.add(new TimePoint(result[lineno].contains("://") ? result[lineno] : baseUrl+"/"+result[lineno],startPos, Math.round(f*1000)));
                // Offsets add up the rounded durations: segments of 9.6 and 10.0 seconds start at
                // 0 and 9600, and the next one starts at 19600.
                startPos += Math.round(f*1000);
            }
        }

        return;
    }
}
