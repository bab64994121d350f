/*
 * Acts as a launcher screen that shows a splash, waits for the shared data loader and then routes
 * the incoming intent to the right screen before closing itself. onResume fires a "restart"
 * action, startApplication shows the loading UI and starts DataMain once, and its onLoad callback
 * calls start(). start() reads the intent action and the "action" extra, and then does one of two
 * things. It hands off to a helper (promo key, filter, video deep links, settings or packet) that
 * finishes the activity asynchronously, or it builds an Intent for the main, player, search or
 * program screen, sometimes gated by a debt check. Results carrying the exit code unwind upward,
 * and request code 102 restarts the whole loading flow.
 */
package ag.a24h.pages;

import ag.a24h.PlayActivity;
import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.Auth;
import ag.a24h.api.Message;
import ag.a24h.api.PromoKeys;
import ag.a24h.api.Users;
import ag.a24h.api.models.Packet;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.Destination;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DebtDialog;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.NumbersDialog;
import ag.a24h.home.HomeActivity;
import ag.a24h.search.SearchActivity;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.tools.DataMain;
import ag.a24h.v4.login.ProfileFragment;
import ag.a24h.v4.vod.VodActivity;
import ag.a24h.v5.archive.MultiActivity;
import ag.a24h.v5.archive.SingleActivity;
import ag.a24h.v5.program.ProgramActivity;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class InitAppActivity  extends EventsActivity {
    protected static final String TAG = "InitAppActivity";
    /**
     * Set true on the first full pass through startApplication, so later calls only replay the
     * splash animations and do not start DataMain again. promoKey and onActivityResult (request
     * 102) reset it so loading can run once more.
     */
    protected boolean bStartApplication = false;
    /**
     * Static, so it is shared by every instance. start() copies it into each outgoing intent as
     * "FirstStart", and the SCHEDULE branch forces it to true.
     */
    public static boolean bFirstStart = true;
    protected TextView mVersion;
    protected View splash;
    protected TextView loadInfo;

    /**
     * Default destination built by start() when no deep-link branch replaces it. It is public and
     * non-final, so other code can swap it.
     */
    public static Class mainActivity= HomeActivity.class;

    /**
     * Continuation passed to checkPayment. star() is called once the debt dialog is dismissed or
     * when no debt exists.
     */
    public interface StartApplication{
        void star();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only cached here; startApplication and its loader callbacks look the same view up again
        // by id.
        loadInfo = findViewById(R.id.loadInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires the "restart" action with a zero id on every resume, including the first one after
        // onCreate.
        action("restart", 0L);
    }

    /**
     * The animations and progress bar below run on every call; everything after the
     * bStartApplication guard runs only once until the flag is cleared.
     */
    protected void startApplication() {
        Log.i(TAG,"startApplication");
        // The logo fades in over 1.5 s only while it is fully transparent, so a repeated call does
        // not restart an animation that has already run.
        if (findViewById(R.id.logomain)!= null && findViewById(R.id.logomain).getAlpha()==0) {
            findViewById(R.id.logomain).animate().setDuration(1500).alpha(1.0f).start();
        }

        GlobalVar.GlobalVars().app().updateApplication();

        if (findViewById(R.id.pbMainLoading)!= null)
            findViewById(R.id.pbMainLoading).setVisibility(View.VISIBLE);

        findViewById(R.id.splash).animate().alpha(1).setDuration(500).start();

        ((a24hApplication)getApplication()).memory("startApplication");
        // Stops a second DataMain load while one is already in progress or done.
        if (bStartApplication)
            return;

        bStartApplication = true;

        if (splash != null)
            splash.setVisibility(View.VISIBLE);

        // Version
        if (mVersion != null) {
            Log.i(TAG,"mVersion:VISIBLE");
            mVersion.bringToFront();
            mVersion.setVisibility(View.VISIBLE);
        }

        if (findViewById(R.id.loadInfo)!= null) {
            findViewById(R.id.loadInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.loadInfo).bringToFront();
        }
        ((TextView)findViewById(R.id.loadInfo)).setText(R.string.loading_start);


        // DataMain reports progress through onInfo, completion through onLoad (which clears the
        // loading UI and continues to routing in start()) and failure through onError, which shows
        // a global error with level 2.
        DataMain.instance().load(new DataMain.Loader() {
            @Override public void onLoad() {
                if (findViewById(R.id.pbMainLoading)!= null)
                    findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.loadInfo)).setText("");

                start();
            }

            @Override
            public void onInfo(String info) {
                // Wraps the info text in a Message error so one message field feeds both the
                // on-screen label and the global info fallback. With a progress bar the bar is
                // shown and the label updated; with only the label, the label is updated; with
                // neither, the global info display is used with level 4.
                Message mes = new Message();
                mes.error = new Message.Error(info);
                if (findViewById(R.id.pbMainLoading)!= null)
                {
                    findViewById(R.id.pbMainLoading).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.loadInfo)).setText(mes.error.message);
                } else
                    if (findViewById(R.id.loadInfo)!= null)
                    {
                        ((TextView)findViewById(R.id.loadInfo)).setText(mes.error.message);
                    }  else

                    GlobalVar.GlobalVars().info(mes, 4L);
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    protected void deepLink() {
    }

    /**
     * Reads path segments 1 to 3 as video id, episode id and playback position; segment 0 is
     * ignored. For example, path /v/42/7/120 gives video 42, episode 7 and position 120. A missing
     * or non-numeric segment closes the activity without launching anything.
     */
    protected void videoPlay(Intent intent) {
        Uri data = intent.getData();
        if (data!=null) {
            List<String> params = data.getPathSegments();
            long video_id, episode_id, position;
            try {
                video_id = Long.parseLong(params.get(1));
                episode_id = Long.parseLong(params.get(2));
                position = Long.parseLong(params.get(3));
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                e.printStackTrace();
                finish();
                return;
            }
            Metrics.event("start_deeplink_videoplay", video_id);


            // The video is loaded asynchronously, and the launcher closes only inside the
            // callback, so it stays visible until the request answers.
            Video.one(video_id, new Video.LoaderOne() {
                public void onLoad(Video obj) {

                    Intent vod = new Intent(getBaseContext(), VodActivity.class);
                   // A video with at most one episode opens the single view instead of
                   // VodActivity.
                   if (obj.episodes.length<=1) {
                       vod = new Intent(WinTools.CurrentActivity(), SingleActivity.class);
                    }
                    vod.putExtra("video", obj);
                    vod.putExtra("episode_id", episode_id);
                    vod.putExtra("position", position);

                    // Request code 1000; the launcher finishes right after handing off.
                    startActivityForResult(vod, 1000);
                    finish();
                }
                public void onError(int code, Message mes) {
                    GlobalVar.GlobalVars().error(mes, 2L);
                    finish();
                }
            });
        }
    }

    /**
     * Returns the last path segment of the intent data as a long, or 0 when there is no intent, no
     * data or a non-numeric segment. A null segment also lands in the catch, because
     * Long.parseLong throws NumberFormatException for null. For example, .../promo/123 gives 123
     * and .../promo/abc gives 0. Each call re-reads the current intent.
     */
    protected long getDeepId(){

        Intent intent=getIntent();
        if (intent==null)
            return 0;


        Uri data=intent.getData();
        if (data==null)
            return 0;

        long id;

        try {
             id = Long.parseLong(data.getLastPathSegment());
        }catch (NumberFormatException e){
            e.printStackTrace();
            id=0;
        }

        return id;
    }

    /**
     * Builds the key as a fixed prefix plus "_" plus the deep id, so id 55 appends "_55".
     */
    protected void promoKey() {
        long id = getDeepId();

        Metrics.event("deeplink_promo_key", id);

        String key = "PUBW7B3A";
        key += "_" + id;
        // Cleared before the request so that startApplication, called from the dialogs below, can
        // run the full load again.
        bStartApplication = false;
        PromoKeys.active(key, new PromoKeys.PromoKeysResult.Result() {

            @Override
            public void onLoad(PromoKeys.PromoKeysResult v) {
                String info = v.description;
                DialogTools.alert(getString(R.string.ok_promo_code), info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the action keeps the next start() from taking the PROMO_KEY
                        // branch again and re-activating the key.
                        getIntent().setAction("");
                        Metrics.event("deeplink_promo_key_ok", id);
                        startApplication();
                    }
                });
            }

            @Override
            public void onError(int code, Message mes) {
                Metrics.event("deeplink_promo_key_failed", id);

                // Stays empty unless the message, its error and the error text are all present.
                String message = "";
                if (mes != null && mes.error != null && mes.error.message != null) {
                    message = mes.error.message;
                }

                // A guest using a key that guests may not use gets a payment prompt instead of an
                // error. Choice 0 continues startup and any other choice closes the launcher.
                if (mes != null && mes.error_code != null &&
                        mes.error_code.equals("Promo_key_for_guest_not_allowed") &&
                        Users.user != null && Users.user.is_guest) {
                    PromoKeys.startGuestPayment(WinTools.getString(R.string.enter_message_promo_key_guest), id, (dialog, which) -> {
                        if (which == 0) {
                            getIntent().setAction("");
                            startApplication();
                        } else {
                            finish();
                        }
                    });
                    return;
                }

                DialogTools.alert(getString(R.string.error_promo_code), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getIntent().setAction("");
                        startApplication();
                    }
                });
            }
        });
    }

    /**
     * Opens a "filter" destination whose id is the deep id as a string, using the messageFragment
     * as host. The launcher closes one second later, so the destination has time to start.
     */
    protected void filter() {
        Destination destination  = new Destination();
        destination.setId(String.valueOf(getDeepId()));
        destination.type = "filter";
        destination.start((Base24hFragment) getSupportFragmentManager().findFragmentById(R.id.messageFragment));
        Metrics.event("deeplink_filter", destination.getId());
        new Handler().postDelayed(this::finish, 1000);
    }


    /**
     * Later branches reassign i, so their order decides precedence. For example, SEARCH replaces
     * the PlayActivity intent chosen for onlyTV or LIVE, together with any extras already put on
     * it. Branches that return early (promo key, filter, VIDEOPLAY, VIDEO and search-video) do
     * their own navigation.
     */
    protected void start() {
        Log.i(TAG, "START");

        // The user-state property is set only when a user is loaded.
        if (Users.user!=null)
            a24hApplication.getFireBaseAnalytics().setUserProperty("userState", Users.user.getUserState());

        GlobalVar.GlobalVars().app().updateApplication();

        ((a24hApplication) getApplication()).initChannels();
        ((a24hApplication) getApplication()).memory("start");
        Log.i("globalSearch", "hasGlobalSearchIntent");



        Intent intent = getIntent();
        String action = intent.getAction();
        String action_s = intent.getStringExtra("action");
        Log.i(TAG, "Action:" + action_s);
        Log.i(TAG, "data:" + intent.getData());

        Intent i= new Intent(this, mainActivity);

        if ("PROMO_KEY".equals(action)) {
            promoKey();
            return;
        }

        if ("FILTER".equals(action)) {
           Log.i(TAG, "filter:" + getDeepId());
            filter();
            return;
        }

        // The onlyTV preference or a LIVE action sends startup to the player. LIVE also asks the
        // player for its catalog view.
        if (GlobalVar.GlobalVars().getPrefBoolean("onlyTV",false) || "LIVE".equals(action) ) {
            i = new Intent(this, PlayActivity.class);
            if ("LIVE".equals(action)) {
                i.setAction("CATALOG");
                Metrics.event("deeplink_catalog", 0L);
            }
            i.putExtra("FirstStart", true);
        }

        // The "start" extra forwards the deep id to the target as the "video" long extra.
        if (action_s!=null && action_s.equals("start") ){
            i.setAction("start");
            Log.i(TAG, "start:" + getDeepId());
            i.putExtra("video",getDeepId());
        }

        if ("SEARCH".equals(action) )  {
            i = new Intent(this, SearchActivity.class);
        }

        // The global-search action name comes from a string resource and is compared
        // case-insensitively further down.
        String globalSearch = getString(R.string.global_search);
        Log.i("globalSearch:", action == null ? "null" : action);
        // VIDEOPLAY deep links parse their own path in videoPlay and finish from there.
        if ("VIDEOPLAY".equals(intent.getAction())) {
            videoPlay(intent);
            return;
        }


        if ("VIDEOPLAY".equals(intent.getAction())) {
            videoPlay(intent);
            return;
        }

        // Taken only when the last segment is a non-zero number, because getDeepId returns 0
        // otherwise. A VIDEO intent without such an id falls through to the default routing.
        if ("VIDEO".equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String video_id = data.getLastPathSegment();
                if (video_id != null && getDeepId() != 0) {
                    Metrics.event("start_deeplink_video", getDeepId());

                    Video.one(Long.parseLong(video_id), new Video.LoaderOne() {
                        public void onLoad(Video obj) {
                            // Multi-episode videos open MultiActivity and single-episode ones open
                            // SingleActivity. "exec" is set and the episode id is 0.
                            Intent vod = new Intent(getBaseContext(), MultiActivity.class);
                            if (obj.episodes.length <= 1) {
                                vod = new Intent(WinTools.CurrentActivity(), SingleActivity.class);
                            }
                            vod.putExtra("exec", true);
                            vod.putExtra("video", obj);
                            vod.putExtra("episode_id", 0L);

                            startActivityForResult(vod, 1000);
                            finish();
                        }

                        public void onError(int code, Message mes) {
                            GlobalVar.GlobalVars().error(mes, 2L);
                            finish();
                        }
                    });

                    return;
                }
            }
        }



        // The original action and data are forwarded unchanged, so PlayActivity reads the channel
        // from the URI itself.
        if ("CHANNEL".equals(intent.getAction())) {
            i = new Intent(this, PlayActivity.class);

            Uri data = intent.getData();

            i.setAction(action);
            i.setData(data);
            Metrics.event("start_deeplink_channel", getDeepId());
        }

        if (globalSearch.equalsIgnoreCase(action)) {
            Uri data = intent.getData();
            // Needs at least two path segments and a numeric non-zero last one. /video/42 loads
            // video 42 directly, while any other second-to-last segment, such as /program/42,
            // opens ProgramActivity with program_id 42.
            if (data != null && data.getPathSegments().size() >= 2 && getDeepId() != 0) {
                List<String> params = data.getPathSegments();
                String slug = params.get(params.size() - 1);
                long id = Long.parseLong(slug);

                if (params.get(params.size() - 2).equals("video")) {
                    Metrics.event("start_deeplink_search_video", id);

                    Video.one(id, new Video.LoaderOne() {
                        @Override
                        public void onLoad(Video obj) {
                            Intent vod = new Intent(getBaseContext(), MultiActivity.class);
                            if (obj.episodes.length <= 1) {
                                vod = new Intent(WinTools.CurrentActivity(), SingleActivity.class);
                            }
                            vod.putExtra("exec", true);
                            vod.putExtra("video", obj);
                            vod.putExtra("episode_id", 0);

                            startActivityForResult(vod, 1000);
                            finish();
                        }

                        public void onError(int code, Message mes) {
                            GlobalVar.GlobalVars().error(mes, 2L);
                            finish();
                        }
                    });

                    return;
                } else {
                    Metrics.event("start_deeplink_search_program", id);

                    i = new Intent(this, ProgramActivity.class);
                    i.putExtra("program_id", id);
                }

            }
        }

        // Forwards the action, the data and the "schedule" string extra to the player.
        if ("PLAYBACK".equals(action)) {
            i = new Intent(this, PlayActivity.class);
            i.putExtra("FirstStart", true);

            Uri data = intent.getData();

            i.setAction(action);
            i.setData(data);
            i.putExtra("schedule", getIntent().getStringExtra("schedule"));
        }

        // With data, the action becomes PLAYBACK_CHANNEL. The channel id comes from the
        // second-to-last segment and the timestamp in seconds from the last, so /s/5/3600 gives
        // channel 5 and timestamp 3600, logged as 3600000 ms. On a parse failure the player still
        // starts, but without channel_id or timestamp.
        if ("SCHEDULE".equals(action)) {
            i = new Intent(this, PlayActivity.class);
            bFirstStart = true;
            i.putExtra("FirstStart", true);
            Metrics.event("start_deeplink_schedule", 0L);
            Log.i(TAG, "SCHEDULE: " +i.getBooleanExtra("FirstStart", false));

            Uri data = intent.getData();
            if (data!=null) {
                i.setAction("PLAYBACK_CHANNEL");
                i.setData(data);
                i.putExtra("FirstStart", true);

                Log.i(TAG, "url:" + data);

                List<String> params = data.getPathSegments();
                try {
                    int channel_id = Integer.parseInt(params.get(params.size() - 2));
                    String param_time = data.getLastPathSegment();
                    if (param_time!=null) {
                        long timestamp = Long.parseLong(param_time);
                        Log.i(TAG, "channel_id:" + channel_id +
                                " timestamp:" + timestamp + " date" + TimeFunc.fullDate().format(timestamp * 1000));
                        i.putExtra("channel_id", channel_id);
                        i.putExtra("timestamp", timestamp);
                    }
                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // The promo id is forwarded (0 when absent). FirstStart is then overwritten with
        // bFirstStart, replacing any value set by the branches above.
        i.putExtra("promo", intent.getLongExtra("promo", 0));
        i.putExtra("FirstStart", bFirstStart);

        // Settings and packet links ignore the intent built above and go through the
        // parental-control check in settings().
        if ("SETTINGS".equals(intent.getAction()) || "PACKET".equals(intent.getAction())) {
            this.settings();
            return;
        }

        // The auto-start flag, or any non-empty action other than MAIN or VIEW, launches at once.
        // Only plain launches can reach the payment check below.
        if (ProfileFragment.getAutoStartAdd() || (intent.getAction() != null && (!intent.getAction().isEmpty()) && !intent.getAction().equals("android.intent.action.MAIN") && !intent.getAction().equals("android.intent.action.VIEW"))) {
            startActivityForResult(i, 1);
            finish();
            return;
        }

        if (getResources().getBoolean(R.bool.check_payment_state)) {
            // Copied into an effectively final variable so the lambda can capture it.
            Intent finalI = i;
            checkPayment(() -> {
                startActivityForResult(finalI, 1);
                finish();
            });
        } else {
            startActivityForResult(i, 1);
            finish();
        }
    }

    public void settings() {

        // The PIN prompt appears only when both the parental-control and the settings-access
        // preferences are true. A correct PIN equals the user's parental code; a wrong one shows
        // both a global error and a toast and returns false.
        if (GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls")  && GlobalVar.GlobalVars().getPrefBoolean("settingsAccess")) {
            NumbersDialog.run(this, getResources().getString(R.string.password_enter_title_dialog), new NumbersDialog.Result() {
                @Override
                public boolean onSubmit(String val) {
                    boolean res = val.equals(Users.user.parental_code);

                    if (!res) {
                        GlobalVar.GlobalVars().error(new Message(getResources().getString(R.string.settings_password_error)), 4L);
                        Toasty.error(InitAppActivity.this, getResources().getString(R.string.settings_password_error), Toasty.LENGTH_SHORT).show();
                    }

                    return res;
                }

                @Override
                public void onHide() {
                    runSettings();
                }
            });

            // Cancelling calls start() again. The action is still SETTINGS or PACKET at that
            // point, because only runSettings clears it, so the prompt comes back.
            DialogTools.getAlertDialog().setOnCancelListener(dialog -> start());
        } else {
            runSettings();
        }
    }

    /**
     * PACKET loads the packet named by the deep id and opens settings page 202 with it. Any other
     * case uses the deep id as the page number. Both branches set the action to null so a later
     * start() does not route here again.
     */
    public void runSettings() {
        Intent intent = getIntent();

        Intent settings2Intent = new Intent(this, Settings2Activity.class);
        long id = getDeepId();

        if ("PACKET".equals(intent.getAction())) {
            intent.setAction(null);

            Packet.packetsOne(id, new Packet.LoaderOne() {
                @Override
                public void onLoad(Packet packet) {
                    settings2Intent.putExtra("page", 202);
                    settings2Intent.putExtra("obj", packet);
                    settings2Intent.putExtra("FirstStart", true);
                    Metrics.event("start_deeplink_packet", id);

                    startActivityForResult(settings2Intent, 1);
                    finish();
                }

                @Override
                public void onError(int code, Message mes) {
                    GlobalVar.GlobalVars().error(mes, 2L);
                    finish();
                }
            });
        } else {
            intent.setAction(null);

            // The cast keeps only the low 32 bits of the id, so ids above the int range give
            // unrelated page numbers.
            int page = (int) id;
            Metrics.event("start_deeplink_settings", page);

            Log.i(TAG, "page:" + page);
            settings2Intent.putExtra("page", page);
            settings2Intent.putExtra("FirstStart", true);

            float price = intent.getFloatExtra("price", 0);
            Log.i(TAG, "price:" + price);
            Log.i(TAG, "class:" + getClass().getName());


            // The price is forwarded only when it is non-zero; 0 is also the default when the
            // extra is absent.
            if (price != 0) {
                settings2Intent.putExtra("price", price);
            }
            Log.i(TAG, "price:" + price);
        }


        startActivityForResult(settings2Intent, 1);
        finish();
    }

    /**
     * Fetches subscriptions bypassing the cache, then asks Users for the current debt. With no
     * debt the callback runs immediately. With a debt, a DebtDialog appears on the current
     * activity, and cancelling it either continues through the callback or, when no callback was
     * given, records a back-page metric with the dialog's debt count.
     */
    public static void checkPayment(StartApplication startApplication){
        Users.subscriptionsNoCach(new Subscription.Loader() {
            @Override
            public void onLoad(Subscription[] obj) {
                Users.Debt debt = Users.debt();

                if (debt!=null) {
                    Log.i(TAG, "debt sum:"+debt.sum + " time:"+ debt.time);


                    DebtDialog debtDialog = new DebtDialog(WinTools.getActivity());
                    debtDialog.setDebt(debt);
                    debtDialog.show();
                    debtDialog.setOnCancelListener(dialog -> {
                        if (startApplication==null)
                            Metrics.backPage(DebtDialog.getDebt_count());
                        else
                            startApplication.star();
                    });
                }else if (startApplication!=null) {
                    Log.i(TAG, "debt null");
                    startApplication.star();
                }
            }

            @Override
            public void onError(int code, Message mes) {
                // Each failure schedules another attempt one second later, with no retry limit, so
                // startup waits until the request succeeds.
                new Handler().postDelayed(()-> {checkPayment(startApplication);},1000);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An exit result is passed on with the same code before closing, so each activity in the
        // chain that launched another one closes in turn.
        if (resultCode == ActivityResult.exit_app.index()){

            Metrics.event("finish", 0L);

            setResult(ActivityResult.exit_app.index());
            finish();
            return;
        }
            super.onActivityResult(requestCode, resultCode, data);

        // Request 102 resets the guard and hides the splash, so startApplication runs the full
        // load and routing again.
        if (requestCode == 102 ) {
            bStartApplication = false;
            splash.setVisibility(View.GONE);
            startApplication();
            return;
        }

    }

    protected void showVersion(String version, String providerId) {
        // Combines the app's own version with the given version and provider id, and writes the
        // text into whichever of the two labels the layout contains.
        String txt = getString(R.string.login_app_info, a24hApplication.version() ,version, providerId);
        TextView tvVersionTop = (TextView)findViewById(R.id.versionTop);
        if (tvVersionTop != null) {
            tvVersionTop.setText(txt);
        }

        if (findViewById(R.id.ipVal)!=null) {
            ((TextView) findViewById(R.id.ipVal)).setText(txt);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 10002;
    @Override public void finish() {
        super.finish();
    }

    /**
     * Returns at once when the permission is already granted. Otherwise the request is made only
     * on API 23 and above, where runtime permission requests exist.
     */
    protected void requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY}, NOTIFICATION_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to this activity's own notification-policy request code.
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {

                Toasty.info(this, "Permission granted now you can read the storage", Toasty.LENGTH_LONG).show();
            } else {
                Toasty.info(this, "Permission granted now you can read the storage", Toasty.LENGTH_LONG).show();
            }

        }
    }


    /**
     * On API 26 and above, registers a channel whose id is the package name and posts a
     * notification that opens the start activity with CLEAR_TOP and NEW_TASK. The notification id
     * is read from a preference that starts at 1000 and is incremented after each post (1000, then
     * 1001), so each new notification gets its own id instead of replacing the previous one.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = a24hApplication.getSelf().getPackageName();
            String name = getString(R.string.app_name);
            String description = getString(R.string.app_name)+"!";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            Intent intent =new Intent(this, a24hApplication.getStartActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_round)
                    .setContentTitle("My notification")
                    .setContentText("Hello World!")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            int notificationId = GlobalVar.GlobalVars().getPrefInt("notification_id", 1000);
            notificationManager.notify(notificationId, builder.build());

            GlobalVar.GlobalVars().setPrefInt("notification_id", notificationId+1);

            Log.i(TAG, "notificationId:" + notificationId);
        }
    }
}
