package ag.a24h._leanback.playback.players.ad;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layer over the Valvoro player while its ad break runs. It holds the focus so the playback
 * controls and the EPG stay closed, and it takes every key until the break ends.
 */
public class AdOverlay extends Base24hFragment {
    protected static final String TAG = AdOverlay.class.getSimpleName();
    /**
     * Read by PlaybackManagerFragment: while set, its key handling is skipped.
     */
    public static boolean adShow = false;
    /**
     * The overlay that is showing an ad, or null.
     */
    private static AdOverlay current = null;
    protected View fakeFocus;

    public static AdOverlay newInstance() {
        return new AdOverlay();
    }

    public static AdOverlay getCurrent() {
        return current;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_ad_overlay, container, false);
        init();
        fakeFocus = mMainView.findViewById(R.id.fackeFocus);
        mMainView.findViewById(R.id.skip).setVisibility(View.GONE);
        mMainView.setVisibility(adShow && current == this ? View.VISIBLE : View.GONE);
        return mMainView;
    }

    public void show() {
        Log.i(TAG, "show");
        adShow = true;
        current = this;
        AdValvoroCounter.count++;
        if (mMainView != null) {
            mMainView.setVisibility(View.VISIBLE);
            if (fakeFocus != null)
                fakeFocus.requestFocus();
        }
    }

    public void hide() {
        Log.i(TAG, "hide: " + AdValvoroCounter.count);
        adShow = false;
        if (current == this)
            current = null;
        if (mMainView != null)
            mMainView.setVisibility(View.GONE);
        action("focus_playback", 0);
    }

    /**
     * While the ad shows every key is consumed; otherwise none is.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (current != this)
            return false;
        Log.i(TAG, "skip key: " + event.getKeyCode());
        if (fakeFocus != null && !fakeFocus.isFocused())
            fakeFocus.requestFocus();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // PlayerValvoro sets adShow without show() (current stays null): its overlay going away,
        // with its player, ends that break too, or every later key would be skipped.
        if (current == this || current == null) {
            current = null;
            adShow = false;
        }
    }
}
