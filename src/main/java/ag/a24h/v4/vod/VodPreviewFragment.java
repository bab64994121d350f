/*
 * Shows a thumbnail of the seek target while the user scrubs through a video. "seekChanged" events
 * store the target in nLastUpdate and post mSeekRunnable, which calls imageLoad. imageLoad builds
 * the image URL from the shared VodPlayerFragment.stream, either its img prefix plus a time or its
 * DRM thumbUrl template, and fetches it with one AsyncHttpClient, keeping at most one request in
 * flight. Other events track seek focus and seek state, set margins for the video's aspect ratio,
 * and hide the view after a delay or once playback passes the seek target. onDestroy cancels the
 * request and clears all delayed work on mSeekHandler.
 */
package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

public class VodPreviewFragment extends Base24hFragment {
    private static final String TAG = VodPreviewFragment.class.getSimpleName();
    /**
     * Runs both the delayed image loads and the delayed hides; onDestroy removes everything posted
     * on it.
     */
    private final Handler mSeekHandler= new Handler();
    private long nLastUpdate = 0;
    /**
     * Reads nLastUpdate when it runs, not when it is posted, so a later seek changes the time a
     * pending load will use.
     */
    private final Runnable mSeekRunnable = () -> imageLoad(nLastUpdate);
    private final Runnable mHideRunnable = this::hide;

    private ImageView mImage;

    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Kept so onDestroy can cancel the request in flight.
     */
    private RequestHandle requestHandle;
    private boolean isLoading = false;
    private long nextTime = -1;
    private long startTime = 0;
    private boolean isSeeked = false;
    private long previewSeekStart = 0;
    private void imageLoad(long nTime)
    {
        // The default time text is nTime/1000 rounded to the nearest ten: 124000 gives "120" and
        // 125000 gives "130".
        String fixTime = String.valueOf( Math.round( Math.round(nTime/10000f )*10 ));

        String sImgUrl = VodPlayerFragment.stream.img;
        // For positioned plain streams, nTime is an index into img_times; an index past the end
        // stops here, and otherwise that entry's text replaces the rounded time.
        if ( VodPlayerFragment.stream.drm == null )
        {
            if (VodPlayerFragment.stream.withPosition())
            {
                if (nTime >= VodPlayerFragment.stream.img_times.length) return;
                fixTime = String.valueOf( VodPlayerFragment.stream.img_times[(int) nTime] );
            }

            // With no image prefix the seek is still announced, but no request is made.
            if (VodPlayerFragment.stream.img == null || VodPlayerFragment.stream.img.isEmpty()) {
                action("previewSeek", nTime);
                return;
            }

            sImgUrl += fixTime + ".jpg";
        }
        else
        {
            Log.i(TAG, "position: " + fixTime);
            // DRM streams always use the rounded time, substituted for every "{TIME}" in thumbUrl.
            sImgUrl = VodPlayerFragment.stream.drm.thumbUrl;
            sImgUrl = sImgUrl.replace("{TIME}", String.valueOf( fixTime ));
        }

        Log.i(TAG, fixTime+"   SeekImage:" + sImgUrl);
        // "previewSeek" is sent for every requested time, even when the load below is deferred.
        action("previewSeek", nTime);
        // While a request is running, only the newest time is kept in nextTime and loaded when
        // that request ends. A value of -1 means nothing is pending.
        if (isLoading) {
            nextTime = nTime;
            return;
        }
        isLoading = true;
        nextTime = -1;
        final String url=sImgUrl;
        Log.i(TAG, "Preview url:" + sImgUrl );
        try {
            startTime = System.currentTimeMillis();
            // Each request sets timeouts of 1001, replacing the 1000 set in onCreateView.
            client.setTimeout(1001);
            client.setResponseTimeout(1001);
            client.setConnectTimeout(1001);
            requestHandle = client.get(getContext(), sImgUrl, null, "image/jpeg", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response2) {
                    try {
                        // The view is made visible only while seek focus is 1; otherwise the image
                        // is set and visibility is left as it was.
                        if (nSeekFocus == 1) mMainView.setVisibility(View.VISIBLE);
                        Bitmap bit = BitmapFactory.decodeByteArray(response2,
                                0, response2.length);
                        Log.i(TAG, "Preview image url: " + url + " time:" + nTime);
                        mImage.setImageBitmap(bit);
                    } catch (OutOfMemoryError e) {
                        Log.i(TAG, "OutOfMemoryError");
                        // On OutOfMemoryError the latest requested time is retried after 50 ms, by
                        // which point isLoading has been cleared below.
                        new Handler().postDelayed(() -> imageLoad(nLastUpdate), 50);
                    }

                    isLoading = false;
                    // A time queued during this request is loaded now, which may start the next
                    // request at once.
                    if (nextTime >= 0) imageLoad(nextTime);
                    Log.i(TAG, "Preview url:" + url + " OK");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    Log.i(TAG, "Preview: error " + statusCode);
                    Log.i(TAG, "SeekImage:null url:" + url);

                    isLoading = false;
                    // A queued time takes priority over any retry of the failed one.
                    if (nextTime >= 0) imageLoad(nextTime);
                    else {
                        // 404 and 415 are not retried. Any other failure retries the latest
                        // position a second later (a new seek or onDestroy drops that retry).
                        if (statusCode == 404)
                        {
                            Log.i(TAG, "Preview url:" + url + " error: " + statusCode);
                        }
                        else
                        if ( statusCode  != 415)
                        {
                            // retry the latest requested position
                            mSeekHandler.postDelayed(mSeekRunnable, 1000);
                        }

                        Log.i(TAG, "Preview url:" + url + " error: " + statusCode);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Clearing the flag keeps a rejected URL from blocking every later load.
            isLoading = false;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending request and drops any posted loads or hides.
        if (requestHandle != null) requestHandle.cancel(true);
        mSeekHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_v4_vod_preview, container, false);
        init();
        // These timeouts are replaced by the per-request ones set in imageLoad.
        client.setTimeout(1000);
        client.setConnectTimeout(1000);
        client.setResponseTimeout(1000);
        mImage = (ImageView) mMainView.findViewById(R.id.preview);
        return mMainView;
    }

    private long nSeekFocus = 0;
    private boolean bSeekPlayData = false;
    @Override
    protected void onEvent(String action, long nData, Intent intent)
    {
        super.onEvent(action, nData, intent);
        switch (action)
        {
            case "vodVideo":
                hide();
                break;
            case "previewSeek":
                // Stores the last announced preview time; "vodProgress" compares playback against
                // the stream position derived from it.
                previewSeekStart = nData;
                break;
            case "seekChanged":
                // A new seek cancels a pending hide, so the preview stays up while scrubbing.
                mSeekHandler.removeCallbacks(mHideRunnable);
                if ( VodPlayerFragment.stream == null ) break;
                // Plain streams reload only when the whole-second value differs from nLastUpdate,
                // which is kept as a multiple of 10000. With nLastUpdate 120000, nData 120400 is
                // skipped, while 123000 goes through and stores round(12.3)*10000 = 120000 again.
                // Positioned streams always reload and use nData as the index.
                if ( Math.round(nData / 1000f) != nLastUpdate / 1000 || VodPlayerFragment.stream.withPosition() )
                {
                    if ( !VodPlayerFragment.stream.withPosition() )
                        nLastUpdate = Math.round(nData / 10000f) * 10000L;
                    else nLastUpdate = nData;

                    // Removing before posting collapses a burst of seek events into one pending
                    // load, which reads the newest nLastUpdate.
                    mSeekHandler.removeCallbacks(mSeekRunnable);
                    mSeekHandler.postDelayed(mSeekRunnable, 0);
                }
                break;
            case "hideSeek":
            case "hidePreview":
                Log.i(TAG, "hidePreview");
                // Each hide request restarts a one-second delay, and a later "seekChanged" cancels
                // it.
                mSeekHandler.removeCallbacks(mHideRunnable);
                mSeekHandler.postDelayed(mHideRunnable, 1000);
                break;
            case "seekFocus":
                // nSeekFocus decides whether a loaded image makes the view visible.
                nSeekFocus = nData;
                break;
            case "seek":
                // A committed seek forces focus on, marks a seek to watch for, and sets
                // bSeekPlayData until "seekData" clears it.
                nSeekFocus = 1;
                isSeeked = true;
                bSeekPlayData = true;
                break;
            case "seekData":
                bSeekPlayData = false;
                break;
            // Acts once per seek: it needs the view visible, seek data received and isSeeked set,
            // and it clears isSeeked before posting a 200 ms hide.
            case "vodProgress":
                // hide the preview once playback has passed the seek target
                if (mMainView.getVisibility() == View.VISIBLE && !bSeekPlayData && isSeeked && nData > VodPlayerFragment.stream.getPosition(previewSeekStart) )
                {
                    Log.i(TAG, "vod preview: " + "0 play:" + nData + "  diff:" + (previewSeekStart - nData));
                    isSeeked = false;
                    mSeekHandler.postDelayed(mHideRunnable, 200);
                }
                break;
            case "resize":
                Log.i(TAG, "Resize:" + nData);
                // The margins go on the image, not on the whole view.
                FrameLayout.LayoutParams mParams =  (FrameLayout.LayoutParams) mImage.getLayoutParams();
                int margin = 0;

                // nData is width/height times 1000, matching the player's margins. For 2390, the
                // height is 1280000/2390 = 536 and the top and bottom margins are (720-536)/2 =
                // 92. For 1333, the width is 960 and the side margins are 160. 0 (about 16:9) has none.
                if (nData > 1777) {
                    margin = Math.round(1280000f / nData);
                    margin = (720 - margin) / 2;
                    margin = GlobalVar.scaleVal(margin);
                    mParams.setMargins(0, margin, 0, margin);
                }  else
                {
                    // Exactly 1777, and 0 or negative values, leave no margins.
                    if (nData < 1777 && nData > 0 ) {
                        margin = Math.round(nData * 720f / 1000f);
                        margin = (1280 - margin) / 2;
                        margin = GlobalVar.scaleVal(margin);
                        Log.i(TAG, "margin:" + margin);
                        mParams.setMargins(margin, 0, margin, 0);
                    }
                    else mParams.setMargins(0, 0, 0, 0);
                }
                break;


        }
    }

    private void hide()
    {
        Log.i(TAG, "hide");
        // Clearing the drawable drops the bitmap, so a later show does not display the old frame
        // before a new one loads.
        mMainView.setVisibility(View.GONE);
        mImage.setImageDrawable(null);
    }
}
