/*
 * Turns the path of an Android intent's data URI into an app action and runs it. The static entry
 * points run and exist save the URI in the shared field intentData, split its path into segments
 * and pass them to the one static instance. That instance looks up the first segment in tasks, a
 * map of DeepTask entries, each holding an access level and a handler. When the current activity
 * is the main activity, a handler acts at once, mostly by posting GlobalVar actions after short
 * delays. From any other activity it reopens the main activity with the same link once
 * GlobalDataLoader has finished, so the link is parsed again there. handleIntentResOlds is a
 * separate path for InitAppActivity that works from intent action names rather than path segments.
 */
package ag.a24h.Managers;

import ag.a24h.PreviewActivity;
import ag.a24h.R;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.dialog.AuthDialog;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.SettingsDialog;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.Auth;
import ag.a24h.api.External;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.PromoKeys;
import ag.a24h.api.RowSets;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.models.Filter;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.PushNotification;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.EventsActivity;
import ag.a24h.tools.DataMain;
import ag.advertising.AdManager;
import ag.advertising.AdStarter;
import ag.common.data.DataLongObject;
import ag.common.data.HTTPTransport;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.NotificationWrapper;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a map from the first path segment to a DeepTask, plus static state that is shared by every
 * call: the last link data, a first-link metric flag and a playback flag.
 */
public class DeepLinkManger extends Manager {

    private static final String TAG;

    /**
     * A public, mutable list of five upper-case action names, of the same form as the intent
     * actions that handleIntentResOlds compares against.
     */
    public static ArrayList<String> Actions = new ArrayList<>(Arrays.asList(
            "CHANNEL",
            "CATALOG",
            "LIVE",
            "UPDATE",
            "PROFILE_TYPE"
        ));

    static {
        // Static initializers run in source order, so TAG is set before the deepLinkManger field
        // near the end of the class builds the single instance.
        TAG = DeepLinkManger.class.getSimpleName();
    }

    /**
     * Reads a query parameter from the link that run or exist saved last. Any non-empty value
     * counts as true, including "0". For example, ?flag=0 gives true, while ?flag= gives false,
     * and so does a missing parameter or no saved link.
     */
    public static boolean getBool(String name) {
        String value = null;
        if (intentData != null) value = intentData.getQueryParameter(name);
        return value != null && !value.isEmpty();
    }

    /**
     * Returns the raw query parameter from the saved link. It returns null when no link has been
     * saved or the parameter is absent. parse(List) uses it to read "source".
     */
    public static String getString(String name) {
        String value = null;
        if (intentData != null) {
            value = intentData.getQueryParameter(name);
        }
        return value;
    }

    /**
     * Replaces the shared intentData with this intent's URI and then runs the matching task. For
     * example, a path /channels/5 gives the segments ["channels","5"], so the "channels" task runs
     * with id 5. The result is true only when parse handled the link. The fallback runnable is run
     * here only when the link was not handled. When it was handled, the runnable goes to the task,
     * and only the "update" handler hands it on.
     */
    public static boolean run(Intent intent, EventsActivity activity, Runnable runnable) {
        boolean res = false;
        intentData = intent.getData();

        Log.i(TAG, "getAction:" + intent.getAction());
        Log.i(TAG, "getData:" + intent.getData());

        // getLastPathSegment is null when the path is empty, so a URI with only a scheme and host
        // is never parsed.
        if (intentData != null && intentData.getLastPathSegment() != null) {
            List<String> params = intentData.getPathSegments();
            if (params.size() > 0) {
                res = deepLinkManger.parse(activity, params, runnable);
            }
        }
        // This runs the caller's fallback for three cases: no data, an unknown command, or an auth
        // task with no token.
        if (runnable != null && res == false) runnable.run();
        return res;
    }

    /**
     * Classifies a link without running it, and still overwrites intentData. The result is true
     * only when the first segment names a task whose level is not none. A known task such as
     * "update" or "exit" therefore gives false, and so does an unknown one. The classifying parse
     * can also log the first-link metrics.
     */
    public static boolean exist(Intent intent) {
        intentData = intent.getData();

        Log.i(TAG, "getAction:" + intent.getAction());
        Log.i(TAG, "getData:" + intent.getData());

        boolean res = false;
        if (intentData != null && intentData.getLastPathSegment() != null) {
            List<String> params = intentData.getPathSegments();
            if (params.size() > 0) {
                res = deepLinkManger.parse(params) != DeepTask.AuthType.none;
            }
        }
        return res;
    }

    /**
     * Returns the instance built when the class loaded. The static helpers use this same instance.
     */
    public static DeepLinkManger getInstance() {
        return deepLinkManger;
    }

    /**
     * Pairs a handler with the access level it needs. DeepLinkManger's parse reads that level to
     * decide whether the handler runs.
     */
    static class DeepTask {
        /**
         * none runs the task unconditionally. auth runs it only when a token exists and otherwise
         * reports the link as not handled. guest runs it with a token, and otherwise posts
         * skip_register while still counting the link as handled.
         */
        public enum AuthType {none, guest, auth }

        public interface Run {
            void run(EventsActivity activity, long obj_id, List<String> commands, Runnable runnable);
        }

        protected Run run;
        protected AuthType needAuth;

        /**
         * Builds a task with access level none, which runs whether or not a token exists.
         */
        public DeepTask(Run _run) {
            this.needAuth= AuthType.none;
            this.run = _run;
        }

        /**
         * Builds a task with the given access level.
         */
        public DeepTask(AuthType need_auth, Run _run) {
            this.needAuth= AuthType.none;
            this.needAuth = need_auth;
            this.run = _run;
        }

        /**
         * The commands are not looked at, so the level given at construction is always returned.
         */
        public AuthType accept(List<String> commands) {
            return this.needAuth;
        }

        /**
         * The data is cleared only after the handler returns. Handlers that read
         * activity.getIntent().getData() synchronously, such as startCommon and startChannel,
         * therefore still see the link.
         */
        public void run(EventsActivity activity, long obj_id, List<String> commands, Runnable runnable) {
            if ( run!= null ) run.run(activity, obj_id, commands, runnable);
            activity.getIntent().setData(null); // a link that has run is not run again by a later screen
        }
    }

    /**
     * Keyed by the first path segment and filled by init. A second put with the same key replaces
     * the earlier task.
     */
    protected HashMap<String, DeepTask> tasks = new HashMap<>();

    /**
     * The non-running check used by exist. The second segment becomes obj_id, and a
     * NumberFormatException leaves it at 0. A command with no task maps to none.
     */
    protected DeepTask.AuthType parse(List<String> commands)  {

        String cmd = commands.get(0);
        DeepTask deep_task = tasks.get(commands.get(0));
        long obj_id = 0;
        if (commands.size() > 1) {
            try {
                obj_id = DataLongObject.getLong(commands.get(1));
            }
            catch (NumberFormatException e) { }
        }

        // isStart is shared by both parse overloads. Only the first link parsed in the process
        // logs start_deeplink_<cmd>, and only this overload also logs the "source" query
        // parameter.
        if ( !isStart ) {
            Metrics.event("start_deeplink_" + cmd, obj_id);
            String source = getString("source");
            if (source != null) Metrics.event("source", 0, source);
            isStart = true;
        }

        return deep_task != null  ? deep_task.accept( commands) : DeepTask.AuthType.none;
    }

    /**
     * The running check used by run. It returns true whenever a task exists, including the guest
     * case with no token, where the handler does not run. It returns false for an unknown command
     * or for an auth task with no token. In every case where the handler does not run, the link
     * stays on the activity's intent, because only DeepTask.run clears it.
     */
    protected boolean parse(EventsActivity activity, List<String> commands, Runnable runnable)  {
        String cmd = commands.get(0);
        DeepTask deep_task = tasks.get(commands.get(0));
        // Unlike the other overload, this one does not catch a NumberFormatException from the
        // second segment.
        long obj_id = commands.size() > 1 ? DataLongObject.getLong( commands.get(1) ) : 0;

        if ( !isStart ) {
            Metrics.event("start_deeplink_" + cmd, obj_id);
            isStart= true;
        }
        if (deep_task != null) {
            switch ( deep_task.accept( commands) ) {
                case none:
                    deep_task.run(activity, obj_id, commands, runnable);
                    break;
                case auth:
                    // For example, "settings/3" with no token returns false at this point, and run
                    // then calls the fallback runnable.
                    if ( HTTPTransport.tokenExist() ) deep_task.run(activity, obj_id, commands, runnable);
                    else {
                        return false;
                    }
                    break;
                case guest:
                    if ( HTTPTransport.tokenExist() ) deep_task.run(activity, obj_id, commands, runnable);
                    else {
                        // The task is skipped, and the caller still gets true, so run does not
                        // call its fallback.
                        GlobalVar.GlobalVars().action("skip_register", 0);
                    }
                    break;
            }
            return true;
        }
        else return false;
    }

    /**
     * Called once, by the static deepLinkManger initializer. Instance field initializers run
     * before this body, so tasks already exists when init fills it.
     */
    public DeepLinkManger() {
        init();
    }

    /**
     * Every handler gets obj_id from the second segment. Several keys share one method:
     * "fav_channel" and "channels" both go to startChannel, and "video" and "videos" both go to
     * startVideo. "catalog" calls startLive with channel 0, which falls back to the profile's
     * channel. Only "update" hands the run's fallback runnable on.
     */
    public void init() {
        tasks.put("update", new DeepTask((activity, obj_id, commands, runnable) -> UpdateManager.needUpdate(activity, obj_id, commands, runnable)));

        tasks.put("logout", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> PropertyWrapper.logout(false)));
        tasks.put("exit", new DeepTask((activity, obj_id, commands, runnable) -> PropertyWrapper.exit() ));

        tasks.put("fav_channel", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startChannel(activity, obj_id, commands)));
        tasks.put("channels", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startChannel(activity, obj_id, commands)));

        tasks.put("live", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startLive(activity, obj_id)));
        tasks.put("catalog", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startLive(activity, 0)));

        tasks.put("search", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startSearch(activity)));
        tasks.put("profile", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startProfile(activity, obj_id)));
        tasks.put("promo_key", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startPromoKey(activity, obj_id)));
        tasks.put("settings", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startSettings(activity, obj_id)));
        tasks.put("packets", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startPackets(activity, obj_id)));
        tasks.put("program", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startProgram(activity, obj_id)));

        tasks.put("video", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startVideo(activity, obj_id)));
        tasks.put("videos", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startVideo(activity, obj_id)));
        tasks.put("filter", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startFilter(activity, obj_id)));
        tasks.put("packet", new DeepTask(DeepTask.AuthType.auth, (activity, obj_id, commands, runnable) -> startPacket(activity, obj_id)));
        tasks.put("content", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startContent(activity, obj_id, commands)));

        tasks.put("row", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startRow(activity, obj_id, commands)));
        tasks.put("rowset", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startRowset(activity, obj_id, commands)));

        tasks.put("home", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startHome(activity, obj_id, commands)));
        tasks.put("notification", new DeepTask(DeepTask.AuthType.guest, (activity, obj_id, commands, runnable) -> startNotification(activity, obj_id, commands)));
    }

    /**
     * Takes the push payload from the "notification" extra, stores it and resets the notification
     * time, then opens the main screen through startCommon. Malformed JSON throws before
     * startCommon is reached, so for such a payload only the stack trace is printed.
     */
    protected void startNotification(EventsActivity activity, long obj_id, List<String> commands) {
        try {
            String json = activity.getIntent().getStringExtra("notification");

            Log.i(TAG, "startNotification: " + json);

            if (json != null && !json.isEmpty()) {
                NotificationWrapper.setPushNotification(new Gson().fromJson(json, PushNotification.class));
                NotificationWrapper.clearNotificationTime();
            }
            startCommon(activity, "notification", obj_id, () -> {
                if (activity instanceof MainActivity) {
                    MainActivity main = (MainActivity) activity;
                    main.startMain();
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the main screen, relaunching the main activity first when needed. It does nothing
     * visible when the activity is not a MainActivity.
     */
    protected void startHome(EventsActivity activity, long obj_id, List<String> commands){
        startCommon(activity, "home", obj_id, () -> {
            Log.i(TAG, "startHome");
            if (activity instanceof MainActivity){
                MainActivity main = (MainActivity)activity;
                main.startMain();
            }
        });
    }
    /**
     * After a 100 ms delay, this shows the loader on both the activity and its main part, then
     * loads the rowset. The id is turned into a string with DataLongObject.toUnsignedString. On
     * failure it hides the second panel and the loader, shows the error for 4 and falls back to
     * the main screen.
     */
    protected void startRowset(EventsActivity activity, long obj_id, List<String> commands){
        startCommon(activity, "rowset", obj_id, () -> {
            if ( activity instanceof MainActivity){
                MainActivity _main = (MainActivity)activity;
                Handler h = new Handler();
                h.postDelayed(() -> {
                    _main.call("show_main_loader", 0, null);
                    _main.callMain("show_main_loader", 0, null);

                    RowSets.load(DataLongObject.toUnsignedString(obj_id), new RowSetsDetail.Loader() {
                        @Override
                        public void onLoad(RowSetsDetail row) {
                            _main.callMain("show_rowset", row.getId(), row);
                            _main.callMain("hide_main_loader", 0, null);
                        }
                        @Override
                        public void onError(int error, Message message) {
                            _main.callMain("hide_second", 0, null);
                            _main.callMain("hide_main_loader", 0, null);
                            GlobalVar.GlobalVars().error( message, 4L);
                            _main.startMain();
                        }
                    });
                }, 100);
            }
        });
    }
    /**
     * Same pattern as startRowset, but with a 1000 ms delay and loading page 0 of a single row.
     * The loader is shown only through call. Failure shows the error, hides the loader and returns
     * to the main screen.
     */
    protected void startRow(EventsActivity activity, long obj_id, List<String> commands){
        startCommon(activity, "row", obj_id, () -> {
            if ( activity instanceof MainActivity){
                MainActivity _main = (MainActivity)activity;
                Handler h = new Handler();
                h.postDelayed(() -> {
                    _main.call("show_main_loader", 0, null);
                    RowSetsDetail.Row.load(DataLongObject.toUnsignedString(obj_id), 0, new RowSetsDetail.Row.Loader() {
                        @Override
                        public void onLoad(RowSetsDetail.Row row) {
                            _main.callMain("show_row", row.getId(), row);
                            _main.callMain("hide_main_loader", 0, null);
                        }
                        @Override
                        public void onError(int error, Message message) {
                            GlobalVar.GlobalVars().error(message, 4L);
                            _main.callMain("hide_main_loader", 0, null);
                            _main.startMain();
                        }
                    });
                }, 1000);
            }
        });
    }
    /**
     * After 100 ms, loads the content and schedules UI actions that depend on the optional third
     * segment. The posted delays count from when the content arrives, not from when the link ran.
     */
    protected void startContent(EventsActivity activity, long obj_id, List<String> commands) {
        startCommon(activity, "content", obj_id, () -> {
            Handler h = new Handler();
            h.postDelayed(() -> {
                Log.i(TAG, "params:" + commands.toString());
                Content.one(DataLongObject.toUnsignedString(obj_id), new Content.LoaderOne() {
                    @Override
                    public void onLoad(Content content) {

                        // startProgram, startVideo and startFilter pass an empty list, so links
                        // they resolve always take the "open" branch.
                        String cmd = commands.size() > 2 ? commands.get(2) : "open";
                        switch (cmd) {
                            case "library":
                            case "play":
                                // Marks that the link started playback, which the static isUse
                                // accessors expose.
                                isUse = true;

                                // The fourth segment is a library id and the fifth a resume time
                                // in milliseconds, so 90000 becomes 90. Both must be decimal
                                // numbers. select_object is posted to run at 500 ms, before play
                                // at 1000 ms.
                                content.library_id = commands.size() > 3 ? Integer.parseInt(commands.get(3)) : 0L;
                                content.resume = commands.size() > 4 ? Long.parseLong(commands.get(4)) / 1000 : 0;
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("play", content.getId(), content);
                                }, 1000);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("select_object", content.getId(), content);
                                }, 500);
                                break;
                            // The three actions are staggered at 1000, 1100 and 1500 ms, so each
                            // one follows the one before it.
                            case "similar":
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("select_object", content.getId(), content);
                                }, 1000);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("open", content.getId(), content);
                                }, 1100);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("show_similar", content.getId(), content);
                                }, 1500);
                                break;
                            case "episodes":
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("select_object", content.getId(), content);
                                }, 1000);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("open_episode", content.getId(), content);
                                }, 1100);
                                break;
                            // An unrecognised sub-command falls through into "open". That branch
                            // clears loader and selection at once, selects at 1000 ms, opens at
                            // 1100 ms and pre-selects at 2000 ms.
                            default:
                            case "open":
                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                GlobalVar.GlobalVars().action("select_object", 0);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("pre_select_object", content.getId(), content);
                                }, 2000);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("select_object", content.getId(), content);
                                }, 1000);
                                h.postDelayed(() -> {
                                    GlobalVar.GlobalVars().action("open_deeplink", content.getId(), content);
                                }, 1100);
                                break;
                        }
                        // If the player is full screen when the content arrives, restore_home is
                        // posted after 1000 ms.
                        if (ScreenState.isFullScreen())
                            h.postDelayed(() -> GlobalVar.GlobalVars().action("restore_home", 0), 1000);
                    }
                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error( message, 4L);
                    }
                });
            }, 100);
        });
    }
	
    /**
     * Opens the main screen at once, then acts after one second. A user with purchases gets
     * pay_can_subscribe for the matching purchase, and nothing happens when none matches. Any
     * other user gets the packet fetched and is sent pay_packet.
     */
    protected void startPacket(EventsActivity activity, long obj_id) {
        startCommon(activity, "packet", obj_id, () -> {
            if ( activity instanceof MainActivity){
                ((MainActivity)activity).startMain();
            }

            Handler h = new Handler();
            h.postDelayed(() -> {
                if (Users.Provider.isHavePurchases()) {
                    Purchase c = Billing.getInstance().getPurchases(obj_id);
                    if (c != null) GlobalVar.GlobalVars().action("pay_can_subscribe", c.getId(), c);

                } else {
                    Packet.packetsOne(obj_id, new Packet.LoaderOne() {
                        @Override
                        public void onLoad(Packet object) {
                            GlobalVar.GlobalVars().action("pay_packet", object.getId(), object);
                        }

                        @Override
                        public void onError(int error, Message message) {
                            GlobalVar.GlobalVars().error( message, 4L);
                        }
                    });
                }
            }, 1000);
        });
    }

    /**
     * Turns a program id into a content id. With no content id it shows the main screen. Otherwise
     * it opens that content through startContent. The id is sent as String.valueOf, which is
     * signed decimal.
     */
    protected void startProgram(EventsActivity activity, long obj_id) {
        startCommon(activity, "program", obj_id, () -> {
            External.fromProgram(String.valueOf(obj_id), new External.Load() {
                @Override
                public void onLoad(External object) {
                    if (object.content_id == null) {
                        if (activity instanceof MainActivity)
                            ((MainActivity) activity).startMain();
                    } else {
                        startContent(activity, DataLongObject.parseUnsignedLong(object.content_id), new ArrayList<>());
                    }
                }

                @Override
                public void onError(int error, Message message) {
                    GlobalVar.GlobalVars().error(message, 4L);
                }
            });
        });
    }

    /**
     * Not wrapped in startCommon: the lookup runs first, and startContent or startVideoError do
     * the relaunch check when it answers. By then DeepTask.run has already cleared the intent's
     * data, which is why startCommon falls back to intentData.
     */
    protected void startVideo(EventsActivity activity, long obj_id) {

        External.fromVideo( String.valueOf(obj_id), new External.Load() {
            @Override
            public void onLoad(External object) {
                if (object.content_id == null) {
                    startVideoError( activity, obj_id);
                } else {
                    startContent( activity, DataLongObject.parseUnsignedLong(object.content_id), new ArrayList<>());
                }
            }
            @Override
            public void onError( int error, Message message) {
                GlobalVar.GlobalVars().error( message, 4L);
            }
        });
    }

    /**
     * Opens the main screen and then loads the video only for its name. That name is shown in an
     * error dialog with a fixed message, and only while WinTools reports a current activity.
     */
    protected void startVideoError(EventsActivity activity, long obj_id) {

        startCommon(activity, "video", obj_id, new Runnable() {
            @Override
            public void run() {
                if ( activity instanceof MainActivity){
                    ((MainActivity)activity).startMain();
                }
                Video.one(obj_id, new Video.LoaderOne() {
                    @Override
                    public void onLoad(Video object) {
                        if ( WinTools.CurrentActivity() != null) {
                            BaseDialog.alertError(object.name, "Не доступен в этой версии", activity.getString(R.string.dialog_ok), null).show();
                        }
                    }
                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error( message, 4L);
                    }
                });
            }
        });
    }

    /**
     * Resolves a filter id through External. A row id wins over a rowset id, and when neither is
     * present the older filter lookup is used. These ids are read with DataLongObject.getLong,
     * while content ids elsewhere use parseUnsignedLong.
     */
    protected void startFilter(EventsActivity activity, long obj_id) {

        startCommon(activity, "filter", obj_id, new Runnable() {
            @Override
            public void run() {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startMain();
                }
                External.fromFilter(String.valueOf(obj_id), new External.Load() {
                    @Override
                    public void onLoad(External object) {
                        if (object.row_id != null) {
                            startRow( activity, DataLongObject.getLong(object.row_id), new ArrayList<>());
                        } else if (object.rowset_id != null) {
                            startRowset( activity, DataLongObject.getLong(object.rowset_id), new ArrayList<>());
                        } else {
                            startFilterOld(activity, obj_id);
                        }
                    }

                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error( message, 4L);
                    }
                });
            }
        });
    }

    /**
     * Loads the filter only for its name and shows it in the same fixed-message error dialog used
     * by startVideoError.
     */
    protected void startFilterOld(EventsActivity activity, long obj_id) {

        startCommon(activity, "filter", obj_id, new Runnable() {
            @Override
            public void run() {
                if ( activity instanceof MainActivity){
                    ((MainActivity)activity).startMain();
                }
                Filter.load(obj_id, new Filter.LoaderOn() {
                    @Override
                    public void onLoad(Filter object) {
                        BaseDialog.alertError(object.name, "Не доступен в этой версии", activity.getString(R.string.dialog_ok), null).show();
                    }
                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error( message, 4L);
                    }
                });
            }
        });
    }

    /**
     * The shared gate for most handlers. The class comparison is exact, so a subclass of the main
     * activity class takes the relaunch branch. Inside the main activity it turns off the ad
     * starter, posts deep_start, clears the current channel and runs the body at once. Anywhere
     * else the body is not run. The link is copied onto a new main-activity intent instead, and
     * the body runs when that activity parses the link again.
     */
    protected void startCommon(EventsActivity activity, String name, long obj_id, Runnable runnable) {
        if (activity.getClass() == ActivityManager.getMainActivity()) {
            AdStarter.setIsActive(false);
            GlobalVar.GlobalVars().action("deep_start", 0);
            ChannelList.setCurrent(null);

            runnable.run();

        } else {
            Intent intent = new Intent(activity, ActivityManager.getMainActivity());
            Uri uri = activity.getIntent().getData();
            if (uri == null) uri = intentData; // a task that goes on after its run (a lookup) finds its link taken off the intent
            intent.setAction(activity.getIntent().getAction());
            intent.setData(uri);
            // Logged only on the relaunch branch, so run_deeplink_<name> counts hand-offs, not
            // executions.
            Metrics.event("run_deeplink_" + name, obj_id);

            startWithLoad( activity, intent);
        }
    }

    /**
     * If the settings dialog is already showing, it is closed quickly and the delay rises from 400
     * to 1000 ms before showSettings is called. The obj_id is passed on to showSettings.
     */
    protected void startSettings(EventsActivity activity, long obj_id) {

        startCommon(activity, "settings", obj_id, () -> {

                Metrics.event("call_deeplink_settings", obj_id);
                // Records now as the last advertising time, as startPackets, startSearch and
                // startLive also do.
                AdManager.setLastTimeAdvertising(System.currentTimeMillis());

                if ( activity instanceof MainActivity){
                    MainActivity a = (MainActivity)activity;
                    Handler h = new Handler();
                    long delay = 400;
                    if (SettingsDialog.IsShow()) {
                        if (SettingsDialog.getSelf() != null) {
                            SettingsDialog.getSelf().dismissQuick();
                        }
                        delay = 1000;
                    }
                    h.postDelayed(() -> {
                        a.call("showSettings", obj_id, null);
                    }, delay);
                }

        });
    }

    /**
     * Same as startSettings without the dialog check: showPackets is called after a fixed 400 ms.
     */
    protected void startPackets(EventsActivity activity, long obj_id) {

        startCommon(activity, "packets", obj_id, () -> {

                Metrics.event("call_deeplink_packets", obj_id);
                AdManager.setLastTimeAdvertising(System.currentTimeMillis());

                if ( activity instanceof MainActivity){
                    MainActivity a = (MainActivity)activity;
                    Handler h = new Handler();
                    h.postDelayed(() -> {
                        a.call("showPackets", obj_id, null);
                    }, 400);
                }

        });
    }

    /**
     * Does not use startCommon. It uses an instanceof test, posts no deep_start, and its relaunch
     * branch has no intentData fallback. The promo key is a fixed prefix followed by obj_id in
     * decimal, so 42 becomes the prefix plus "42". On success a dialog shows the description, and
     * both of its buttons log the success metric.
     */
    protected void startPromoKey(EventsActivity activity, long obj_id) {
        Metrics.event("call_deeplink_promo_key", obj_id);
        if ( activity instanceof MainActivity){
            ((MainActivity)activity).startMain();
            String key = "PUBW7B3A_"+obj_id;
            Runnable run = () -> Metrics.event("deeplink_promo_key_ok", obj_id);
            PromoKeys.active(key, new PromoKeys.PromoKeysResult.Result() {
                @Override
                public void onLoad(PromoKeys.PromoKeysResult promoKeysResult) {
                    String message = promoKeysResult.description;
                    ag.a24h._leanback.dialog.ConfirmDialog d = BaseDialog.alertOk(activity.getString(R.string.ok_promo_code), message, activity.getString(R.string.dialog_ok), new BaseDialog.ConfirmAction() {
                        @Override
                        public void onAccept() {
                            run.run();
                        }
                        @Override
                        public void onCancel() {
                            run.run();
                        }
                    });
                    d.show();
                }

                @Override
                public void onError(int error, Message result) {
                    Metrics.event("deeplink_promo_key_failed", obj_id);
                    // Stays empty when the error body carries no message, so the dialog then shows
                    // only its title.
                    String message = "";
                    if (result != null && result.error != null && result.error.message != null ) {
                        message = result.error.message;
                    }

                    // A guest whose key is refused is offered an auth dialog. When that dialog
                    // closes without cancelling, a new account retries the key. An existing
                    // account reloads the user, clears the current profile, opens the profile
                    // activity and finishes this one.
                    if (result != null && result.error_code != null && result.error_code.equals("Promo_key_for_guest_not_allowed") && Users.user != null && Users.user.is_guest){
                        AuthDialog d = AuthDialog.getAuthDialog(WinTools.getActivity());
                        d.setOnDismissListener(di -> {
                            Log.i(TAG, "isCancel: " + d.isCancel());
                            if (!d.isCancel()) {
                                if (d.isNew()) {
                                    startPromoKey(activity, obj_id);
                                } else {
                                    GlobalVar.GlobalVars().action("show_main_loader", 0);
                                    Users.self(new Users.UserLoad() {
                                        @Override
                                        public void onLoad(Users object) {
                                            Profiles.current = null;
                                            Intent intent = new Intent(activity, ActivityManager.profileActivity);
                                            activity.startActivity(intent);
                                            activity.finish();

                                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                        }

                                        @Override
                                        public void onError(int error, Message message) {
                                            GlobalVar.GlobalVars().error(message, 2L);
                                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                        }
                                    });
                                }
                            }
                        });
                        d.show();
                    } else {
                        // The current metrics page is saved before switching to the error page, so
                        // back_run can return to it. Back is called only when the page has changed
                        // in the meantime.
                        String page = Metrics.getCurrentPage();
                        Metrics.page("promo_key_error", obj_id); // устанавливаем спец страницу
                        Runnable back_run = () -> {
                            if (!Metrics.getCurrentPage().equals(page)) {
                                Metrics.back(page); // восстанавливаем текущую страницу и возвращаемся в нее
                            }
                        };
                        // The error dialog is shown only while WinTools has an activity.
                        if (WinTools.getActivity() != null )  BaseDialog.alertError(activity.getString(R.string.error_promo_code), message, activity.getString(R.string.dialog_ok), BaseDialog.ConfirmOkAction(back_run)).show();
                    }
                }


            });
        }
        else {
            Intent intent = new Intent(activity, ActivityManager.getMainActivity());
            Uri uri = activity.getIntent().getData();
            intent.setAction(activity.getIntent().getAction());
            intent.setData(uri);
            Metrics.event("run_deeplink_promo_key", 0);

            startWithLoad( activity, intent);

        }
    }

    /**
     * Always posts deep_start_profile first. When no profile of this type exists, it creates one.
     * If creation fails, it shows the error, starts the main activity after 100 ms and finishes
     * the current one another 100 ms later.
     */
    protected void startProfile(EventsActivity activity, long obj_id) {

        Profiles type = Profiles.getProfileType( obj_id);
        GlobalVar.GlobalVars().action("deep_start_profile", obj_id);

        if ( type == null) {
            Log.i(TAG, "startProfile - create");
            Profiles.create( obj_id, new Profiles.LoadProfile() {
                @Override
                public void onLoad( Profiles object) {
                    profile(activity, object);
                }
                @Override
                public void onError(int error, Message message) {
                    GlobalVar.GlobalVars().error( message, 4L);
                    Handler h = new Handler();
                    h.postDelayed(() -> {
                            Intent intent = new Intent(activity, ActivityManager.getMainActivity());
                            activity.startActivityForResult(intent, 0);
                            h.postDelayed(() -> { activity.finish(); }, 100);
                        }
                    , 100);
                }
            });
        }
        else {
            profile( activity, type);
        }
    }

    /**
     * Clears the RowSets data, then activates the profile. If activation fails, the whole method
     * retries after 600000 ms, which is ten minutes. On success it makes the profile current and
     * reloads global data, then restarts the main activity and finishes this one 100 ms later. A
     * data load failure retries after 30000 ms, which is thirty seconds.
     */
    void profile(EventsActivity activity, Profiles profile) {
        RowSets.clear();

        profile.setProfile(new Profiles.LoadProfile() {
            @Override
            public void onError(int error, Message message) {
                Handler h = new Handler();
                h.postDelayed(() -> profile(activity, profile), 600000);
            }

            @Override
            public void onLoad(Profiles object) {
                Profiles.current = object;

                GlobalDataLoader.getInstance().start(DataLoader.TaskType.none, new DataLoader.Loader() {

                    @Override
                    public void onLoad() {
                        Log.i(TAG, "restart Application");
                        Intent intent = new Intent(activity, ActivityManager.getMainActivity());
                        activity.startActivityForResult(intent, 0);
                        Handler h = new Handler();
                        h.postDelayed(() -> { activity.finish(); }, 100);
                    }

                    @Override
                    public void onInfo( String info) {
                        GlobalVar.GlobalVars().info(new Message(new Message.Error(info)), 4L);
                    }

                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error( message, 2L);
                        Handler h = new Handler();
                        h.postDelayed(() -> profile(activity, profile), 30000);
                    }

                });
            }
        });
    }

    /**
     * Repeats startCommon's class check and main-activity reset inline. The metric carries the
     * profile channel's id, or 0 when there is none. Inside a MainActivity it opens the main
     * screen on its search view.
     */
    protected void startSearch( EventsActivity activity) {
        if (activity.getClass() == ActivityManager.getMainActivity()) {

            ChannelList <?> channel = Profiles.getChannel();
            AdStarter.setIsActive(false);
            GlobalVar.GlobalVars().action("deep_start", 0);
            ChannelList.setCurrent(null);

            Metrics.event("call_deeplink_search", channel != null ? channel.id : 0);
            AdManager.setLastTimeAdvertising(System.currentTimeMillis());

            if ( activity instanceof MainActivity){
                ((MainActivity)activity).startMain("search", true);
            }

        } else {
            Intent intent = new Intent(activity, ActivityManager.getMainActivity());
            Uri uri = activity.getIntent().getData();
            intent.setAction(activity.getIntent().getAction());
            intent.setData(uri);
            Metrics.event("run_deeplink_search", 0);

            startWithLoad( activity, intent);

        }
    }

    /**
     * Uses the channel with the given id, falling back to the profile's channel, and returns after
     * the reset when neither exists. With id 0 from "catalog", the profile channel is used unless
     * a channel 0 is listed. Both posts use 200 ms, and a Handler runs equal-time messages in
     * posting order, so start_object comes before show_epg_main.
     */
    protected void startLive(EventsActivity activity, long channel_id) {
        if (activity.getClass() == ActivityManager.getMainActivity()) {

            ChannelList <?> channel = ChannelList.get(channel_id) != null ? ChannelList.get(channel_id) : Profiles.getChannel();
            AdStarter.setIsActive(false);
            GlobalVar.GlobalVars().action("deep_start", 0);
            ChannelList.setCurrent(null);

            Metrics.event("call_deeplink_live", 0);
            AdManager.setLastTimeAdvertising(System.currentTimeMillis());
            if (channel == null) return;

            Handler h = new Handler();
            // An 18+ channel that asks for the PIN goes with show_epg_main, which starts it once the guide shows and
            // leaves the guide open (start_object would close it), so its keypad comes over the guide.
            boolean pin = !channel.ageAccess();
            if (!pin)
            h.postDelayed(() -> {
                GlobalVar.GlobalVars().action("start_object", channel.getId(), channel);
            }, 200);

            h.postDelayed(() -> {
                GlobalVar.GlobalVars().action("show_epg_main", 2, pin ? channel : null);
            }, 200);

        } else {
            Intent intent = new Intent(activity, ActivityManager.getMainActivity());
            Uri uri = activity.getIntent().getData();
            intent.setAction(activity.getIntent().getAction());
            intent.setData(uri);
            Metrics.event("run_deeplink_live", 0);

            startWithLoad( activity, intent);

        }
    }

    /**
     * True once a link has started content play or a channel. Nothing in this class sets it back
     * to false except setIsUse.
     */
    public static boolean isUse() {
        return isUse;
    }

    /**
     * Lets other code set the playback flag that the isUse getter returns.
     */
    public static void setIsUse(boolean used) {
        isUse = used;
    }

    /**
     * The third segment, when present, is a time in milliseconds, and the schedule lookup gets it
     * in seconds: 3600000 becomes 3600. The schedule lookup and the start_object posted at 100 ms
     * run independently, so the start does not wait for ScheduleContent to be set. When no channel
     * is found by id or from the profile, nothing starts.
     */
    protected void startChannel(EventsActivity activity, long channel_id, List<String> commands) {

        if ( activity.getClass() == ActivityManager.getMainActivity() ) {

            AdStarter.setIsActive(false);
            GlobalVar.GlobalVars().action("deep_start", 0);
            ChannelList<?> channel_new = ChannelList.get(channel_id);
            if (channel_new == null)
                channel_new = Profiles.getChannel();
            ChannelList.setCurrent(null);

            Metrics.event("call_deeplink_channel", channel_id);

            if (channel_new != null) {
                long start = commands.size() > 2 ? Long.parseLong(commands.get(2)) : 0;
                channel_new.resume = start / 1000;
                channel_new.resume = start;
                Log.i(TAG, "resume: " + start);

                channel_new.currentSchedule(start / 1000, new ScheduleContent.LoaderOne() {
                    @Override
                    public void onLoad(ScheduleContent object) {
                        if (object != null && object.content != null)
                            Log.i(TAG, "current:" + object.content.name);
                        ScheduleContent.setScheduleContentCurrent(object);
                    }

                    @Override
                    public void onError(int error, Message message) {
                        ScheduleContent.setScheduleContentCurrent(null);
                    }
                });

                isUse = true;
                Handler h = new Handler();
                ChannelList finalChannel_new = channel_new;
                h.postDelayed(() -> {
                    GlobalVar.GlobalVars().action("start_object", finalChannel_new.getId(), finalChannel_new);
                }, 100);

            }
        }
        else {
            Intent intent = new Intent(activity, ActivityManager.getMainActivity());
            Uri uri = activity.getIntent().getData();
            intent.setAction(activity.getIntent().getAction());
            intent.setData(uri);
            Metrics.event("run_deeplink_channel", channel_id);
            startWithLoad( activity, intent);
        }
    }

    /**
     * Shows the splash and reloads global data before handing over. Only on success is the target
     * started and this activity finished. On error only the message is shown, so the current
     * activity stays open.
     */
    protected void startWithLoad(EventsActivity activity, final Intent intent){
        GlobalVar.GlobalVars().action("show_splash", 0);

        GlobalDataLoader.getInstance().start(new DataLoader.Loader() {
            @Override
            public void onLoad() {
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onInfo(String info) {
                // Load progress text is shown only on an InitAppActivity, since that type is what
                // provides the load info view.
                if (activity instanceof InitAppActivity) {
                    ((InitAppActivity) activity).getLoadInfo().setVisibility(View.VISIBLE);
                    ((InitAppActivity) activity).getLoadInfo().setText(info);
                }
            }

            @Override
            public void onError(int error, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    /**
     * Action-based start-up handling for InitAppActivity. The checks run in order and the first
     * match returns. A true result means the method took over start-up, and false lets the caller
     * carry on. The id is the last path segment when it is numeric; otherwise a stack trace is
     * printed and the id stays 0. UPDATE and PREVIEW skip the auth check. Most other actions
     * require Auth.isAuth and then call startIntent.
     */
    public static boolean handleIntentResOlds(Intent intent, InitAppActivity activity) {
        long id= 0;
        Uri data = intent.getData();

        Log.i(TAG, "getAction:" + intent.getAction());
        Log.i(TAG, "getData:" + intent.getData());

        if ( data != null && data.getLastPathSegment() != null ) {
            Log.i(TAG, "data:" + data);
            String num = data.getLastPathSegment();
            if (num != null) {
                try {
                    id = Long.parseLong(num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if ("UPDATE".equals(intent.getAction())) {
            activity.checkUpdate(1);
            return true;
        }
        // Stores the payload but does not return, so evaluation goes on to the later checks and
        // usually ends with false.
        if ("NOTIFICATION".equals(intent.getAction())) {
            Metrics.event("deeplink_notification", id);
            String json = intent.getStringExtra("notification");
            if (json != null && !json.isEmpty()) {
                NotificationWrapper.setPushNotification(new Gson().fromJson(json, PushNotification.class));
            }
        }
        if ("CATALOG".equals(intent.getAction())) {
            Metrics.event("deeplink_catalog", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("SEARCH".equals(intent.getAction())) {
            Metrics.event("deeplink_catalog", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("PACKET".equals(intent.getAction())) {
            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("SETTINGS".equals(intent.getAction())) {
            Metrics.event("deeplink_settings", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("SCHEDULE".equals(intent.getAction())) {
            Metrics.event("deeplink_schedule", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("CONTENT".equals(intent.getAction())) {
            Metrics.event("deeplink_schedule", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if (WinTools.getString(R.string.global_search).equals(intent.getAction())) {
            Metrics.event("deeplink_schedule", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("VIDEOPLAY".equals(intent.getAction())) {
            Metrics.event("deeplink_videoplay", 0);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("VIDEO".equals(intent.getAction())) {
            Metrics.event("deeplink_video", id);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("CHANNEL".equals(intent.getAction())) {
            Metrics.event("deeplink_channel", id);

            if (!Auth.isAuth()) {
                return false;
            }
            startIntent(activity);
            return true;
        }
        if ("HOME".equals(intent.getAction())) {
            Metrics.event("deeplink_channel", id);

            if (!Auth.isAuth()) {
                return false;
            }
            // HOME also needs a saved last_profile preference. When it is empty the method returns
            // false without listing profiles.
            String lastProfile = GlobalVar.GlobalVars().getPrefStr("last_profile", "");
            if (lastProfile.isEmpty())  return false;

            // Returns true at once, while the profile list is still loading. On a list error the
            // whole method reruns after one second with the same intent, so the metric is logged
            // again.
            Profiles.list(new Profiles.LoadProfiles() {
                @Override
                public void onLoad( Profiles[] profiles) {
                    for (Profiles p_any:profiles) {
                        if (p_any.id.equals(lastProfile)) {
                            Profiles.current = p_any;
                            startIntent(activity);
                            return;
                        }
                    }
                    Handler h = new Handler();
                    h.postDelayed(() -> {
                        // Clearing the action means that if this intent is handled again, it
                        // matches no branch.
                        intent.setAction("");
                        activity.startWithProfile();
                    }, 10);
                }

                @Override
                public void onError(int error, Message message) {
                    Handler h = new Handler();
                    h.postDelayed(() -> {
                        handleIntentResOlds(intent, activity);
                    }, 1000);

                }
            });
            return true;
        }
        // Hands the same action and data to PreviewActivity and finishes this activity. There is
        // no auth check.
        if ("PREVIEW".equals(intent.getAction())) {
            Metrics.event("deeplink_preview", id);

            Log.i(TAG, "previewStart");
            Intent previewIntent = new Intent(activity, PreviewActivity.class);
            previewIntent.setAction(intent.getAction());
            previewIntent.setData(intent.getData());
            activity.startActivityForResult(previewIntent, 1);
            activity.finish();
            return true;

        }
        // Only logs the query, then falls through to the remaining checks.
        if ( Intent.ACTION_SEARCH.equals(intent.getAction()) ) {
            Metrics.event("deeplink_search", 0);

            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.i(TAG, "search:" + query);
        }
        // Same flow as startProfile, but the chosen or created profile goes to the activity's own
        // profile method. A creation error only shows a message.
        if ( "PROFILE_TYPE".equals( intent.getAction() ) ) {

            if (!Auth.isAuth()) {
                return false;
            }
            Metrics.event("deeplink_profile_type", id);

            Profiles type = Profiles.getProfileType( id);
            if ( type == null) {
                Profiles.create( id, new Profiles.LoadProfile() {
                    @Override
                    public void onLoad( Profiles object) {
                        activity.profile(object);
                    }

                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error( message, 4L);
                    }
                });
            }
            else {
                activity.profile( type);
            }
            return true;
        }
        return false;
    }

    /**
     * Fades the splash in over 500 ms and brings the load text to the front, then loads DataMain.
     * Only a successful load calls activity.start(). On error the message is shown and the
     * activity stays where it is.
     */
    private static void startIntent(InitAppActivity activity) {
        if (activity.getSplash() != null)
            activity.getSplash().animate().alpha(1f).setDuration(500).start();
        if (activity.getLoadInfo() != null) {
            activity.getLoadInfo().setVisibility(View.VISIBLE);
            activity.getLoadInfo().bringToFront();
        }

        DataMain.instance().load(new DataMain.Loader() {

            @Override
            public void onLoad() {
                activity.start();
            }
            @Override
            public void onInfo(String info) {
                // The info text is wrapped in a Message.Error, and that error's message field is
                // what gets displayed.
                Message _m = new Message();
                _m.error = new Message.Error(info);
                if (activity.getLoadInfo() != null) activity.getLoadInfo().setText(_m.error.message);
            }

            @Override
            public void onError(int error, Message message) {

                GlobalVar.GlobalVars().error(message, 4L);
            }
        });
    }

    /**
     * The single instance that every static entry point uses. It is built during class
     * initialization, after TAG and Actions.
     */
    protected static DeepLinkManger deepLinkManger = new DeepLinkManger();
    /**
     * The data of the last link seen by run or exist. getBool and getString read it, and
     * startCommon falls back to it once a task has cleared the intent.
     */
    protected static Uri intentData;
    /**
     * Set by whichever parse overload runs first, so the start metric is logged once per process.
     */
    protected static boolean isStart = false;
    /**
     * Set by content play and library links and by startChannel. It is read and reset through
     * isUse and setIsUse.
     */
    private static boolean isUse = false;

}
