package ag.a24h._leanback.activities.home;

import android.view.View;

/**
 * A page of the home stack. The stack hides and shows pages through their main view and hands
 * focus back with restoreFocus when a page becomes the top one again.
 */
public interface StackItem {
    void restoreFocus();

    void setActive(boolean active);

    View getMainView();
}
