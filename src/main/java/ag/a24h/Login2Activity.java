/*
 * Runs the login screen's startup sequence and routes each later step to the right handler.
 * onCreate inflates the layout and shows the splash, and onPostCreate schedules network(). After
 * the network check passes, network() fills in the IP and support text and starts the A/B test,
 * which continues into auth(), where AuthManager takes over. Later steps come back as string codes
 * through call() or as results through onActivityResult. Depending on the code, the flow goes
 * through startApp and profile loading, the update check and the enter screen, the
 * first-time-experience dialog, or the auth fragment. The static flags blockStart and showFTE are
 * shared by every instance and change how startProfile and skipRegister behave.
 */
package ag.a24h;

import ag.a24h.Managers.AuthManager;
import ag.a24h.Managers.DeepLinkManger;
import ag.a24h.Managers.GiftManager;
import ag.a24h.Managers.NetworkManager;
import ag.a24h.Managers.UpdateManager;
import ag.a24h._leanback.activities.fragments.AuthFragment;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.FTEDialog;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h._leanback.system.PromoVideoFragment;
import ag.a24h.api.AbTest;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.FailOver;
import ag.a24h.api.Message;
import ag.a24h.api.Partner;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.drm.DRMConfig;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.system.FullScaleImage;
import ag.a24h.api.models.system.Info;
import ag.a24h.api.models.system.Period;
import ag.a24h.api.platform.Configuration;
import ag.a24h.api.platform.Resources;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.Common;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.tools.DataMain;
import ag.a24h.views.AgreementActivity;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.common.wrapper.FirebaseWrapper;
import ag.common.wrapper.MessagingWrapper;
import ag.common.wrapper.PropertyWrapper;
import ag.common.wrapper.SentryWrapper;
import ag.counters.Metrics;
import ag.counters.YandexWrapper;
import ag.system.ActivityManager;
import ag.system.MemoryChecker;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;

import java.util.TreeMap;

/**
 * The fields that hold views are filled in onCreate, and mVersion comes from the parent class.
 * Most steps run in Handler callbacks posted on the main thread, so any method here may run after
 * a delay.
 */
public class Login2Activity extends InitAppActivity {
    private static final String TAG = "Login2Activity";
    /**
     * When true, startProfile goes back one metrics page and logs out after 1500 ms instead of
     * opening the profile screen. Because the field is static, setting it affects every instance.
     */
    public static boolean blockStart = false;
    /**
     * Created by showFTE. finish() cancels it if it is still showing, and cancelling it fires its
     * cancel listener, which calls AuthManager.skipRegister(false).
     */
    protected FTEDialog fteDialog;
    /**
     * Read only by skipRegister. When false, skipRegister goes straight to
     * AuthManager.skipRegister even if first-time-experience images exist.
     */
    public static boolean showFTE = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG,"onNewIntent");
        // Each new intent goes to the deep-link manager with no continuation, so nothing runs
        // after the link is handled.
        handleIntent(intent);
    }
    private void handleIntent(Intent param) {
        DeepLinkManger.run(param,this,null);
    }

    private void networkError() {
        // Shows at most one network error per 5 seconds. networkErrorTime starts at 0, so the
        // first call always shows. For example, errors at t and t+3000 ms show only the first, and
        // another at t+6000 ms shows again.
        if (System.currentTimeMillis() - networkErrorTime > 5000) {
            networkErrorTime = System.currentTimeMillis();
            GlobalVar.GlobalVars().error(new Message(Login2Activity.this.getResources().getString(R.string.error_network)),1);
        }
    }

    /**
     * MainView hosts the auth fragment and info holds the side panel. startAuth makes both visible
     * and skipRegister hides both.
     */
    protected FrameLayout MainView;
    protected FrameLayout info;
    protected TextView mVersionLow;
    private long networkErrorTime = 0;
    /**
     * Set true only after the layout and splash have been set up. It guards the setContentView
     * call.
     */
    private boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG,"isStart:"+a24hApplication.isStart);
        FailOver.setFailOver(false);
        super.onCreate(savedInstanceState);

        DeepLinkManger.setIsUse(false);
        ScreenState.setFullScreen(false);

        // A DRM self-check that throws VerifyError, ExceptionInInitializerError or
        // NoClassDefFoundError is printed and ignored, so startup goes on without it.
        try {
            DRMConfig.selfCheck();
        }catch ( VerifyError | ExceptionInInitializerError | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // The old isStart value has already been logged above. From here on the application is
        // marked as started.
        a24hApplication.isStart = true;
        ActivityManager.setStartActivity(getClass());

        try {
            if (!isCreate) setContentView(R.layout.activity_login2);
            MainView = findViewById(R.id.MainView);
            info = findViewById(R.id.info);
            showSplash();
            isCreate = true;
            Log.i(TAG,"login init");
            String currentPage = Metrics.getCurrentPage();
            // Records the login page only if it is not already the current page, so re-creating
            // the activity does not log a second page view.
            if (!"login".equals(currentPage)) Metrics.pageIndex("login");
            init();
            mVersionLow = findViewById(R.id.ver);
            // The short version text is filled in 500 ms later. The "ab_load" code sets it again
            // once the A/B data arrives.
            new Handler().postDelayed(() -> mVersionLow.setText(Info.version()),500);
            mVersion = findViewById(R.id.versionTop);
            // versionTop may not exist in every layout. Until showSupport runs it shows the
            // emptyIP placeholder, and showSupport then puts in the real IP and provider name.
            if(mVersion != null)
                mVersion.setText(getString(R.string.login_app_info, Info.version(), getString(R.string.emptyIP), ""));
            Log.i(TAG,"device_serials_id:"+ Device.getUniqueID());
            MemoryChecker.memory("create");
        } catch (OutOfMemoryError | InflateException e) {
            e.printStackTrace();
            freeMemory();
            a24hApplication.getSelf().restartApplication();
        }

        // getSystemService(Class), used by initChannel, exists only from API 23 (M), so older
        // devices skip the call. It runs 100 ms after creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            new Handler().postDelayed(this::initChannel, 100);

        Log.d(TAG, "getExtras: "+getIntent().getExtras());
        if (getIntent().getExtras() != null) {
            for (String key: getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
        Configuration.load(null);
    }

    /**
     * Reads the default notification channel id and gets the NotificationManager, then logs the
     * intent extras. It stops early if the manager is null. A NoClassDefFoundError is printed and
     * swallowed.
     */
    private void initChannel() {
        try {
            String channelId = getString(R.string.default_notification_channel_id);
            Log.i(TAG,"channelId:"+channelId);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager == null) return;
            if (getIntent().getExtras() != null) {
                for (String key: getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                    Log.d(TAG, "Key: " + key + " Value: " + value);
                }
            }
        }catch ( NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        (new Handler()).postDelayed(this::network, 100);
    }
    private final Handler restoreHandel = new Handler();
    private final Runnable networkRestore = this::networkRestore;
    /**
     * If WinTools.hideAlert() returns true, the network check runs again. Otherwise nothing
     * happens.
     */
    private void networkRestore() {
        if (WinTools.hideAlert())
            network();
    }

    protected void network(){
        // Clears any pending networkRestore first, so a queued retry cannot run a second check on
        // top of this one.
        restoreHandel.removeCallbacks(networkRestore);
        // Once the network is known, the steps run in this order: set the placeholder partner,
        // fill in the ip and support texts, fire the "network" action, start the A/B test with
        // auth() as its continuation, then build the full support and version text in showSupport.
        NetworkManager.run(() -> {
            initPartners();
            ((TextView)findViewById(R.id.ip)).setText(Users.network.remote);
            ((TextView)findViewById(R.id.support_info)).setText(Users.Network.support());
            Log.i(TAG,"support: " + Users.Network.support());
            action("network",0,Users.network);
            AbTest.start(this::auth);
            showSupport(Users.network);
        });
    }

    protected void initPartners() {
        // Sets the active partner to the "unknown" partner type. The method is protected, so it
        // can be overridden to pick a real partner.
        Partner.setActivePartner(new Partner(Partner.PartnersType.unknown.index(), "unknown", new Period(7, 0, 0)));
    }

    /**
     * Null default support fields are turned into "" first, because the equals checks and string
     * formatting below need non-null values. This writes back into the shared Users.network
     * object.
     */
    protected void showSupport(Users.Network network) {
        String add = "";
        if (network.default1.support.url == null)
            network.default1.support.url = "";
        if (network.default1.support.email == null)
            network.default1.support.email = "";
        if (network.default1.support.phone == null)
            network.default1.support.phone = "";
        if (network.provider != null && network.provider.landing != null) {
            if (network.provider.landing.logo != null && !network.provider.landing.logo.isEmpty())
                loadLogo(network.provider.landing.logo);
        }

        // If all three default fields are empty, the support text is blanked. For example, url "",
        // email "", phone "" gives "".
        String result = getResources().getString(R.string.login_support,
                        network.default1.support.url, network.default1.support.email, network.default1.support.phone);
        if (network.default1.support.url.equals("") && network.default1.support.email.equals("") && network.default1.support.phone.equals(""))
            result = "";

        // Provider landing support overrides the defaults. Its null fields are first filled from
        // the defaults, so the ternaries below always end up using the landing values. For
        // example, landing url null and email "e" with default url "a" gives url "a" and email
        // "e".
        if (network.provider != null && network.provider.landing != null && network.provider.landing.support != null) {
            if (network.provider.landing.support.url == null)
                network.provider.landing.support.url = network.default1.support.url;
            if (network.provider.landing.support.email == null)
                network.provider.landing.support.email = network.default1.support.email;
            if (network.provider.landing.support.phone == null)
                network.provider.landing.support.phone = network.default1.support.phone;

            result = getResources().getString(R.string.login_support,
                network.provider.landing.support.url == null ? network.default1.support.url : network.provider.landing.support.url,
                network.provider.landing.support.email == null ? network.default1.support.email : network.provider.landing.support.email,
                network.provider.landing.support.phone == null ? network.default1.support.phone : network.provider.landing.support.phone);
            if (network.provider.landing.support.url.equals("") && network.provider.landing.support.email.equals("") && network.provider.landing.support.phone.equals("")) {
                result = "";
            }
        }

        if (findViewById(R.id.support) != null)
            ((TextView)findViewById(R.id.support)).setText(result);
        Log.i(TAG,"ip:"+network.remote);
        if (mVersion != null)
            mVersion.setText(getString(R.string.login_app_info, Info.version(), network.remote, network.provider == null ? "" : network.provider.name));
        // add is always "", so ipVal gets the same string as versionTop.
        result = getResources().getString(R.string.login_app_info, Info.version(), network.remote, network.provider != null ? network.provider.name : add);

        if (findViewById(R.id.ipVal) != null)
            ((TextView)findViewById(R.id.ipVal)).setText(result);
    }

    /**
     * Builds the logo URL with width and height scaled from 126 and 160 as w and h query
     * parameters, then only logs it. For example, if scaleVal returns its input unchanged, the
     * result is logo?w=126&h=160.
     */
    protected void loadLogo(String logo) {
        int w = GlobalVar.scaleVal(126);
        int h = GlobalVar.scaleVal(160);
        String url = logo + "?w=" + w + "&h=" + h;
        Log.i(TAG,"logo url:"+url);
    }

    protected void startApp(int type) {
        Log.i(TAG,"startApp:"+type);
        GlobalVar.GlobalVars().app().updateApplication();
        if (!Vendor.isWildRed()) MessagingWrapper.initTopics();
        // Type 2 goes to the update and enter screen and skips every user check. Any other type
        // needs a logged-in user, or the activity finishes.
        if (type == 2) {
            startEnter();
            return;
        }

        if (Users.user == null) {
            finish();
            return;
        }

        String uuid = Vendor.getSerials();
        if (Users.network != null && Users.user != null) {
            // If analytics user setup fails with OutOfMemoryError or NullPointerException, the
            // activity frees memory and logs the error, and still goes on to load profiles.
            try {
                SentryWrapper.initUser(uuid);
                FirebaseWrapper.initUser();
                YandexWrapper.user(String.valueOf(Users.user.id), Users.user.is_guest, Device.getUniqueID());
            }catch ( OutOfMemoryError | NullPointerException e) {
                freeMemory();
                e.printStackTrace();
            }
        }
        loadProfiles();
    }

    protected void loadProfiles() {
        Profiles.list( new Profiles.LoadProfiles() {
            @Override
            public void onLoad(Profiles[] result) {
                // When the intent carries a deep link, the list is narrowed to one profile so the
                // link opens without a picker. That profile is the one saved under last_profile,
                // or the first one if none matches.
                boolean inviteDeepLink = DeepLinkManger.exist(getIntent());
                if (inviteDeepLink && result.length > 0) {
                    Profiles select = result[0];
                    String profileId = GlobalVar.GlobalVars().getPrefStr("last_profile","");
                    for (Profiles profile : result) {
                        if (profile.id.equals(profileId)) {
                            select = profile;
                            break;
                        }
                    }
                    result = new Profiles[]{select};
                }

                // Exactly one profile is selected automatically, then users are renewed,
                // Profiles.current is set and the application starts. Zero or several profiles go
                // to startWithProfile instead.
                if (result.length == 1) {
                    Metrics.event("single_profile_start", 0L);
                    result[0].setProfile(new Profiles.LoadProfile() {
                        @Override
                        public void onLoad(Profiles bases) {
                            Users.renew();
                            Profiles.current = bases;
                            startApplication();
                        }

                        @Override
                        public void onError(int message, Message error) {
                            GlobalVar.GlobalVars().error(error,4);
                            // If selecting a profile fails, the error is shown and the whole list
                            // is loaded again after 1 second. It retries with no limit.
                            new Handler().postDelayed(Login2Activity.this::loadProfiles,1000);
                        }
                    });
                } else startWithProfile();
            }

            @Override
            public void onError(int message, Message error) {
                showError(error);
                // A list failure is always shown, but it is retried after 1 second only for codes
                // 0 and 504. Other codes stop here.
                if (message == 0 || message == 504)
                    new Handler().postDelayed(Login2Activity.this::loadProfiles,1000);
            }
        });
    }

    protected void startEnter() {
        // The self_update boolean resource chooses between the app's own update check and the
        // Google one. Both continue with showEnter.
        if (getResources().getBoolean(R.bool.self_update))
            UpdateManager.check(this,this::showEnter);
        else
            UpdateManager.checkGoogle(this,this::showEnter);
    }

    protected void auth() {
        // If the network is known but has no provider, the activity shows a dialog with the
        // default login title and description, using "" when either is missing. Both buttons exit
        // the app. If Users.network is null, this check is skipped and resources load as usual.
        if (Users.network != null && Users.network.provider == null) {
            String title = "";
            String description = "";
            if (Users.network.default1 != null && Users.network.default1.login != null) {
                if (Users.network.default1.login.title != null) title = Users.network.default1.login.title;
                if (Users.network.default1.login.description != null) description = Users.network.default1.login.description;
            }

            BaseDialog.alertError(title, description, WinTools.getString(R.string.dialog_close), new BaseDialog.ConfirmAction() {
                @Override
                public void onAccept() {
                    WinTools.exitApp();
                }

                @Override
                public void onCancel() {
                    WinTools.exitApp();
                }
            }).show();
            return;
        }
        // Resources must be loaded before AuthManager.auth runs. A failed load shows an error and
        // retries every second.
        Resources.load(new Resources.load() {
            @Override
            public void onLoad(Resources res) {
                AuthManager.auth(Login2Activity.this);
            }

            @Override
            public void onError(int message, Message error) {
                GlobalVar.GlobalVars().error(error,2);
                new Handler().postDelayed(Login2Activity.this::auth,1000);
            }
        });
    }

    protected void loadPromo() {
        Log.i(TAG,"loadPromo");
        // Does nothing if the layout has no promo view or there are no login backgrounds. The
        // image and the video are handled separately, so either one can appear on its own.
        if (findViewById(R.id.promo) == null) return;
        ImageView imageView = findViewById(R.id.promo);
        Users.Network.LoginBackgrounds backgrounds = Users.Network.loginBackgrounds();
        if (backgrounds == null) return;
        if (imageView != null && backgrounds.imageScale != null)
            try {
                String url = backgrounds.imageScale.getUrl(backgrounds.imageScale.tvWidthPT);
                Log.i(TAG, "loadPromo url:" + url);
                Picasso.get().load(url).into(imageView);
                // The view is resized in scaled points to match the requested image width, so the
                // downloaded image fills it at TV size.
                imageView.getLayoutParams().width = GlobalVar.scaleVal(backgrounds.imageScale.tvWidthPT);
                imageView.getLayoutParams().height = GlobalVar.scaleVal(backgrounds.imageScale.tvHeightPT);
            }catch ( NoClassDefFoundError e) {
                e.printStackTrace();
            }
        if (backgrounds.tvVideo != null && !backgrounds.tvVideo.isEmpty()) {
            Log.i(TAG, "tvVideo url:" + backgrounds.tvVideo);
            PromoVideoFragment content = new PromoVideoFragment();
            content.setPlayUrl(backgrounds.tvVideo);
            // commitAllowingStateLoss lets this run from async callbacks even after the activity
            // state has been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.video_content, content, content.getClass().getName()).commitAllowingStateLoss();
            Log.i(TAG, "loadPromo create");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dlg comes from the parent class. It is dismissed on pause so it is not left showing
        // while the activity is in the background.
        if (dlg != null && dlg.isShowing())
            dlg.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onResume start");
        // Registers this activity with GlobalVar and WinTools on each resume, so their global
        // dialogs and errors attach to the screen in the foreground.
        GlobalVar.GlobalVars().setActivity(this);
        WinTools.setActivity(this);
        restoreView();

        // A pending update check runs once and clears its flag. Otherwise a CONTINUE_UPDATE action
        // is cleared to "" before the restart, so a later resume does not restart again, and the
        // flow then continues with startApp(1).
        if (isUpdate) {
            isUpdate = false;
            checkUpdate(0);
        }else if (getIntent() != null && getIntent().getAction() != null
                && "CONTINUE_UPDATE".equals(getIntent().getAction())) {
            getIntent().setAction("");
            UpdateManager.restart(this,() -> startApp(1));
        }
    }

    protected AuthFragment authFragment;
    public AuthFragment getAuthFragment() {
        return authFragment;
    }

    protected void showEnter() {
        DeepLinkManger.run(getIntent(),this,() -> {
            // If guests are allowed and the deep link does not set no_guest, registration is
            // skipped. The auto_skip_guest event is logged only when the current page is login. In
            // every other case the first-time-experience dialog is shown after 100 ms.
            if (Users.isAllowGuest() && !DeepLinkManger.getBool("no_guest")) {
                String page = Metrics.getCurrentPage();
                if ("login".equals(page))
                    Metrics.event("auto_skip_guest", 0L);
                action("skip_register", 0L);
            }else {
                (new Handler()).postDelayed(this::showFTE,100);
            }
        });
    }
    protected void startAuth() {
        if (MainView != null)
            MainView.setVisibility(View.VISIBLE);
        if (info != null)
            info.setVisibility(View.VISIBLE);
        // The views are shown first and the splash is cut short. The splash is hidden 1 second
        // later, after the auth fragment and promo have been added.
        showSplashQuick();

        findViewById(R.id.infoBar).setVisibility(View.VISIBLE);

        initAuth();
        loadPromo();
        (new Handler()).postDelayed(this::hideSplash, 1000);
    }
    protected void initAuth() {
        FragmentManager fm = getSupportFragmentManager();
        // Each call makes a new AuthFragment that replaces the one in MainView, and
        // getAuthFragment returns the latest one.
        authFragment = new AuthFragment();
        fm.beginTransaction().replace(R.id.MainView, authFragment,authFragment.getClass().getName()).commitAllowingStateLoss();
    }

    public void showError(Message error) {
        // A null error is ignored. Any other error is passed to the global error display.
        if (error == null) return;
        GlobalVar.GlobalVars().error(error,4);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter keys skip the custom routing and go straight to the standard dispatch. While data
        // is loading, every other key is consumed.
        if (GlobalVar.isEnter(event)) return super.dispatchKeyEvent(event);
        boolean res = false;
        Log.i(TAG, "dispatchKeyEvent keyCode: "+event.getKeyCode()+" widget: "+ getCurrentFocus());
        if (DataMain.isLoading()) {
            return true;
        }

        View focus = getCurrentFocus();
        if(focus != null) {
            boolean useParent = false;
            // Climbs from the focused view up through its parents. Each Common widget gets the
            // event, and the climb stops at the first one that handles it.
            do {
                if (focus instanceof Common) {
                    // only a widget with no hidden ancestor gets the event
                    View parent = focus;
                    boolean visible = true;
                    do {
                        parent = (View)parent.getParent();
                        if (parent != null && parent.getVisibility() == View.GONE) {
                            visible = false;
                            break;
                        }
                    } while (parent != null && parent.getParent() instanceof View);
                    if (visible){
                        res = focus.dispatchKeyEvent(event);
                        if (res) {
                            break;
                        }
                    }
                }
                useParent = focus.getParent() instanceof View;
                if (useParent) focus = (View) focus.getParent();
            } while (useParent && focus != null);
        }

        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Base24hFragment) {
                // Fragments get the event only while it is still unhandled. Once res is true, the
                // short-circuit skips the remaining fragments' dispatchKeyEvent.
                if (res || ((Common) fragment).dispatchKeyEvent(event)) res = true;
            }
        }

        if (!res) {
            try {
                res = super.dispatchKeyEvent(event);
            }catch (IllegalStateException e) {
                e.printStackTrace();
                // If the standard dispatch throws IllegalStateException, it is called once more.
                // An exception from that second call propagates.
                return super.dispatchKeyEvent(event);
            }
        }
        return res;
    }

    private void selectProfile() {
        // Guests and regular users use separate GiftManager instances, named "guest" and "main".
        String tsk = Users.isGuest()?"guest":"main";
        Users.subscriptions(new Subscription.Loader() {
            @Override
            public void onLoad(Subscription[] result) {
                GiftManager.getInstance(tsk).check((success, result1, task) -> Login2Activity.this.startProfile());
            }

            @Override
            public void onError(int message, Message error) {
                // A failed subscription load still runs the gift check and startProfile, so
                // subscriptions never block the profile screen.
                GiftManager.getInstance(tsk).check((success, result, task) -> Login2Activity.this.startProfile());
            }
        });
    }

    protected void startProfile() {
        // When starts are blocked, the activity steps back one metrics page and logs out after 1.5
        // s, and the profile screen is never opened.
        if (blockStart) {
            Metrics.backPage();
            new Handler().postDelayed(PropertyWrapper::logout,1500);
            return;
        }

        MessagingWrapper.removeNewUser();
        bFirstStart = true;
        // The profile screen is opened only after deep links are handled. It gets the action, data
        // and price extra from this activity's intent, with price 0 if there is none, plus
        // FirstStart=true. It starts 100 ms later and this activity then finishes.
        DeepLinkManger.run(getIntent(),this,() -> {
            Intent intent = new Intent(Login2Activity.this, ActivityManager.profileActivity);
                if (getIntent() != null) {
                    intent.setAction(getIntent().getAction());
                    intent.setData(getIntent().getData());
                    intent.putExtra("price", getIntent().getFloatExtra("price", 0));
                    Log.i(TAG,"price: "+ getIntent().getFloatExtra("price", 0));
                }

                intent.putExtra("FirstStart", true);

            (new Handler()).postDelayed(() -> {
                startActivity(intent);
                Login2Activity.this.finish();
            },100);
        });
    }

    @Override
    public void finish() {
        // The FTE dialog is cancelled before finishing, so its window does not outlive the
        // activity. Its cancel listener then runs AuthManager.skipRegister(false).
        if (fteDialog != null && fteDialog.isShowing())
            fteDialog.cancel();
        super.finish();
    }

    protected void showFTE() {
        TreeMap<String, FullScaleImage> fteImages = Resources.getResources().getHotfixFTE();
        // A null or empty image map goes straight to the auth screen without showing the dialog.
        if (fteImages == null || fteImages.size() == 0) {
            startAuth();
            return;
        }

        fteDialog = new FTEDialog(this);
        fteDialog.setOnCancelListener(dialog -> AuthManager.skipRegister(false));
        fteDialog.show();
        fteDialog.setOnDismissListener(dialog -> {
            // Dismiss also fires after a cancel. The isCancel check stops the skip from running
            // twice. A normal close either opens auth or goes back to login and skips
            // registration.
            if(!fteDialog.isCancel()) {
                if (fteDialog.isStartEnter())
                    startAuth();
                else {
                    Metrics.back("login");
                    AuthManager.skipRegister(false);
                }
            }
        });
    }

    protected void skipRegister() {
        hideSplash();
        if (MainView != null)
            MainView.setVisibility(View.GONE);
        if (info != null)
            info.setVisibility(View.GONE);

        // The FTE dialog is shown only when the static flag allows it and resources contain at
        // least one FTE image. Otherwise the AuthManager skip runs directly.
        if (showFTE && Resources.getResources() != null && Resources.getResources().getHotfixFTE() != null && Resources.getResources().getHotfixFTE().size()>0) {
            showFTE();
        } else
            AuthManager.skipRegister(false,null);
    }

    @Override
    public void call(String code, long value, JObject obj) {
        // The parent class handles the code first. Codes not listed here are left to it.
        super.call(code,value,obj);
        switch (code) {
            case "start_app":
            // "start_app" and "startEnter" both go to the update check. The differently spelled
            // "startApp" further down runs startApp(1).
            case "startEnter":
                startEnter();
                break;
            case "start_auth":
                startAuth();
                break;
            case "recheck_network":
            case "network_connection_ok":
                network();
                break;
            case "exitApp":
                finish();
                break;
            case "ab_load":
                mVersionLow.setText(Info.version());
                break;
            case "startAppType":
                // The numeric value becomes the startApp type, so 2 goes to the enter screen and
                // any other number loads profiles.
                startApp((int)value);
                break;
            case "device_check":
                AuthManager.deviceCheck(this,null);
                break;
            case "networkError":
                networkError();
                break;
            case "auth":
                auth();
                break;
            case "ShowEnter":
                showEnter();
                break;
            case "startApplication":
                startApplication();
                break;
            case "selectProfile":
            case "ExitCreateProfile":
                GlobalVar.GlobalVars().hideError(4);
                selectProfile();
                break;
            case "skip_register":
                skipRegister();
                break;
            case "EnterPhone": {
                Intent intent = new Intent(Login2Activity.this, AgreementActivity.class);
                // Request code 0. The result comes back through onActivityResult, where only
                // resultCode is looked at.
                startActivityForResult(intent, 0);
            }break;
            case "startApp":
                startApp(1);
                break;
            case "backCode":
                showEnter();
                // Rebuilds the enter screen, then fires restore_state so listeners can bring back
                // their earlier state.
                action("restore_state", 0L);
                break;
        }
    }

    /**
     * Read and cleared once in onResume. While true, the next resume runs checkUpdate(0) instead
     * of the CONTINUE_UPDATE handling.
     */
    private boolean isUpdate = false;

    @Override
    protected void onActivityResult(int startId, int resultCode, Intent data) {
        Log.i(TAG,"token:"+Auth.getCurrentToken());
        super.onActivityResult(startId, resultCode, data);
        // Only the result code is used. The request code and the data are ignored.
        ActivityResult result = ActivityResult.getValue(resultCode);
        // start_app is checked before the switch, so startApp(1) runs for it even though the
        // switch has no start_app case.
        if (result == ActivityResult.start_app) startApp(1);
        switch (result) {
            case start_app_device:
                Device.deviceCheck(this::auth);
                break;
            case restart_app:
                network();
                break;
            case login_next:
                // Forwards as the code "EnterPhoneMain", which call() does not list here, so only
                // the parent class's handler acts on it.
                call("EnterPhoneMain",0,null);
                break;
        }
    }
}
