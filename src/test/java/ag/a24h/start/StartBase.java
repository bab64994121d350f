package ag.a24h.start;

import static org.junit.Assert.assertTrue;

import ag.a24h.AppTest;
import ag.a24h.Login2Activity;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.fragments.PhoneFragment;
import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the program as StartApp does: the launcher (or a deep link) from the manifest, then each activity
 * the app starts, ending those it finishes, while the main looper runs and the stand-in server answers.
 */
public abstract class StartBase extends AppTest {
    protected final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** What the app started outside itself (the store, the package installer …). */
    protected final List<Intent> outside = new ArrayList<>();

    /** A new process on this device: what the app keeps in memory is empty (preferences are the test's). */
    protected static void coldStart() {
        Auth.setToken(null);
        Device.device = null;
        Users.user = null;
        Profiles.current = null;
        InitAppActivity.bFirstStart = true;
    }

    protected static Intent launcher() {
        return StartApp.launcher(RuntimeEnvironment.getApplication());
    }

    protected static Intent deepLink(String uri) {
        return StartApp.deepLink(RuntimeEnvironment.getApplication(), Uri.parse(uri));
    }

    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            running.add(start(type, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top();
    }

    /** The app's foremost activity. */
    protected Activity top() {
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    /** Closes the app (its activities end) and opens it again from the launcher; the device keeps its preferences. */
    protected Activity relaunch() {
        close();
        return open(launcher());
    }

    @After
    public void close() {
        for (int i = running.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = running.remove(i);
            if (c.get().isDestroyed()) continue;
            c.get().finish();
            c.pause().stop().destroy();
        }
    }

    /** Follows the app (activities it starts or finishes) while the looper runs as waitFor runs it, until done holds. */
    protected boolean follow(java.util.function.BooleanSupplier done) {
        return waitFor(() -> {
            Intent next = started();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                if (!running.isEmpty()) running.get(running.size() - 1).pause().stop();
                open(next);
            } else if (next != null) {
                outside.add(next);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    running.remove(c);
                    c.pause().stop().destroy();
                    if (!running.isEmpty()) running.get(running.size() - 1).restart().resume().windowFocusChanged(true);
                }
            }
            return done.getAsBoolean();
        });
    }

    /** Follows the app until an activity of this type is in front. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T until(Class<T> type) {
        assertTrue(type.getSimpleName() + " in front", follow(() -> type.isInstance(top())));
        return (T) top();
    }

    /** Follows the app until a dialog of this type shows. */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T dialog(Class<T> type) {
        assertTrue(type.getSimpleName() + " shown", follow(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * Types digits on the remote's keys into the sign-in form that takes them (the start screen's or the settings'), each once the one
     * before has reached it (its keyboard types through the bus, whose deliveries can overtake one another).
     */
    protected void type(String digits) {
        PhoneFragment[] form = {null};
        Fragment auth = top() instanceof Login2Activity ? ((Login2Activity) top()).getAuthFragment()
                : ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager().findFragmentById(ag.a24h.R.id.authFragment); // the settings' sign-in dialog
        for (Fragment f : auth.getChildFragmentManager().getFragments())
            if (f instanceof PhoneFragment && ((PhoneFragment) f).isActive()) form[0] = (PhoneFragment) f;
        // the form's keyboard takes keys once it holds the focus (PhoneFragment hands it over 100 ms after it is made)
        assertTrue("keyboard", waitFor(() -> form[0].getView() != null && form[0].getView().hasFocus()));
        for (char c : digits.toCharArray()) {
            String typed = form[0].getValue() + c;
            press(android.view.KeyEvent.KEYCODE_0 + (c - '0'));
            assertTrue("typed " + typed, waitFor(() -> typed.equals(form[0].getValue())));
        }
    }

    /** CENTER held down past the long-press time (a long click), as StartApp's long:DPAD_CENTER. */
    protected static void longPress() {
        StartApp.press(android.view.KeyEvent.KEYCODE_DPAD_CENTER, 2 * android.view.ViewConfiguration.getLongPressTimeout());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The id name of the focused view of the top window, or "". */
    protected static String focused() {
        View f = focus();
        return f == null || f.getId() == View.NO_ID ? "" : f.getResources().getResourceEntryName(f.getId());
    }

    /** Presses key until the view with this id has the focus (at most 8 times), each time until the focus has moved. */
    protected static void moveTo(String id, int key) {
        for (int i = 0; i < 8 && !id.equals(focused()); i++) {
            View from = focus();
            press(key);
            waitFor(() -> focus() != from);
        }
        assertTrue("focus on " + id, id.equals(focused()));
    }

    /** The texts shown in every window, joined by " | ". */
    protected static String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) out.append(HomeBase.texts(root));
        return out.toString();
    }
}
