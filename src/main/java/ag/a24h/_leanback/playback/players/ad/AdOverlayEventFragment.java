package ag.a24h._leanback.playback.players.ad;

import ag.a24h.common.Base24hFragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view the player SDK gets for its VAST ad layer. It shows and hides with the ad break and
 * hands keys to the AdOverlay it is bound to.
 */
public class AdOverlayEventFragment extends Base24hFragment {
    protected AdOverlay adOverlay;

    public void setAdOverlay(AdOverlay adOverlay) {
        this.adOverlay = adOverlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = new FrameLayout(inflater.getContext());
        mMainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
        return mMainView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (adOverlay != null && adOverlay.dispatchKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }
}
