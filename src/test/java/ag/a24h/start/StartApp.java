package ag.a24h.start;

import static org.robolectric.Shadows.shadowOf;

import ag.a24h._leanback.system.MediaSessionTest;
import ag.a24h._leanback.system.media.PlayerEventManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import stub.server.StubServer;

/**
 * Starts the program as a TV would, with Robolectric as its host (not a test: surefire's includes skip it).
 * main() starts the stand-in API server, then launches the manifest's launcher activity (LEANBACK_LAUNCHER),
 * or the activity that takes the deep link given as -Ddeeplink=a24h://open/..., starts each activity the app
 * starts in turn and runs the main looper while the app's requests are answered. -Dkeys takes remote-control
 * keys (KEYCODE_ names without the prefix, e.g. DPAD_DOWN,DPAD_CENTER,BACK) and text for the on-screen
 * keyboard (text:79001234567), code:79001234567 types the code the stand-in server sent to that phone, and relaunch
 * closes the app and starts the launcher again (a known device), relaunch:<link> from a deep link; long:DPAD_CENTER holds a key down past the long-press time;
 * session:pause (play, next, previous, stop) sends that transport command to the app's media session, as the system does. An
 * activity started for a result hands its result to its caller when it finishes; the services the app starts run until it stops them. After
 * the start and after each key it prints the resumed activity, the focused view, the visible texts and the posted notifications, and writes target/start/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w960dp-h540dp-land-television-xhdpi")
public class StartApp {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** Activities started for a result, and the activity that gets it when they finish. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** The services the app started and has not stopped, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int shot, startId;

    public static void main(String[] args) throws Exception {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        boolean ok = core.run(StartApp.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the server runs in the sandbox's class loader, where the keys (code:) read its state
        StubServer.start();
        try {
            run();
        } finally {
            StubServer.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Robolectric creates no content provider of the manifest; Picasso.get() needs its provider's context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ag.a24h.AppTest.trackFocus(app);
        String link = System.getProperty("deeplink", "");
        long settle = Long.getLong("settleMs", 3000);
        open(link.isEmpty() ? launcher(app) : deepLink(app, Uri.parse(link)));
        follow(settle);
        report("start");
        for (String key : System.getProperty("keys", "").split(",")) {
            key = key.trim();
            if (key.isEmpty()) continue;
            if (key.startsWith("text:") || key.startsWith("code:")) {
                // code:<phone> types the sign-in code the stand-in server sent to that phone by "SMS"
                String text = key.startsWith("code:") ? StubServer.lastCode(key.substring(5)) : key.substring(5);
                KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
                for (char c : text.toCharArray()) {
                    // at a person's pace: the app's keyboard hands each key on over its bus on other threads
                    for (KeyEvent event : map.getEvents(new char[] {c})) dispatch(event);
                    follow(200);
                }
            } else if (key.startsWith("relaunch")) {
                // the app is closed and opened again from the launcher (or relaunch:<link>); the device keeps its preferences
                for (int i = running.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = running.remove(i);
                    if (!c.get().isDestroyed()) c.pause().stop().destroy();
                }
                open(key.length() > 9 ? deepLink(app, Uri.parse(key.substring(9))) : launcher(app));
            } else if (key.startsWith("session:")) {
                // as the system's media session service calls the session for a remote's or a voice "pause": onPause, onPlay, onNext...
                PlayerEventManager events = PlayerEventManager.getInstance();
                if (events == null || events.getMediaSession() == null) System.out.println("   no media session");
                else MediaSessionTest.remote("on" + Character.toUpperCase(key.charAt(8)) + key.substring(9));
            } else {
                // long:<KEY> holds the key down past the long-press time
                boolean hold = key.startsWith("long:");
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + (hold ? key.substring(5) : key));
                if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no such key: " + key);
                press(code, hold ? 2 * ViewConfiguration.getLongPressTimeout() : 0);
            }
            follow(settle);
            report(key);
        }
    }

    static Intent launcher(Application app) {
        for (String category : new String[] {Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
            Intent probe = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(probe, 0);
            if (!found.isEmpty()) return probe.setClassName(app, found.get(0).activityInfo.name);
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    static Intent deepLink(Application app, Uri uri) {
        Intent probe = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(probe, 0);
        if (found.isEmpty()) throw new IllegalStateException("no activity takes " + uri);
        return probe.setClassName(app, found.get(0).activityInfo.name);
    }

    /** A key down and, holdMs of the clock later, up. */
    static void press(int code, long holdMs) {
        long now = SystemClock.uptimeMillis();
        dispatch(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        dispatch(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + intent);
        running.add(Robolectric.buildActivity(type, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().windowFocusChanged(true));
    }

    /**
     * Runs the main looper for ms of wall time, and at least ms of its clock (a busy machine runs it slower), while real
     * threads answer; starts what the app starts, ends what it finishes.
     */
    private void follow(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms, clock = SystemClock.uptimeMillis() + ms;
        do {
            long turn = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // no faster than the wall clock: the app times some spans on it (the home's preview delay)
            Thread.sleep(Math.max(20 - (System.currentTimeMillis() - turn), 1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity caller = running.get(running.size() - 1).get();
                // Robolectric keeps each start in a second list too, with startActivityForResult's request code (-1: none)
                boolean forResult = shadowOf(caller).getNextStartedActivityForResult().requestCode >= 0;
                running.get(running.size() - 1).pause().stop();
                open(next);
                if (forResult) callers.put(running.get(running.size() - 1).get(), caller);
                end = System.currentTimeMillis() + ms;
                clock = SystemClock.uptimeMillis() + ms;
            }
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Intent service; (service = app.getNextStartedService()) != null; ) startService(service);
            for (Intent service; (service = app.getNextStoppedService()) != null; ) stopService(service.getComponent().getClassName());
            for (String name : new ArrayList<>(services.keySet())) if (shadowOf(services.get(name).get()).isStoppedBySelf()) stopService(name);
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    running.remove(c);
                    c.pause().stop().destroy();
                    ActivityController<? extends Activity> below = running.isEmpty() ? null : running.get(running.size() - 1).restart();
                    // as Android does, the caller gets the finished activity's result code and data before it resumes
                    Activity caller = callers.remove(c.get());
                    if (caller != null && !caller.isDestroyed()) shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    if (below != null) below.resume().windowFocusChanged(true);
                }
            }
        } while ((System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clock) && !running.isEmpty());
    }

    /** As Android does: the first start creates the service, each start hands it the intent. */
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            System.out.println("service: " + name + " started");
            services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
        }
        services.get(name).withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service == null) return;
        service.destroy();
        System.out.println("service: " + name + " stopped");
    }

    private static View top() {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) if (views.get(i).isShown()) return views.get(i);
        return null;
    }

    /** As on a device, the top window (a dialog over its activity) has the input focus; Robolectric leaves it with the activity. */
    public static void focusTop(View root) {
        if (root == null || root.getViewRootImpl() == null || root.hasWindowFocus()) return;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews())
            if (v != root && v.hasWindowFocus() && v.getViewRootImpl() != null) v.getViewRootImpl().windowFocusChanged(false);
        root.getViewRootImpl().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dispatch(KeyEvent event) {
        View root = top();
        focusTop(root);
        if (root != null && root.getViewRootImpl() != null) root.getViewRootImpl().dispatchInputEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(String step) throws Exception {
        Activity activity = running.isEmpty() ? null : running.get(running.size() - 1).get();
        View top = top();
        View focus = top == null ? null : top.findFocus();
        System.out.println("== " + step + ": " + (activity == null ? "no activity" : activity.getClass().getName()));
        System.out.println("   focused: " + describe(focus));
        System.out.println("   texts: " + StartBase.screen());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            StringBuilder line = new StringBuilder("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (n.actions != null) for (Notification.Action action : n.actions) line.append(" | ").append(action.title);
            System.out.println(line);
        }
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!root.isShown()) continue;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(root == decor ? 0 : Math.max(0, (w - root.getWidth()) / 2f), root == decor ? 0 : Math.max(0, (h - root.getHeight()) / 2f));
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/start", String.format("%02d.png", ++shot));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png);
    }

    private static String describe(View v) {
        if (v == null) return "none";
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = String.valueOf(v.getId());
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }
}
