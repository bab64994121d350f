/*
 * A page with only a fixed message, shown when a "my" row set is empty. On creation it logs the
 * my_empty page and hides both the focus frame and the main loader. Focus goes to the root view,
 * and back or left sends showMenu.
 */
package ag.a24h._leanback.activities.fragments.my;

import ag.a24h.R;
import ag.a24h._leanback.activities.home.StackItem;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The page of an empty "my" row set (nothing in favourites yet): a message instead of rows. Back
 * and left open the menu.
 */
public class MyEmptyFragment extends Base24hFragment implements StackItem {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_my_empty, container, false);
        init();
        TextView message = mMainView.findViewById(R.id.message);
        if (message != null) message.setText(R.string.lt_fav_empty);
        // With no cards, the root view itself must be focusable so restoreFocus and the key
        // handling have something to work on.
        mMainView.setFocusable(true);
        Metrics.pageIndex("my_empty");
        action("focus_show", 0);
        action("hide_main_loader", 0);
        return mMainView;
    }

    @Override
    public void restoreFocus() {
        if (mMainView != null) mMainView.requestFocus();
        // There is no card here, so the frame stays hidden after focus returns.
        action("focus_show", 0);
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (GlobalVar.isBack(event) || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
            action("showMenu", 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
