package ag.a24h.start;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity answers getCurrentFocus() with a field that only its setter fills (null),
 * where a device answers the focused view of the activity's window; the app routes keys by it
 * (Login2Activity.dispatchKeyEvent, EventsActivity). Registered for every test in robolectric.properties.
 */
@Implements(Activity.class)
public class ActivityFocusShadow extends ShadowActivity {
    @RealObject private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        Window window = activity.getWindow();
        return window == null ? null : window.getCurrentFocus();
    }
}
