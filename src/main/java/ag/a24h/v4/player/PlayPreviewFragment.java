/*
 * Downloads and shows a still preview image for a seek position in the current stream, over HTTP.
 * Seek events are merged through a main-thread Handler into imageLoad. That method keeps at most
 * one request in flight and remembers only the latest time asked for while a request is busy. Each
 * completed or failed load raises "previewTime", then starts the remembered time if there is one.
 * onEvent also sizes the image for the channel's aspect ratio and hides or shows the view.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.platform.Configuration;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.wrapper.PropertyWrapper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

public class PlayPreviewFragment extends Base24hFragment {
    private static final String TAG = "PlayPreviewFragment";
    private ImageView mImage;

    /**
     * Removing pending callbacks before posting makes a burst of seekChanged events load only the
     * most recent nLastUpdate.
     */
    private final Handler mSeekHandler = new Handler();
    private long nLastUpdate = 0;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * isLoad marks a request in flight, nextTime is the latest time deferred while busy (0 for
     * none), and nShowTime is the time of the last finished load.
     */
    private boolean isLoad = false;
    private long nextTime = 0;
    private RequestHandle requestHandle;
    private long nShowTime = 0;

    private final Runnable mSeekRunnable = () -> imageLoad(nLastUpdate);

    @Override
    public void onResume() {
        super.onResume();


        if (Stream.current != null) {
            // Times are in seconds: this asks for the frame from 30 seconds before now after
            // raising "pause".
            long nTime = System.currentTimeMillis() / 1_000 - 30;
            action("pause", 0);
            imageLoad(nTime);
        }
    }

    private long startTime = 0;
    private long currentLoad = 0;
    private void imageLoad(long nTime) {
        if ( nTime == 0 ) return;
        if (Stream.current == null) return;
        if (Stream.current.img == null) return;
        if (Channel.current == null) return;

        if (Channel.current.NotAvailableReal(nTime)) return;

        Log.i(TAG, "Preview url: nTime"+ nTime + " view:" + TimeFunc.timeShort().format(nTime * 1_000));
        // While a request is under 500 ms old, the new time just replaces nextTime. After that,
        // the running request is cancelled and this time loads at once.
        if (isLoad) {
            if (System.currentTimeMillis() - startTime < 500){
                nextTime = nTime;
                return;
            }
            Log.i(TAG, "previewTime: skip");
            action("previewTime", currentLoad);
            requestHandle.cancel(true);
        }
        nextTime =  0;
        isLoad = true;

        // During a blackout at nTime the configured screenshot URL is used. Otherwise the URL is
        // the stream's image prefix plus the seconds value and ".jpg".
        String sImgUrl = BlackOut.isBlackOutNow(nTime) ? Configuration.getCatchupBlackoutMattressScreenshotUrl() : Stream.current.img + nTime + ".jpg";

        Log.i(TAG, "BlackOut url:" + BlackOut.isBlackOutNow(nTime) );
        Log.i(TAG, "Preview url:" + sImgUrl);
        Log.i(TAG, "showImage:" + TimeFunc.fullDate().format(nTime * 1_000) + ".jpg");
        Log.i(TAG, "previewTime: start");

        // Each request gets about a one-second budget, so a slow frame soon frees the loader for
        // the next seek.
        client.setTimeout(1_001) ;
        client.setResponseTimeout(1_001);
        client.setConnectTimeout(1_001);
        startTime = System.currentTimeMillis();
        // With no URL no request is made, so "previewTime" is reported at once and the loader is
        // freed.
        if (sImgUrl == null){
            action("previewTime", nTime);
            Log.i(TAG, "previewTime:" +  nTime + " OK");
            isLoad = false;
        }
        else
            requestHandle = client.get(getContext(), sImgUrl, null, "image/jpeg",  new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                Log.i(TAG, "showImage: ok"+  nTime + ".jpg");

                try {
                    Log.i(TAG, "Preview url: seekChanged:" + nTime + " view:" + TimeFunc.timeShort().format(nTime * 1_000));
                    // A decode that runs out of memory is logged and leaves the previous image on
                    // screen, but the bookkeeping below still runs.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                    mImage.setImageBitmap(bitmap);
                } catch (OutOfMemoryError err) {
                    Log.i(TAG, "Preview url: error" + sImgUrl + " " + err.getMessage());
                }
                // Clearing isLoad before the nextTime check lets the chained imageLoad start at
                // once instead of being deferred again.
                nShowTime  = nTime;
                action("previewTime", nTime);
                Log.i(TAG, "previewTime:" +  nTime + " OK");
                isLoad = false;
                Log.i(TAG, "Preview url:" + sImgUrl + " OK");
                if (nextTime != 0)
                    imageLoad(nextTime);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                 // Failure keeps the same order as success: it records the time, frees the loader,
                 // reports "previewTime" and then chains any deferred time.
                 nShowTime  = nTime;
                isLoad = false;
                Log.i(TAG, "showImage: err " + nTime + ".jpg");
                action("previewTime", nTime);
                long nErrorTime = System.currentTimeMillis() - startTime;
                Log.i(TAG, "previewTime:" +  nTime + " error: " + statusCode + " url: " + sImgUrl+ " errorTime: " + nErrorTime + " ErrorTime: " + TimeFunc.timeShort().format(nTime * 1_000) );
                Log.i(TAG, "Preview url:" + sImgUrl + " error: " +  statusCode);
                if (nextTime != 0)
                    imageLoad(nextTime);
            }

        });



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_play_preview, container, false);
        init();
        mImage = mMainView.findViewById(R.id.preview);
        client.setTimeout(1_000);
        client.setUserAgent(PropertyWrapper.getUserAgent());
        return mMainView;
    }

    @Override
    protected void onEvent(String action, long value, Intent data) {
        super.onEvent(action, value, data);
        switch (action) {
            case "channel":
                Channel _current = DataMain.instance().get((int) value);
                if (_current == null) return;

                int display = GlobalVar.GlobalVars().getPrefInt("display_format");
                // Display format 1 stretches only 16:9 channels and channels with no ratio, and
                // fits other ratios inside the view. Every other format stretches.
                if (display == 1) {
                        if (_current.ar == null || _current.ar.equals("16:9"))
                            mImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        else
                            mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                else
                    mImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mImage.setPadding(0, 0, 0, 0);

                // Channels not marked 4:3 use the full scaled 1280 width. 4:3 channels get 980 for
                // formats 1 and 4, or 1280 otherwise. Format 2 adds negative vertical padding of
                // 110 scaled units to crop top and bottom.
                if ((_current.ar == null) || !_current.ar.equals("4:3"))
                    mImage.getLayoutParams().width =  GlobalVar.scaleVal(1280);
                else {
                    if (display == 1 || display == 4)
                        mImage.getLayoutParams().width = GlobalVar.scaleVal(980);
                    else {
                        mImage.getLayoutParams().width = GlobalVar.scaleVal(1280);
                        if (display == 2)
                            mImage.setPadding(0, -GlobalVar.scaleVal(110), 0,-GlobalVar.scaleVal(110));
                    }
                }
                mImage.getLayoutParams().height =  GlobalVar.scaleVal(720);
            break;
            // Hiding clears the image and isLoad. A request still in flight is not cancelled here,
            // and its callback still runs when it finishes.
            case "hideViewControls":
                mMainView.setVisibility(View.GONE);
                mImage.setImageDrawable(null);
                isLoad = false;
                break;
            case "endSeek":
            case "hidePreview":
                Log.i(TAG, "hidePreview");
                mMainView.setVisibility(View.GONE);
                mImage.setImageDrawable(null);
                isLoad = false;
                break;
            case "seekChanged":
                nLastUpdate = value;
                Log.i(TAG, "Preview url: seekChanged: " + value + " value: " + TimeFunc.timeShort().format(value * 1_000));
                // Posting with zero delay defers the load to the next message-loop turn, so later
                // seekChanged events handled before then replace the pending one.
                mSeekHandler.removeCallbacks(mSeekRunnable);
                mSeekHandler.postDelayed(mSeekRunnable, 0);
            break;
            case "playUrl":
                isLoad = false;
                break;
            case "seekFocus":
                // A nonzero value makes the preview visible, and zero leaves the visibility as it
                // is.
                if (value != 0) {
                    mMainView.setVisibility(View.VISIBLE);
                }
                break;
            case "guideUpdate":
                break;
        }
    }
}
