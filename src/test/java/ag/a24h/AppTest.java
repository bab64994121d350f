package ag.a24h;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h._leanback.playback.players.PlayerSelector;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import androidx.test.platform.app.InstrumentationRegistry;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stub.server.StubServer;

/**
 * Base of the tests: the app runs under Robolectric on a TV configuration, a Russian one (ru), against the
 * stand-in API server (started once per process, on the port that R.string.apiUrl names). Each test class runs in a
 * process of its own (reuseForks false in pom.xml), so only the tests of one class share a sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w960dp-h540dp-land-television-xhdpi")
public abstract class AppTest {
    @BeforeClass
    public static void server() throws Exception {
        if (!StubServer.isRunning()) StubServer.start();
    }

    @Before
    public void dpad() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Robolectric creates no content provider of the manifest; Picasso.get() needs its provider's context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        trackFocus(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric's Activity.getCurrentFocus() answers only what ShadowActivity.setCurrentFocus was
     * given, while the app routes remote keys by it (BaseActivity.dispatchChildren): each resumed
     * activity's real focus is handed on as it moves.
     */
    public static void trackFocus(android.app.Application app) {
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                View decor = activity.getWindow().getDecorView();
                if (decor.getTag(R.id.playback) != null) return;
                decor.setTag(R.id.playback, Boolean.TRUE);
                decor.getViewTreeObserver().addOnGlobalFocusChangeListener((old, now) -> shadowOf(activity).setCurrentFocus(now));
                shadowOf(activity).setCurrentFocus(decor.findFocus());
            }

            public void onActivityCreated(Activity a, android.os.Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /**
     * Runs the main looper, 20 ms of its clock a turn, while real threads answer, until done or for 500 turns: the
     * app's own delays run on that clock, so they get 10 s of it however slow the machine (turns are counted, as the
     * frames of running animations and the HTTP client's retry pauses move the clock on too). Each turn runs the
     * clock no faster than the wall clock, and a slow turn is not made up (the app times some spans on the wall clock,
     * as the home's preview delay); while a player has a stream the clock waits for the wall clock whatever moved it
     * (at most a second a turn): the stand-in's live playlists follow the wall clock, and a player whose clock runs
     * ahead sees them stuck.
     */
    public static boolean waitFor(BooleanSupplier done) {
        for (int turn = 1; turn <= 500; turn++) {
            long wall = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            long ran = streaming() ? SystemClock.uptimeMillis() - clock : 20;
            try {
                Thread.sleep(Math.min(Math.max(ran - (System.currentTimeMillis() - wall), 1), 1000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Whether a player has a stream. */
    private static boolean streaming() {
        PlayerSelector selector = PlayerSelector.getPlayerSelector();
        return selector != null && selector.getVideoHolder() != null && selector.getVideoHolder().isAdded();
    }

    /** Runs the main looper until ms of its clock have passed: an app's own delay (a timer the test waits out). */
    public static void pass(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        waitFor(() -> SystemClock.uptimeMillis() >= end);
    }

    /** Runs the main looper for ms of wall time from now: a screen the test has seen drops the keys of its first ms (a guard on the wall clock). */
    public static void waitOut(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The activities this test started: they end with it, as in a fresh process (their players stop). */
    private static final ArrayList<ActivityController<?>> running = new ArrayList<>();

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        running.add(controller);
        return controller;
    }

    @After
    public void finishActivities() {
        for (int i = running.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = running.remove(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A remote-control key, through the top window's input stages (arrows move focus, CENTER clicks). */
    public static void press(int code) {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        View root = null;
        for (int i = views.size() - 1; i >= 0 && root == null; i--) if (views.get(i).isShown()) root = views.get(i);
        ag.a24h.start.StartApp.focusTop(root);
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The focused view of the top window (a dialog over the activity, or the activity's), or null. */
    public static View focus() {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) if (views.get(i).isShown()) return views.get(i).findFocus();
        return null;
    }

    /** A key that moves the focus; the looper runs until the focus has left the view it was on (the app may move it through its bus). */
    public static void move(int code) {
        View from = focus();
        press(code);
        assertTrue("focus moved by " + KeyEvent.keyCodeToString(code), waitFor(() -> focus() != from));
    }
}
