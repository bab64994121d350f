/*
 * Runs app startup behind a splash screen. It reads the launch intent and saved device state to
 * choose a path: deep link, sign-in, profile choice or automatic start. It then runs the global
 * data load, checks payment debt, opens the main activity and finishes. Steps hand off through
 * named actions sent with action and callMain, and call reacts to check_update, hide_splash and
 * show_splash. bStartApplication keeps the data load from starting twice, and the static
 * bFirstStart is shared by every instance.
 */
package ag.a24h._leanback.system;

import ag.a24h.Managers.AuthManager;
import ag.a24h.Managers.DeepLinkManger;
import ag.a24h.Managers.TimeZoneManger;
import ag.a24h.Managers.UpdateManager;
import ag.a24h.R;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.system.Destination;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DebtDialog;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.NetworkConnectionErrorDialog;
import ag.common.models.JObject;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.common.wrapper.AndroidTVWrapper;
import ag.common.wrapper.FirebaseWrapper;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;
import ag.system.MemoryChecker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class InitAppActivity extends EventsActivity {
    protected static final String TAG = InitAppActivity.class.getSimpleName();

    /**
     * Set by the first startApplication call that gets past the visual setup. Later calls return
     * early until onActivityResult clears it for request code 102.
     */
    protected boolean bStartApplication = false;
    protected NetworkConnectionErrorDialog dlg;

    protected TextView loadInfo;

    protected View splash;
    protected TextView mVersion;

    /**
     * Callback that checkPayment runs once startup may go on.
     */
    public interface StartApplication {
        void star();
    }

    /**
     * Static, so every instance of this activity shares it. startWithProfile reads it for the
     * auto-login test and sets it to true for a PLAYBACK launch.
     */
    public static boolean bFirstStart = true;

    public View getSplash() {return splash; }
    public TextView getLoadInfo() {return loadInfo; }

    /**
     * A RuntimeException while building or showing the dialog is printed and swallowed, so callers
     * do not crash.
     */
    public void globalError() {
        try {
            dlg = new NetworkConnectionErrorDialog(this);
            dlg.showConnectError();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null error becomes a generic network error. The alert whose button finishes the activity
     * appears only when DialogTools holds a NetworkConnectionErrorDialog. The error always goes to
     * the global error handler with 2L.
     */
    public void exitEnter(Message error) {
        if(error == null) {
            error = new Message(new Message.Error(getString(R.string.error_network)));
        }
        if( DialogTools.getAlertDialog()!=null && DialogTools.getAlertDialog() instanceof NetworkConnectionErrorDialog ) {
            ag.common.tools.WinTools.alert2( getString(R.string.message_error), error.error.message, (dialog, which) -> finish() );
        }

        ag.common.tools.GlobalVar.GlobalVars().error(error, 2L);
    }

    /**
     * On failure the user goes back to profile selection. On success the loaded page becomes the
     * current profile and startApplication is fired as an action.
     */
    public void profile(final Profiles profile) {
        profile.setProfile(new Profiles.LoadProfile() {
            @Override
            public void onError(int error_code, Message error)
            {
                enterProfile();
            }

            @Override
            public void onLoad(Profiles page) {
                Profiles.current = page;
                InitAppActivity.this.action("startApplication", 0);
            }
        });
    }

    public void enterProfile() {
        callMain( "selectProfile", 0, null );
    }

    protected void startMain(long type) {
        callMain( "startAppType", type, null );
    }

    /**
     * A PLAYBACK intent action forces auto-login and first start, so a playback launch with a
     * saved profile goes straight to startApplication. If the deep-link manager claims the intent,
     * nothing else runs here. With no device record, the auth flow starts. Otherwise the device's
     * current profile is used automatically or profile selection opens.
     */
    public void startWithProfile() {
        Log.i(TAG, "startWithProfile");

        splash.setAlpha(1);

        if(findViewById(R.id.versionTop) != null) {
            findViewById(R.id.versionTop).setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        boolean autoLogin = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
        Log.i(TAG, "autologin:"+autoLogin + " bFirstStart:" + bFirstStart);


        if(action != null && action.equals("PLAYBACK")) {
            autoLogin = true;
            bFirstStart = true;
        }
        Profiles current = null;
        if(Device.device == null) {
        } else
            current = Device.device.currentProfile();

        if( DeepLinkManger.run( getIntent(), this, () -> { } ) ) {
            return;
        }

        if(Device.device == null) {
            AuthManager.auth(this);
        } else if(current != null && bFirstStart && autoLogin) { // AutoStart
            Profiles.current = current;
            callMain( "startApplication", 0, null );
        } else {
            enterProfile();
        }
    }

    /**
     * Runs in two phases. Phase 0 runs the time zone check; if that returns true, it calls
     * checkUpdate(1) itself later. Otherwise phase 1 runs now. The self_update resource picks the
     * built-in or the Google updater, and both continue with startMain(event). For example,
     * check_update with id 0 ends in startAppType with type 1.
     */
    public void checkUpdate(int event) {
        if(event ==0 ) {
            if (TimeZoneManger.checkTimeZone( () -> checkUpdate(1) ))
                return;

            checkUpdate(1);
            return;
        }
        if(getResources().getBoolean(R.bool.self_update))
            UpdateManager.check(this, () ->  startMain(event) );
        else
            UpdateManager.checkGoogle(this, () ->  startMain(event) );
    }

    /**
     * The updater's own request goes to UpdateManager, which resumes with startMain(1). Any other
     * request code resumes with type 1 directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( requestCode == UpdateManager.UPDATE_CODE)
            UpdateManager.onRequestPermissionsResult(permissions, grantResults, this, ()->startMain(1) );
        else startMain(1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVersion = findViewById(R.id.versionTop);
    }

    /**
     * Fades to transparent over 500 ms but leaves the view VISIBLE. Does nothing before init has
     * set splash.
     */
    protected void hideSplash() {
        if(splash != null) {
            Log.i(TAG, "Splash:hide");
            splash.animate().setDuration(500).alpha(0).start();
        }
    }

    protected void showSplash() {
        if(splash != null) {
            Log.i(TAG, "Splash:show");
            splash.setVisibility(View.VISIBLE);
            splash.animate().setDuration(300).alpha(1).start();
        }
    }

    protected void showSplashQuick() {
        if(splash != null) {
            Log.i(TAG, "Splash:show");
            splash.setVisibility(View.VISIBLE);
            splash.setAlpha(1);
        }
    }

    /**
     * The base class handles the action first. For check_update, the id is cast to int and used as
     * the phase.
     */
    @Override
    public void call(String action, long id, JObject p) {
        super.call(action, id, p);

        switch (action) {
            case "check_update":
                checkUpdate((int) id);
                break;
            case "hide_splash":
                hideSplash();
                break;
            case "show_splash":
                showSplash();
                break;
        }
    }

    /**
     * Finds the splash and load-info views that the other methods use. A splash that is an
     * ImageView gets the large splash image.
     */
    protected void init() {
        loadInfo = findViewById(R.id.loadInfo);
        splash = findViewById(R.id.splash);
        if(splash instanceof ImageView )
            ((ImageView)splash).setImageResource(R.drawable.splash_big);
        loadInfo = findViewById(R.id.loadInfo);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fires restart on every resume, including the first one after creation.
        action( "restart", 0 );
    }

    /**
     * The logo fade, application update, progress bar and splash fade run on every call; only the
     * steps after the guard are blocked on repeats. When the data load finishes, deep links are
     * processed with start as the follow-up.
     */
    protected void startApplication() {
        Log.i(TAG, "startApplication");

        if(findViewById(R.id.logomain) != null && findViewById(R.id.logomain).getAlpha() == 0)
            findViewById(R.id.logomain).animate().setDuration(1500).alpha(1).start();

        GlobalVar.GlobalVars().app().updateApplication();

        if(findViewById(R.id.pbMainLoading) != null)
            findViewById(R.id.pbMainLoading).setVisibility(View.VISIBLE);
        findViewById(R.id.splash).animate().alpha(1).setDuration(500).start();

        ag.system.MemoryChecker.memory("startApplication");

        if(bStartApplication) // блокировка Multiple
            return;
        bStartApplication = true;

        this.showSplash();

        if(mVersion != null) {
            Log.i(TAG, "mVersion:VISIBLE");
            mVersion.bringToFront();
            mVersion.setVisibility(View.VISIBLE);

        }

        if (this.findViewById(R.id.loadInfo) != null) {
            this.findViewById(R.id.loadInfo).setVisibility(View.VISIBLE);
            this.findViewById(R.id.loadInfo).bringToFront();
        }

        if (loadInfo != null)
            loadInfo.setText(R.string.loading_start);

        ag.common.tools.GlobalDataLoader.getInstance().start(new DataLoader.Loader() {

            @Override
            public void onLoad() {
                if(InitAppActivity.this.findViewById(R.id.pbMainLoading) != null) {
                    InitAppActivity.this.findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
                }
                if (InitAppActivity.this.loadInfo != null)
                    InitAppActivity.this.loadInfo.setText(R.string.loading_start);

                DeepLinkManger.run( InitAppActivity.this.getIntent(), InitAppActivity.this, () -> InitAppActivity.this.start() );
            }

            @Override
            public void onInfo(String info) {
                // Shows the text in the load label when the progress bar exists, otherwise in
                // loadInfo if it is set, otherwise through the global info display with 4L.
                Message error = new Message();
                error.error = new Message.Error( info );
                if( InitAppActivity.this.findViewById(R.id.pbMainLoading) != null){
                    InitAppActivity.this.findViewById(R.id.pbMainLoading).setVisibility(View.VISIBLE);
                    ((TextView) InitAppActivity.this.findViewById(R.id.loadInfo)).setText(error.error.message);

                } else if (InitAppActivity.this.loadInfo != null)
                    InitAppActivity.this.loadInfo.setText(error.error.message);
                else
                    GlobalVar.GlobalVars().info(error, 4L);
            }

            @Override
            public void onError(int code, Message error) {

                GlobalVar.GlobalVars().error( error, 2L );
            }
        });
    }


    /**
     * Reads the last URI path segment as an id. A path ending in 42 gives 42. A missing intent,
     * missing data, or a segment that is null or not a number gives 0.
     */
    protected long getDeepId() {
        Intent intent = getIntent();
        if(intent == null)
            return 0;
        Uri data = intent.getData();
        if (data == null)
            return 0;
        long id = 0;
        try{
            id = Long.parseLong( data.getLastPathSegment() );
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return  id;
    }

    /**
     * Opens a filter destination for the deep-link id in the message fragment, logs
     * deeplink_filter, and finishes the activity one second later.
     */
    protected void filter() {
        Destination destination = new Destination();
        destination.setId( String.valueOf(getDeepId()));
        destination.type = "filter";

        destination.start((Base24hFragment) getSupportFragmentManager().findFragmentById(R.id.messageFragment));

        Metrics.event("deeplink_filter", destination.getId());

        new Handler().postDelayed( () -> {
            finish();
        }, 1000);
    }

    /**
     * Sets the user property when a user is loaded and registers TV channels unless
     * Vendor.isWildRed() is true. It then builds a main-activity intent that carries this launch's
     * action and data. The intent starts, and this activity finishes, only after checkPayment lets
     * it through.
     */
    public void start() {
        Log.i(TAG, "START");
        if (Users.user != null)
            FirebaseWrapper.setUserProperty();

        GlobalVar.GlobalVars().app().updateApplication();

        if(!Vendor.isWildRed())
            AndroidTVWrapper.initChannels();

        MemoryChecker.memory("start");

        Uri data = getIntent().getData();
        // The fallback URI has no path segments, so action becomes the empty string. Action is
        // only logged.
        if (data == null)
            data = Uri.parse("content://" + WinTools.getContext().getPackageName() + "/");
        String action = (data.getPathSegments().size() > 0) ? data.getPathSegments().get(0) : "";
        Log.i(TAG, "START: " + data + " action: " + action);

        Class<?> activity = ActivityManager.getMainActivity();


        Intent intent = new Intent(this, activity);
        intent.setAction(getIntent().getAction());
        intent.setData( getIntent().getData());

        checkPayment( () -> {
            startActivity(intent);
            finish();
        });

    }

    /**
     * With check_payment_state off, the callback runs at once. Otherwise a debt found after
     * loading subscriptions shows DebtDialog, and cancelling it runs the callback, or
     * Metrics.backPage when the callback is null. A failed load retries the whole check every
     * second.
     */
    public static void checkPayment( StartApplication cb ) {
        if(WinTools.getContext().getResources().getBoolean(R.bool.check_payment_state)) {
            Users.subscriptions(new Subscription.Loader() {
                @Override
                public void onLoad(final Subscription[] subs) {
                    Users.Debt debt = Users.debt();

                    if( debt != null ) {
                        Log.i( TAG, "debt sum:" + debt.sum + " time:" + debt.time );
                        DebtDialog dialog = new DebtDialog(WinTools.getActivity());
                        dialog.setDebt(debt);
                        dialog.show();
                        dialog.setOnCancelListener( (dialog1)->{
                            if( cb == null )
                                Metrics.backPage();
                            else
                                cb.star();
                        });
                    } else {
                        if( cb != null ) {
                            Log.i( TAG, "debt null" );
                            cb.star();
                        }
                    }

                }

                @Override
                public void onError(final int error_code, final Message error) {
                    final Handler h = new Handler();
                    h.postDelayed( () -> checkPayment( cb ), 1000 );
                }
            });
        } else if( cb != null )
            cb.star();

    }


    /**
     * exit_app is passed on to this activity's caller before the base class sees the result. For
     * request code 102, the guard is cleared, the splash hidden, and startApplication runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == ActivityResult.exit_app.index()) {
            Metrics.event("finish",0L);
            setResult( ActivityResult.exit_app.index() );
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        if( requestCode == 102) {
            bStartApplication = false;
            splash.setVisibility(View.GONE);
            startApplication();
        }
    }

    /**
     * The same formatted version, widevine and ip text goes to versionTop and to ipVal, where each
     * exists.
     */
    protected void showVersion(String widevine, String ip) {
        String version = getString(R.string.login_app_info, PropertyWrapper.version(), widevine, ip);

        TextView version_info = findViewById(R.id.versionTop);
        if(version_info != null) {
            version_info.setText(version);
        }

        if(findViewById(R.id.ipVal) != null)
            ((TextView) findViewById(R.id.ipVal)).setText( version );
    }

    @Override
    public void finish() {
        super.finish();
    }

}
