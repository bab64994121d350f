/*
 * Shows a pause overlay over the player that fades in when playback is paused and fades out for
 * any other play state. Listeners feed it the current progress and load time through onEvent, and
 * playState uses them to skip pauses in the first second after a load. On a pause, it also reports
 * a start time rounded down to ten seconds.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.PlayState;
import ag.a24h.tools.DataMain;
import ag.common.tools.TimeFunc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class PauseFragment extends Base24hFragment {
    private static final String TAG = "PauseFragment";
    private ImageView mImage;
    private ImageView pauseView;
    /**
     * n counts how many times imageLoad is called in a row with the same time, and nLast holds
     * that time.
     */
    private long n = 0  ;
    private long nLast  = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mMainView = inflater.inflate(R.layout.fragment_pause, container, false);
            init();
            pauseView = mMainView.findViewById(R.id.pauseView);
            mImage = mMainView.findViewById(R.id.PreView);
            // The overlay starts fading to transparent as soon as the view is created.
            pauseView.animate().alpha(0).setDuration(500);

        } catch (RuntimeException e){
            // If inflating or looking up views throws, or memory runs out, the hosting activity is
            // closed.
            if (getActivity() != null)
                getActivity().finish();
        }catch (OutOfMemoryError err){
            if (getActivity() != null)
                getActivity().finish();
        }

        return mMainView;
    }

    private long currentTime;
    private long loadTime;

    private void playState(long state){
        // During a blackout the overlay is hidden almost at once, whatever the play state.
        if (BlackOut.getIsBlackOut()){
            pauseView.animate().alpha(0).setDuration(10);
            return;
        }
        try {
            PlayState st = PlayState.fromString(state);
            if (st == PlayState.PAUSED) {
                // игнорируем паузу в первую секунду после загрузки
                if (System.currentTimeMillis() - loadTime < 1_000) {
                    Log.i(TAG, "seek hide:");
                    return;
                }
                // currentTime is in milliseconds, and this converts it to seconds rounded down to
                // a multiple of ten. For example, 1,234,567 ms becomes 1230 s.
                long showTime = (currentTime / 10_000) * 10;

                Log.i(TAG, "time:" + TimeFunc.dateFormat().format(showTime * 1_000) + " tm:" + showTime);

                // startTime is sent back in milliseconds, so 1230 s is sent as 1,230,000.
                action("startTime", showTime*1_000);
                imageLoad(showTime);
                pauseView.animate().alpha(1).setDuration(500);
            } else {
                pauseView.animate().alpha(0).setDuration(500);
            }
        }catch (RuntimeException | NoSuchFieldError | NoSuchMethodError | NoClassDefFoundError e ) {
            // Runtime and class-linkage errors from the play-state code are printed rather than
            // crashing the player.
            e.printStackTrace();
        }
    }

    @Override
    protected void onEvent(String action, long value, Intent data) {
        switch (action) {
            case "playState":
                playState(value);
                break;
            case "progress":
                currentTime = value;
                break;
            case "channel":
                // A nonzero "value" extra in the intent takes precedence over the event's numeric
                // value as the channel id.
                long channel = data.getLongExtra("value", 0);
                long id = channel != 0 ? channel : value;

                DataMain.instance().get((int) id);
                break;
            case "showSearch":
            case "showMenu":
            case "showArchive":
                // Opening search, the menu or the archive hides the preview image.
                mImage.setVisibility(View.GONE);

            break;
            case "loadTime":
                loadTime = value;
                break;
        }
    }

    /**
     * A time of zero is ignored. A new time resets the counter, and a repeated time increments it.
     */
    private void imageLoad(long view) {
        if (view == 0) return;

        if (nLast != view) {
            nLast = view;
            n = 0;
        }
        else
            n += 1;
    }
}
