/*
 * Provides a base activity that registers itself as the current activity with GlobalVar, WinTools
 * and DialogTools, acts as a named event frame, and hosts shared navigation, playback launching,
 * network-error, payment and user-message handling. Frames live in eventsFrames keyed by name;
 * initActively adds this activity under its simple class name on every resume, and onDestroy
 * removes it. callMain delivers a named action with a position and a data object to a snapshot of
 * all frames by calling each frame's call, either directly or through a worker thread that posts
 * to the UI thread. The isFinish flag, cleared in onResume and set by onPause, onDestroy and
 * finish, stops the message poll and the fail-over loop, while destination is stored before access
 * or payment prompts and replayed by paymentOk.
 */
package ag.a24h.common;

import ag.a24h.Managers.DeepLinkManger;
import ag.a24h.PlayActivity;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.ErrorDialog;
import ag.a24h._leanback.dialog.PlaybackErrorDialog;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.a24hApplication;
import ag.a24h.api.Auth;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Filter;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.UserMessage;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.Destination;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.NetworkConnectionErrorDialog;
import ag.a24h.dialog.PasswordDialog;
import ag.a24h.epg.EpgDialog;
import ag.a24h.filters.BrowserFilterActivity;
import ag.a24h.tools.DataMain;
import ag.a24h.v4.vod.VodActivity;
import ag.a24h.v5.program.ProgramActivity;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.data.FailOverChecker;
import ag.common.data.HTTPTransport;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.counters.YandexWrapper;
import ag.service.UpdateRecommendationsService;
import ag.system.ActivityManager;
import ag.system.MemoryChecker;
import ag.system.OnlineChecker;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.R;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.lifecycle.MutableLiveData;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both EventsHandler and Common, so the activity is itself a frame: once initActively
 * has registered it, callMain reaches its own call method alongside any other frames added through
 * addFrame.
 */
@SuppressWarnings("unused")
public class EventsActivity extends FragmentActivity implements EventsHandler, Common {
    protected static final String TAG = EventsActivity.class.getSimpleName();
    private static final int KEY_EVENT_INTERVAL = 1000;
    /**
     * Holds the Intent from the most recent onActivityResult, which may be null when the child
     * returned no data; the delayed quick_payment call reads it here, not from a captured copy, so
     * a newer result arriving first replaces it.
     */
    protected Intent activityResult;
    protected FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks;
    /**
     * Stays empty while the interface-language resource flag is off; otherwise updateLocale fills
     * it with the current tags and then with the server code it switched to.
     */
    protected String currentLocale = "";
    /**
     * Handed to DialogTools on every onResume, replacing whatever dialog DialogTools held for the
     * previous activity.
     */
    public Dialog alertDialog = null;
    /**
     * Keyed by name, so adding a frame with a key already present replaces the earlier frame. All
     * reads and writes here lock on the map itself, because callMainThread copies it from a worker
     * thread.
     */
    private final HashMap<String, Common> eventsFrames = new HashMap<>();
    /**
     * Set on the current activity before an access prompt is shown; paymentOk runs it after a
     * successful payment.
     */
    private Destination destination;
    /**
     * These two hooks do nothing in this class; call routes the start_object actions to
     * startObject, and showPackets reaches startPackets after the optional password check.
     */
    protected void startObject(DataObject obj, boolean child) {}
    protected void startPackets(long value) {}

    /**
     * Runs before onCreate, so the application instance can still be null, in which case no
     * orientation is applied at all.
     */
    public EventsActivity() {
        Log.i(TAG, "EventsActivity: " + getClass());
        if (a24hApplication.getSelf() != null) {
            MutableLiveData<Integer> orientation = a24hApplication.getSelf().getOrientation();
            if (orientation != null) {
                // Observing with this activity as lifecycle owner means later orientation values
                // are applied only while the activity is at least started, and the observer goes
                // away with it; the current value, if present, is applied immediately below.
                orientation.observe(this, this::setRequestedOrientation);
                if (orientation.getValue() != null) {
                    Log.i(TAG, "orientation: " + orientation.getValue());
                    setRequestedOrientation(orientation.getValue());
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Log.i(TAG, "attachBaseContext: " + getClass());
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        Log.i(TAG, "RequestedOrientation: " + requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the resource configuration already carries the chosen
        // language before any view is inflated.
        updateLocale();
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: " + getClass());
        // All three global helpers point at this activity before fragments or dialogs are created.
        GlobalVar.GlobalVars().setActivity(this);
        DialogTools.setActivity(this);
        WinTools.setActivity(this);

        // For every started VerticalGridSupportFragment, clears the focus-search listener on its
        // grid frame, so that frame falls back to the default focus search.
        fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

            @Override
            public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentStarted(fm, f);
                Log.i(TAG, "onFragmentStarted: " + f.getClass());
                if(f instanceof VerticalGridSupportFragment) {
                    View v = ((VerticalGridSupportFragment) f).getView().findViewById(R.id.grid_frame);
                    ((BrowseFrameLayout) v).setOnFocusSearchListener(null);
                    Log.i(TAG, "setOnFocusSearchListener:clear");
                }

            }
        };

        // Passing true makes the callbacks recursive, so fragments nested inside other fragments
        // are reported as well; onDestroy unregisters the same object.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
    }

    /**
     * Returns an empty string when the interface-language flag is off. On API 24 and later it
     * returns the whole locale list as language tags, for example "ru-RU"; older releases give
     * only the primary language, for example "ru".
     */
    public String getCurrentLocale(){
        if(getResources().getBoolean(ag.a24h.R.bool.use_language_interface)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().toLanguageTags() : getResources().getConfiguration().locale.getLanguage();
        }
        return "";
    }

    /**
     * Compares the server's language code with the current locale lowercased: a code "ru-ru"
     * against current "ru-RU" matches and nothing changes, while against "en-US" it calls
     * setLocale("ru-ru"). An empty code leaves both the locale and currentLocale untouched.
     */
    protected void updateLocale() {
        if(!getResources().getBoolean(ag.a24h.R.bool.use_language_interface))
            return;
        String lang = Users.Network.availableLanguagesCode();

        if (!lang.isEmpty()) {
            currentLocale = getCurrentLocale();
            if (!lang.equals(currentLocale.toLowerCase())) {
                setLocale(lang);
                currentLocale = lang;
            }
        }

        // Reached whenever the flag is on, even when the language did not change; with the flag
        // off the early return skips this registration too.
        WinTools.setActivity(this);
    }

    /**
     * Shortens the four listed region codes to their bare language, so "lv-lv" becomes "lv"; any
     * other value is used unchanged and lowercased when the Locale is built. The same value goes
     * to the HTTP Accept-Language header and into the resource configuration.
     */
    public void setLocale(String lang) {
        switch (lang){
            case "en-us":
                lang = "en";
                break;
            case "ru-ru":
                lang = "ru";
                break;
            case "bg-bg":
                lang = "bg";
                break;
            case "lv-lv":
                lang = "lv";
                break;
        }

        HTTPTransport.setAcceptLanguage(lang);

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale =  new Locale(lang.toLowerCase());
        resources.updateConfiguration(conf, dm);

        // Read only for the log line below, so it shows which language the resources now resolve
        // to between the two configuration updates.
        String title = resources.getString(ag.a24h.R.string.settings_main_language);

        Log.i(TAG, "title:"+title);

        conf.setLocale(new Locale(lang.toLowerCase()));
        resources.updateConfiguration(conf, dm);

        // Runs last, after both configuration updates have been applied to the resources.
        PropertyWrapper.updateLocale();
    }

    /**
     * Video is stopped before anything else. With both the parental-control and settings-access
     * preferences on, settings open only once PasswordDialog.changeValue runs its callback and key
     * blocking is switched off; otherwise key blocking is switched on and settings open at once.
     */
    protected void showSettings(long page) {

        action("stopVideo", 0);

        if (GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls") && GlobalVar.GlobalVars().getPrefBoolean("settingsAccess")) {
            WinTools.blockKeyEvents(false);
            PasswordDialog.changeValue( () -> {
                startSettings(page);
            } );
        } else {
            WinTools.blockKeyEvents(true);
            startSettings(page);
        }
    }

    /**
     * Uses the same two-preference password gate as showSettings but leaves key blocking
     * unchanged.
     */
    protected void showPackets(long packet) {

        action("stopVideo", 0);

        if (GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls") && GlobalVar.GlobalVars().getPrefBoolean("settingsAccess")) {
            PasswordDialog.changeValue( () -> {
                startPackets(packet);
            } );
        } else {
            startPackets(packet);
        }
    }

    /**
     * The base version opens the settings activity without passing page on, using request code
     * 101, the same code startPay uses.
     */
    protected void startSettings(long page){
        Intent intent = new Intent(this, ActivityManager.settingsActivity);
        startActivityForResult(intent, 101);
    }

    /**
     * Keys are normally simple class names, as initActively uses, so two frames of the same class
     * share one slot.
     */
    public void addFrame(String key, Common main) {
        synchronized (eventsFrames) {
            eventsFrames.put(key, main);
        }
    }

    /**
     * Only key-down events are examined. Digit key-downs are consumed and never reach views; BACK
     * fires "showMenu" before normal handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try{
            // Key-up and other non-down actions go straight to the default dispatch, so a digit's
            // key-up still reaches the views even though its key-down is consumed below.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return super.dispatchKeyEvent(event);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                return true;
            }

            Log.i(TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode());

            // BACK is recognised through GlobalVar.isBack rather than a single key code, and the
            // "showMenu" action is sent before the view hierarchy sees the key.
            if (GlobalVar.isBack(event)) {
                action("showMenu", 0);
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }catch (IllegalStateException e){
            // An IllegalStateException while dispatching is recorded as a metric with the key
            // code, and the key is then reported as unhandled.
            Metrics.event("key_event_crash", event.getKeyCode());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies only the fullscreen and hide-navigation flags; onResume calls it just before
     * initActively, whose hideUI may apply the fuller immersive set.
     */
    public void restoreView() {
        Log.i(TAG, "restoreView");
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.i(TAG, "onPostCreate: " + getClass());
    }

    /**
     * Read by superDispatchKeyEvent, which consumes every key while this is true.
     */
    public boolean getIsBlocked() {
        return isBlocked;
    }

    /**
     * Blocking takes effect at once, while unblocking is posted 50 ms later on the calling
     * thread's looper, so keys dispatched during that window are still consumed.
     */
    public void setIsBlocked(boolean value) {

        Log.i(TAG, "setIsBlocked: " + value);

        if (value) {
            isBlocked = value;
        }else{
            new Handler().postDelayed(
                    () -> isBlocked = value,
                    50
            );
        }
    }

    private void updateRecommendations() {
        if(android.os.Build.MODEL.contains("Vermax"))
            return;

            Log.i(TAG, "updateRecommendations");

        try {
            this.startService(new Intent(this, UpdateRecommendationsService.class));
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: " + getClass());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart: " + getClass());

        // Announces through GlobalVar that the activity is coming back from the stopped state.
        action("app_restart", 0);
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState: " + getClass());
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart: " + getClass());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged:" + hasFocus + " cls: " + getClass());
        super.onWindowFocusChanged(hasFocus);
        // System bars are hidden again whenever this window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            hideUI();
        }
    }

    /**
     * Called from onResume and onActivityResult, so the activity is re-registered as current with
     * the helpers and as a frame each time it comes to the front.
     */
    protected void initActively() {
        GlobalVar.GlobalVars().setActivity(this);
        WinTools.setActivity(this);
        DialogTools.setActivity(this);
        addFrame(getClass().getSimpleName(), this);
        hideUI();
    }

    /**
     * Same registration as initActively(); the system bars are hidden again only when hideUI is
     * true.
     */
    public void initActively(boolean hideUI) {
        GlobalVar.GlobalVars().setActivity(this);
        WinTools.setActivity(this);
        DialogTools.setActivity(this);
        addFrame(getClass().getSimpleName(), this);
        if (hideUI)
            hideUI();
    }

    /**
     * Does nothing unless the use_scale resource is true. From API 19 the IMMERSIVE flag is added
     * to the hide and layout flags, for example leaving navigation hidden after user interaction;
     * older releases get the same set without it.
     */
    public void hideUI() {
        Log.i(TAG, "call hideUI");
        if (!getResources().getBoolean(ag.a24h.R.bool.use_scale))
            return;

        int uiOptions = Build.VERSION.SDK_INT >= 19
                ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        Log.i(TAG, "hideUI");
    }

    @Override
    public void onResume() {

        Log.i(TAG, "onResume: " + getClass());

        // The super call and the counters resume share one guard, so an IllegalArgumentException
        // or IncompatibleClassChangeError from either is only printed and the rest of onResume
        // still runs.
        try {
            super.onResume();
            YandexWrapper.Resume(this);
        }catch (IllegalArgumentException | IncompatibleClassChangeError e){
           e.printStackTrace();
        }
        restoreView();

        Log.i(TAG, "start:" + isFinish);
        initActively();
        freeMemory();

        try {
            // A dialog still showing from another activity is dismissed unless it is an EpgDialog;
            // then DialogTools is pointed at this activity's own alertDialog, which may be null.
            if (DialogTools.getAlertDialog() != null && DialogTools.getAlertDialog().isShowing() && !(DialogTools.getAlertDialog() instanceof EpgDialog))
                DialogTools.getAlertDialog().dismiss();
            DialogTools.setAlertDialog(alertDialog);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        // Must be cleared before checkMessageStart and testFake, because both return immediately
        // while isFinish is true.
        isFinish = false;

        action("resume_activity", 0);

        // An argument of 1 schedules the first message check one minute after resume, that is
        // 60000 ms.
        checkMessageStart(1);

        // Restores focus to the view that held it at the last onPause.
        focus();

        if(getResources().getBoolean(ag.a24h.R.bool.use_fail_over))
            testFake();
    }

    /**
     * Passes itself as the callback to FailOverChecker.testState, so any later callback from the
     * checker starts another check only while isFinish is false; once onPause, onDestroy or finish
     * sets it, the chain stops.
     */
    protected void testFake(){
        if(isFinish)
            return;
        Log.i(TAG, "testFake run");
        FailOverChecker.testState(this::testFake, this);
    }

    /**
     * Only runs when GlobalVar has an application object, logging memory before and after
     * finalization and garbage collection; any exception is printed and ignored, so it is safe to
     * call from the OutOfMemoryError handlers.
     */
    public void freeMemory() {
        try {
            if (GlobalVar.GlobalVars().app() != null) {
                MemoryChecker.memory("start freeMemory");
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                MemoryChecker.memory("stop freeMemory");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        Log.i(TAG, "onDestroy: " + getClass());

        // Must use the same callbacks object registered in onCreate for the unregister to match.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);

        // Removes by simple class name, so if another live instance of the same class registered
        // later under that key, its entry is removed instead.
        deleteFrame(getClass().getSimpleName());
        isFinish = true;
        try {
            System.gc();
            super.onDestroy();
        }catch (NoSuchFieldError | NullPointerException | IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * True after onPause, onDestroy or finish and false again in onResume; the message poll and
     * the fail-over loop check it before doing any work.
     */
    protected boolean isFinish = false;

    /**
     * Captured in onPause and re-focused by focus() during onResume.
     */
    private View focusItem;

    @Override
    protected void onPause() {

        Log.i(TAG, "onPause: " + getClass());

        // Focus is saved before super.onPause, while the view still holds it.
        focusItem = getCurrentFocus();

        try{
            super.onPause();
        }catch (OutOfMemoryError e){
            freeMemory();
            e.printStackTrace();
            Handler h = new Handler();
            h.postDelayed(
                    () -> {
                        super.onPause();
                    }, 10
            );
        }
        YandexWrapper.Pause(this);

        isFinish = true;
    }

    /**
     * Below Lollipop (API 21) frames are called synchronously on the caller's thread through
     * callMain4; from Lollipop on, delivery goes through callMainThread's worker thread and the UI
     * queue.
     */
    @Override
    public void callMain(String action, long position, JObject data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            callMain4(action, position, data);
        else
            callMainThread(action, position, data);

    }

    /**
     * The action-specific branches only add log lines; "progress" is left out of the general log.
     * Delivery itself is asynchronous: this method returns once the worker thread has started,
     * before any frame has been called.
     */
    public synchronized void callMainThread(String action, long position, JObject data) {

        try {
            if(!action.equals("progress"))
                Log.i(TAG, ">>action: " + action + " value:" + position);
            if (action.equals("stop_play")) {
                Log.i(TAG, "action: " + action + " value:" + position);
            }
            if (action.equals("hide_controls")) {
                Log.i(TAG, ">action: " + action + " value:" + position);
            }
            if(action.equals("ad_duration")){
                Log.i(TAG, "action: " + action + " target:" + getClass());
            }
            if(action.equals("select_category")){
                Log.i(TAG, "action: " + action + " target:" + getClass());
            }
            if(action.equals("hide_playback")){
                Log.i(TAG, "action: " + action + " target:" + getClass());
            }
            if(action.equals("show_main_loader")){
                Log.i(TAG, "action: " + action + " target:" + getClass());
            }
            if(action.equals("pause_play")){
                Log.i(TAG, "action: " + action + " target:" + getClass());
            }
            if(action.equals("start_playback_content")){
                Log.i(TAG, "action: " + action + " target:" + getClass());
            }

            Thread t = new Thread(() -> {
                try {
                    HashMap<String, Common> frames;
                    synchronized (eventsFrames) {
                        // The copy is taken under the map lock, so frames added or removed while
                        // delivery is under way do not affect this round, and iteration order
                        // follows the HashMap, which does not define one.
                        frames = (HashMap<String, Common>) eventsFrames.clone();
                    }
                    for (Map.Entry<String, Common> entry : frames.entrySet()) {
                        try {
                            // Each frame's call runs on the UI thread: runOnUiThread queues the
                            // outer block, and the Handler created there is bound to the main
                            // looper and queues the actual call once more.
                            runOnUiThread(
                                    () -> {
                                        new Handler().post(
                                                () -> {
                                                    entry.getValue().call(action, position, data);
                                                }
                                        );
                                    }
                            );
                        } catch (ConcurrentModificationException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            // On OutOfMemoryError while queueing for one frame, the current
                            // WinTools activity frees memory and the loop moves on to the next
                            // frame.
                            if (WinTools.getActivity() != null)
                                WinTools.getActivity().freeMemory();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            });
            t.start();
        }catch (OutOfMemoryError| RuntimeException e){
            freeMemory();
            Log.i(TAG, "eventsFrames: " + eventsFrames.size());
            e.printStackTrace();
            if(!"update_timer_action".equals(action)) {
                Handler h = new Handler();
                h.postDelayed(
                        () -> {
                            callMain(action, position, data);
                        },
                        100
                );
            }
        }
    }

    /**
     * Calls every frame directly on the caller's thread over a copy of the map, so a frame that
     * adds or removes frames during its call does not disturb the loop. Each frame's call has its
     * own catch, so a failure in one frame still lets the rest receive the action.
     */
    public synchronized void callMain4(String action, long position, JObject data) {
        if(!"progress".equals(action))
            Log.i(TAG, "action: " + action + " value: " + position);
        try {
            for (Map.Entry<String, Common> entry : ((Map<String, Common>) ((HashMap) eventsFrames).clone()).entrySet()) {
                try {
                    entry.getValue().call(action, position, data);
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch(RuntimeException e){
            freeMemory();
            Log.i(TAG, "eventsFrames: " + eventsFrames.size());
            e.printStackTrace();
            if(!"update_timer_action".equals(action)) {
                Handler h = new Handler();
                h.postDelayed(
                        () -> {
                            callMain(action, position, data);
                        },
                        100
                );
            }
        }
    }


    /**
     * Removing a key that is not present does nothing.
     */
    public void deleteFrame(String key) {
        synchronized (eventsFrames) {
            eventsFrames.remove(key);
        }
    }

    /**
     * Returns the result of requestFocus on the view saved in onPause, or false when no view was
     * saved.
     */
    public boolean focus() {
        try {
            if (focusItem != null) {
                boolean result = focusItem.requestFocus();
                return result;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    private void keyPress(String command) {
        int button = 0;

        switch (command) {
            case "enter":
                button = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case "up":
                button = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case "down":
                button = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case "left":
                button = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case "right":
                button = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case "back":
                button = KeyEvent.KEYCODE_BACK;
                break;
        }

        if (button != 0) {
            final int key = button;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(key);
                }
            };

            thread.start();
        }
    }

    private void keyLongPress(String command) {
        int button = 0;

        switch (command) {
            case "enter":
                button = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case "up":
                button = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case "down":
                button = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case "left":
                button = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case "right":
                button = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case "back":
                button = KeyEvent.KEYCODE_BACK;
                break;
        }

        if (button != 0) {
            final int key = button;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                    try {
                        Thread.sleep(KEY_EVENT_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, key));
                }
            };

            thread.start();
        }
    }

    /**
     * Inside PlayActivity the schedule entry plays in place. Elsewhere, when the channel is
     * unknown, not accessible, or base data is not loaded, the destination is stored on the
     * current WinTools activity, which need not be this one, and the access message is shown;
     * otherwise PlayActivity is started with action PLAYBACK, the schedule id and request code
     * 100.
     */
    protected void playGuide(Schedule sch) {
        if (this instanceof PlayActivity) {
            sch.playBack(null);
        } else {
            Channel channel = DataMain.instance().get(sch.channel_id);
            if (channel == null || !channel.access() || DataMain.instance().getBase() == null) {
                EventsActivity act = (EventsActivity) WinTools.getActivity();
                if (act != null)
                    act.setDestination(new Destination(sch.channel_id, "channel", sch.timestamp));
                Channel.accessMessage(sch.channel_id, sch.timestamp);
            } else {
                Intent intent = new Intent(this, PlayActivity.class);
                intent.setAction("PLAYBACK");
                intent.putExtra("schedule", sch.id);
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Does nothing inside VodActivity. Otherwise the video is loaded by id; a missing source
     * stores a "playVideo" destination carrying the episode id and shows the access message, while
     * an existing one opens VodActivity with the video, episode and position under request code 1.
     * Load errors are ignored.
     */
    public void playVideo(final long video_id, final long episode_id, final long position) {
        if (!(this instanceof VodActivity)) {
            Video.one(video_id, new Video.LoaderOne() {
                @Override
                public void onLoad(Video video) {
                    if (Video.notExist(video.source.id)) {
                        WinTools.getActivity().setDestination(new Destination((int) video_id, "playVideo", episode_id));
                        video.accessMessage();
                    } else {
                        Intent intent = new Intent(getBaseContext(), VodActivity.class);
                        intent.putExtra("video", video);
                        intent.putExtra("episode_id", episode_id);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 1);
                    }
                }

                @Override
                public void onError(int code, Message mess) {

                }
            });
        }
    }

    /**
     * Three outcomes: no access stores the destination on the current WinTools activity and shows
     * the access message; an archive timestamp with no base data does the same on this activity;
     * otherwise the guide for the day is loaded and the channel plays whether that load succeeds
     * or fails.
     */
    public void playChannel(final Channel channel, final long timestamp) {
        if (!channel.access()) {
            EventsActivity act = (EventsActivity) WinTools.getActivity();
            if (act != null)
                act.setDestination(new Destination(channel.id, "channel", timestamp));
            Channel.accessMessage(channel.id, timestamp);
        } else {
            if(timestamp != 0 && DataMain.instance().getBase() == null) {
                setDestination(new Destination(channel.id, "channel", timestamp));
                Channel.accessMessage(channel.id, timestamp);
            }
            else {
                channel.guideList(
                        TimeFunc.sysDayFormat().format(
                                timestamp == 0 ? System.currentTimeMillis() : timestamp * 1000L
                        ),
                        new Schedule.Loader() {
                            @Override
                            public void onLoad(Schedule[] list) {
                                internalPlayChannel(channel, timestamp);
                            }

                            @Override
                            public void onError(int code, Message mess) {
                                internalPlayChannel(channel, timestamp);
                            }
                        }
                );
            }
        }
    }

    /**
     * In PlayActivity the channel plays directly, with the second flag true only for timestamp 0;
     * from any other activity PlayActivity is started with action PLAYBACK_CHANNEL, the channel id
     * and the timestamp under request code 100.
     */
    private void internalPlayChannel(Channel channel, long timestamp){
        if (this instanceof PlayActivity) {
            channel.playBack(timestamp, timestamp == 0, true, true, null);
        } else {
            Intent intent = new Intent(this, PlayActivity.class);
            intent.setAction("PLAYBACK_CHANNEL");
            intent.putExtra("channel_id", channel.id);
            intent.putExtra("timestamp", timestamp);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Records a metric before opening ProgramActivity with the program id under request code 100.
     */
    public void showProgram(long program_id) {
        Metrics.event("show_program", program_id);
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("program_id", program_id);
        startActivityForResult(intent, 100);
    }

    public void showFilter(long branch_id) {
        // Program filters are searched first, video filters only when none matches. A program
        // filter gets filter_sub_id only when the branch is not the top filter itself.
        Filter filter = Filter.searchParent(branch_id);
        if (filter != null) {
            Intent intent = new Intent(this, BrowserFilterActivity.class);

            intent.putExtra("filter_id", filter.getId());

            // For example, branch 12 under top program filter 3 sends filter_id 3 and
            // filter_sub_id 12, while branch 3 itself sends only filter_id 3.
            if (filter.getId() != branch_id)
                intent.putExtra("filter_sub_id", branch_id);

            intent.putExtra("filter_type", "program");

            startActivityForResult(intent, 0);
        } else {
            // A video filter always gets filter_sub_id, even when it equals filter_id; when
            // neither search finds a filter nothing is opened.
            Filter filterVideo = Filter.searchVideo(branch_id);
            if (filterVideo != null) {
                Intent intent = new Intent(this, BrowserFilterActivity.class);
                intent.putExtra("filter_id", filterVideo.getId());

                intent.putExtra("filter_sub_id", branch_id);
                intent.putExtra("filter_type", "video");

                startActivityForResult(intent, 0);
            }
        }
    }

    private void start(Class cls, String action) {
        Intent intent = new Intent(this, cls);
        if (action != null)
            intent.setAction(action);
        startActivityForResult(intent, 100);
        finish();
    }

    /**
     * Chains four steps: load the profile for the action, apply it, store the applied profile as
     * Profiles.current, reload DataMain, then broadcast "change_profile" with that profile as
     * data. The inner obj shadows the outer one, so the broadcast carries the profile from the
     * apply callback. An error at any step ends the chain silently.
     */
    protected void profile(String action) {
        Profiles.load(action, new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles obj) {
                obj.setProfile(new Profiles.LoadProfile() {
                    @Override
                    public void onLoad(Profiles obj) {
                        Profiles.current = obj;
                        DataMain.instance().load(new DataMain.Loader() {
                            @Override
                            public void onLoad() {
                                callMain("change_profile", 0, obj);
                            }

                            @Override
                            public void onInfo(String info) {

                            }

                            @Override
                            public void onError(int code, Message mess) {

                            }
                        });
                    }

                    @Override
                    public void onError(int code, Message mess) {

                    }
                });
            }

            @Override
            public void onError(int code, Message mess) {

            }
        });
    }

    /**
     * Handles the actions addressed to this activity as a frame; any action not listed is ignored
     * here.
     */
    public void call(String action, long position, JObject data) {
        switch (action) {
            case "update_locale":
                // After the language is re-read, "updating_locale" is announced and the activity
                // re-registers with all three helpers, since updateLocale registers only with
                // WinTools and only when the language flag is on.
                updateLocale();
                action("updating_locale", 0);
                GlobalVar.GlobalVars().setActivity(this);
                DialogTools.setActivity(this);
                WinTools.setActivity(this);
                break;
            case "showSettings":
                showSettings(position);
                break;
            case "showPackets":
                showPackets(position);
                break;
            case "start_object_play":
            case "start_object_epg":
                startObject( (DataObject) data, true );
                break;
            case "start_object":
                // A DataView is unwrapped to its object, and the child flag is true exactly when
                // it has a base row; any other data is cast directly with child false, so data of
                // another type throws ClassCastException here.
                if(data instanceof DataObjectAdapter.DataView){
                    DataObjectAdapter.DataView item = (DataObjectAdapter.DataView) data;
                    startObject( item.object, item.getBaseRow() == null ? false : true );
                } else
                    startObject( (DataObject) data, false );
                break;
            case "network_connection_error":
                try {
                    network_connection_error();
                }catch (NoClassDefFoundError  e){
                    e.printStackTrace();
                }
                break;
            case "network_connection_ok":
                network_connection_ok();
                break;
            case "showAlertError":
                // Brings the message fragment's view in front of its siblings when this layout
                // contains one.
                if (findViewById(ag.a24h.R.id.messageFragment) != null)
                    findViewById(ag.a24h.R.id.messageFragment).bringToFront();
                break;
        }
    }

    /**
     * cancel closes the dialog and also triggers the dismiss listener set in
     * network_connection_error, which clears errorDialog.
     */
    private void network_connection_ok() {
        Log.i(TAG, "network_connection_ok");
        if(errorDialog != null && errorDialog.isShowing()){
            errorDialog.cancel();
        }
    }

    /**
     * Only one ErrorDialog exists at a time: while errorDialog is set, nothing here runs, not even
     * hideError. A PlaybackErrorDialog held by DialogTools is cancelled first and the whole method
     * is retried 500 ms later.
     */
    private void network_connection_error() {
        Log.i(TAG, "network_connection_error");

        if(errorDialog == null) {
            if (DialogTools.getAlertDialog() instanceof PlaybackErrorDialog) {
                DialogTools.getAlertDialog().cancel();
                DialogTools.setAlertDialog(null);

                Handler h = new Handler();
                h.postDelayed(
                        () -> network_connection_error()
                        , 500);
            } else {
                errorDialog = new ErrorDialog(this);

                // Whether playback was running is captured before the pause action, so the dismiss
                // listener can restart playback only if it had been playing.
                boolean isPlay = PlaybackManagerFragment.isPlay();
                action("player_pause", 0);
                errorDialog.setOnDismissListener(
                        (dialog) -> {
                            // Unless the dialog was cancelled, closing it starts an online check
                            // and, when playback had been running, restarts it. In every case the
                            // field is cleared so the next error can open a new dialog, and the
                            // dismiss listener of DialogTools' current dialog is removed.
                            if(!errorDialog.isCancel()) {
                                OnlineChecker.checksOnline(-1);
                                if(isPlay)
                                    action("restart_playback", 0);
                            }
                            errorDialog = null;
                            if (DialogTools.getAlertDialog() != null)
                                DialogTools.getAlertDialog().setOnDismissListener(null);

                        });
                DialogTools.setAlertDialog(errorDialog);
                errorDialog.show();
            }
            GlobalVar.GlobalVars().hideError(1);
        }
    }

    /**
     * Non-null while the network error dialog is open; its dismiss listener sets it back to null.
     */
    private ErrorDialog errorDialog;
    private NetworkConnectionErrorDialog networkConnectionErrorDialog;

    private void network_connection_okOld() {
        if(networkConnectionErrorDialog != null && networkConnectionErrorDialog.isShowing()) {
            networkConnectionErrorDialog.dismiss();
        }
    }

    private void network_connection_errorOld() {

        if(DialogTools.getAlertDialog() != null && !(DialogTools.getAlertDialog() instanceof NetworkConnectionErrorDialog))
            DialogTools.getAlertDialog().dismiss();

        if (networkConnectionErrorDialog == null) {
            networkConnectionErrorDialog = new NetworkConnectionErrorDialog(this);
            networkConnectionErrorDialog.showConnectError();
            networkConnectionErrorDialog.setOnDismissListener( (dialog) -> {
                networkConnectionErrorDialog = null;
                OnlineChecker.checksOnline(-1);
            } );
            DialogTools.setAlertDialog(networkConnectionErrorDialog);
        }
    }

    /**
     * Stays false until setIsBlocked(true); superDispatchKeyEvent consumes every key while it is
     * true.
     */
    private boolean isBlocked = false;

    /**
     * The dialog is looked up and dismissed 10 ms after the call, so it acts on whatever
     * DialogTools holds at that moment, not at call time.
     */
    private void hideDialog() {
        Handler h = new Handler();
        h.postDelayed(
                () -> {
                    if (DialogTools.getAlertDialog() != null && DialogTools.getAlertDialog().isShowing())
                        DialogTools.getAlertDialog().dismiss();
                }, 10);
    }

    /**
     * Both overloads forward to GlobalVar's action, not to this activity's call directly.
     */
    protected void action(String action, long position) {
        GlobalVar.GlobalVars().action(action, position);
    }

    protected void action(String action, long position, JObject data) {
        GlobalVar.GlobalVars().action(action, position, data);
    }

    /**
     * The price extra defaults to 0 when absent, and nothing happens when payments are not
     * allowed. About 10 ms later the payment choice opens: -10 goes to page 304 with no form; an
     * index of 0 or more selects Users.payForms[which], where a phone form gives page 331 and a
     * URL form gives page 330 with card saving from the use_save_card resource. For example, which
     * 2 with a phone form calls startPay(i, 331, false, Users.payForms[2]). A form with neither,
     * or any other negative value, opens nothing.
     */
    private void quick_payment(Intent i) {
        Log.i(TAG, "Pay " + i.getFloatExtra("price", 0));

        if (!Users.allowPayment())
            return;

        Handler h = new Handler();
        h.postDelayed(
                () -> {
                    DialogTools.selectPayment(i, (dialog, which) -> {
                        if (which == -10)
                            startPay(i, 304, false, null);
                        else if (which >= 0) {
                            Log.i(TAG, "Pay:" + Users.payForms[which].id);

                            if (Users.payForms[which].hasPhone()) {
                                startPay(i, 331, false,
                                        Users.payForms[which]);
                            } else if (Users.payForms[which].hasUrl()) {
                                startPay(i, 330, getResources().getBoolean(ag.a24h.R.bool.use_save_card),
                                        Users.payForms[which]);
                            }
                        }
                    });
                }, 10);
    }

    /**
     * Copies price and packet from the original intent into a settings intent opened at the given
     * page with the pay form, subscribe flag and quickPay set, under request code 101; the outcome
     * returns through onActivityResult.
     */
    private void startPay(Intent i, int id, boolean cards, PayForms forms) {
        Intent intent = new Intent(getBaseContext(), ActivityManager.settingsActivity);
        intent.putExtra("page", id);
        intent.putExtra("payForms", forms);
        intent.putExtra("price", i.getFloatExtra("price", 0));
        intent.putExtra("packet", i.getSerializableExtra("packet"));
        intent.putExtra("payment_subscribe", cards);
        intent.putExtra("quickPay", true);
        startActivityForResult(intent, 101);
        Log.i(TAG, "payment_subscribe:" + cards);
    }

    /**
     * Does nothing when no destination was stored; otherwise it runs the destination on
     * Destination.baseFragment and then shows an info toast. The destination stays set afterwards.
     */
    private void paymentOk(){
        if(destination != null) {
            destination.run(Destination.baseFragment);
            Toasty.info(this, "Платеж успешен").show();
        }
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public Intent getActivityResult() {
        return activityResult;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The activity re-registers as current before the result is handled, because the child
        // activity held that role.
        initActively();

        activityResult = data;
        // The raw result code is broadcast below as "on_activity_result" before any case is
        // handled, so other frames see every result, including those this switch ignores.
        ActivityResult result = ActivityResult.getValue(resultCode);
        Log.i(TAG, "onActivityResult: " + this + " result: " + resultCode + " requestCode: " + requestCode);

        action("on_activity_result", resultCode);

        switch (result) {
            case restart_app:
                // Error slot 4 is cleared, and a non-empty message is shown in that slot 300 ms
                // later; a null data intent skips both.
                if (data != null) {
                    String message = data.getStringExtra("message");
                    GlobalVar.GlobalVars().hideError(4);
                    if (message != null && !message.isEmpty()) {
                        Handler h = new Handler();
                        h.postDelayed(
                                () -> {
                                    GlobalVar.GlobalVars().info(new Message(new Message.Error(message)), 4);
                                }
                                , 300
                        );
                    }
                }
                break;
            case exit_app:
                Log.i(TAG, "exit_app: " + ActivityResult.exit_app.index() + " parent:" + getIntent());
                // Passes the exit result up to the parent before finishing, so each activity in
                // the chain receives exit_app in turn and finishes too.
                setResult(ActivityResult.exit_app.index());
                finish();

                break;
            case hide_dialog:
                if (data != null) {
                    // pay_state 2 shows an error toast and 1 runs paymentOk; the dialog is hidden
                    // in either case, but only when data is present.
                    int pay_state = data.getIntExtra("pay_state", 0);
                    if (pay_state == 2)
                        Toasty.error(this, "Платеж не прошел").show();
                    if (pay_state == 1)
                        paymentOk();
                    hideDialog();
                }
                break;
            case start_payment:
                // The payment choice opens about 110 ms after the result: 100 ms here plus the 10
                // ms inside quick_payment, reading the stored activityResult.
                hideDialog();
                Handler h1 = new Handler();
                h1.postDelayed(
                        () -> {
                            quick_payment(activityResult);
                        }, 100
                );
        }

    }

    /**
     * messageNotAllow starts true and nothing in this class changes it, so the message poll stays
     * off until it is set to false.
     */
    public boolean getMessageNotAllow() { return messageNotAllow; }
    public boolean getMessageAllowShow() { return !getMessageNotAllow(); }
    /**
     * Set while a message load or its dialog is pending; checkMessage returns at once while it is
     * true.
     */
    private boolean checkingMessage = false;
    protected boolean messageNotAllow = true;

    public boolean isFinish() {
        return isFinish;
    }

    // Schedules the next user message check after the given number of minutes (0 = configured timeout)
    private void checkMessageStart(long start){

        // Scheduling stops after pause or finish, after destruction, inside InitAppActivity, while
        // messages are not allowed, or without resources; onResume's checkMessageStart(1) is what
        // starts the chain again.
        if(isFinish)
            return;

        if(isDestroyed())
            return;

        if(this instanceof InitAppActivity)
            return;

        if(getMessageNotAllow()) {
            return;
        }

        if(getResources() == null)
            return;

        // For example, 0 uses the message_timeout resource as minutes, while 5 becomes 300000 ms
        // below.
        if(start == 0){
            start = getResources().getInteger(ag.a24h.R.integer.message_timeout);
        }

        Log.i(TAG, "checkMessageStart:" + isFinish);
        // The Handler is bound to the calling thread's looper, so checkMessage runs on that
        // thread.
        Handler h = new Handler();

        h.postDelayed(
                this::checkMessage
                , start * 60000L
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i(TAG, "onNewIntent: " + getClass());
        Log.i(TAG, "intent:" + intent.getAction());
        Log.i(TAG, "intent data:" + intent.getDataString());

        // A new intent for a running instance, such as a deep link, is handed to DeepLinkManger
        // with this activity and no callback.
        DeepLinkManger.run(intent, this, null);
    }

    /**
     * checkingMessage keeps loads from overlapping. It is set before loading and cleared when the
     * message is accepted or cancelled, when the list is empty, when loading fails or when loading
     * throws.
     */
    private void checkMessage(){
        if(checkingMessage)
            return;

            // A check that fires after pause or finish simply stops without rescheduling.
            if (isFinishing() || isDestroyed() || isFinish){
                return;
            }
            // Without authentication the poll ends here with no reschedule until the next resume.
            if (!Auth.isAuth()) {
                return;
            }

            // While another dialog is showing, no load is made and the check is rescheduled after
            // the configured timeout.
            if(DialogTools.getAlertDialog() != null && DialogTools.getAlertDialog().isShowing()) {
                checkMessageStart(0);
                return;
            }

            if(getMessageAllowShow()) {
                checkingMessage = true;
                try {
                    UserMessage.loadAll(new UserMessage.Loader() {
                        @Override
                        public void onLoad(UserMessage[] list) {
                            // Only the first message is shown; the next check is scheduled once it
                            // is accepted or cancelled.
                            if (list.length > 0) {
                                UserMessage message = list[0];
                                Metrics.pageIndex("user_message");
                                // The alert uses the message's title and text with the OK label;
                                // accepting also deletes the message, passing no callback, while
                                // cancelling keeps it.
                                BaseDialog.alert(message.title, message.text, getString(ag.a24h.R.string.dialog_ok), new BaseDialog.ConfirmAction() {
                                    @Override
                                    public void onAccept() {
                                        message.delete(null);
                                        checkingMessage = false;
                                        Metrics.backPage();
                                        checkMessageStart(0);
                                    }

                                    @Override
                                    public void onCancel() {
                                        checkingMessage = false;
                                        Metrics.backPage();
                                        checkMessageStart(0);
                                    }
                                }).show();
                            }

                            if (list.length == 0) {
                                checkingMessage = false;
                                checkMessageStart(0);
                            }
                        }

                        @Override
                        public void onError(int code, Message mess) {
                            checkingMessage = false;
                            checkMessageStart(0);
                        }
                    });
                } catch (Exception | OutOfMemoryError e) {
                    checkingMessage = false;
                    checkMessageStart(30);
                }
            } else
                checkMessageStart(5);
    }

    /**
     * Window and intent transition animations are turned off for every launch;
     * IllegalStateException or NullPointerException is printed and the launch fails silently.
     */
    @Override
    public void startActivity(Intent intent) {
        Log.i(TAG, "startActivity: " + getClass() + " intent: " + intent);
        try {
            getWindow().getAttributes().windowAnimations = 0;
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            super.startActivity(intent);
        }catch (IllegalStateException | NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Every launch in this class goes through here, so an activity that is not found or not
     * permitted is printed rather than crashing the caller.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            getWindow().getAttributes().windowAnimations = 0;
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            super.startActivityForResult(intent, requestCode);
        }catch (IllegalStateException|ActivityNotFoundException|SecurityException  e){
            e.printStackTrace();
        }
    }

    /**
     * While blocked, every key is reported as handled without reaching the window. A key code of 0
     * with scan code 104 or 109 is rebuilt as CHANNEL_UP or CHANNEL_DOWN with the same action and
     * sent through dispatchKeyEvent; other scan codes with code 0 pass on unchanged.
     */
    public boolean superDispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        if (getIsBlocked())
            return true;

        Log.i(TAG, "superDispatchKeyEvent: " + keyCode);

        if (keyCode == 0) {
            int scanCode = event.getScanCode();
            if (scanCode == 104)
                return dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CHANNEL_UP));
            if (scanCode == 109)
                return dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CHANNEL_DOWN));
        }

        // Key code 0x6f is rebuilt as BACK with the same action, keeping only the action and code
        // from the original event.
        if (keyCode == 0x6f) event = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
        return super.superDispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        Log.i(TAG, "finish: " + getClass());
        try{
            // isFinish is set first so scheduled message checks and the fail-over loop stop even
            // if the super call throws. WinTools is cleared only while it still points here, so a
            // newer activity that has already registered keeps its place.
            isFinish=true;
            if(WinTools.CurrentActivity() == this)
                WinTools.setActivity(null);

            Log.i(TAG, "finish:" + this);

            super.finish();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDestroyed() {
        // Only adds a log line around the framework result; checkMessageStart and checkMessage
        // consult it.
        boolean res = super.isDestroyed();
        Log.i(TAG, "isDestroyed: " + getClass() + " res: " + res);
        return res;
    }

    /**
     * Common methods: this activity is its own Activity, has no main view, and reports itself as
     * not the play activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public View getMainView() {
        return null;
    }

    @Override
    public boolean isPlayActivity() {
        return false;
    }


}
