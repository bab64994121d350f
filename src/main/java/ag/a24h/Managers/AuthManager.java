package ag.a24h.Managers;

import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Sign-in step of the start (after the network and the resources are known):
 * - a device that signed in before has its token (preference "token"): the user is loaded, the
 *   device is checked, and the start goes on with "check_update" (time zone, update check, then
 *   "startAppType" and the profiles); after the first-time screens, which checked for updates
 *   already (startEnter), with the time zone check and "startAppType" 1;
 * - a device without a sign-in first tries the provider's automatic sign-in; without it the start
 *   screen goes on with "startAppType" 2: the first-time screens, where the user signs in by
 *   phone or, where the provider allows guests, skips registration (skipRegister);
 * - skipRegister registers this device as a guest device (the server opens a guest account for
 *   a device registered without a token) and continues like a known device.
 * deviceCheck registers the device in the account (or finds it by its serial), takes the device's
 * token and loads the user. Outside the start screen (another InitAppActivity) the start goes on
 * with its startWithProfile, or, without a sign-in, the start screen is opened again.
 */
public class AuthManager extends Manager {
    private static final String TAG = AuthManager.class.getSimpleName();
    public static final long RETRY_MS = 1000;
    /** This start showed the first-time screens (startAppType 2), which check for updates themselves. */
    private static boolean updateChecked;

    public static void auth(final EventsActivity activity) {
        updateChecked = false;
        String token = GlobalVar.GlobalVars().getPrefStr("token", "");
        Log.i(TAG, "auth: token " + (token == null || token.isEmpty() ? "none" : "saved"));
        if (token != null && !token.isEmpty()) {
            if (!Auth.isAuth() || !token.equals(Auth.getCurrentToken().access_token)) {
                Auth.Token saved = new Auth.Token();
                saved.access_token = token;
                Auth.setCurrentToken(saved);
            }
            Users.self(new Users.UserLoad() {
                @Override
                public void onLoad(Users user) {
                    Metrics.eventGlobal("auth_saved");
                    deviceCheck(activity, null);
                }

                @Override
                public void onError(int code, Message message) {
                    if (code == 401 || code == 403 || code == 404) {
                        // the sign-in is no longer valid
                        Log.i(TAG, "saved token refused: " + code);
                        Auth.setToken(null);
                        newDevice(activity);
                    } else {
                        GlobalVar.GlobalVars().error(message, 2L);
                        retry(() -> auth(activity));
                    }
                }
            });
        } else {
            Auth.autoAuth(new Auth.accessToken() {
                @Override
                public void onLoad(Auth.Token user) {
                    Metrics.eventGlobal("auth_auto");
                    deviceCheck(activity, null);
                }

                @Override
                public void onError(int code, Message message) {
                    Log.i(TAG, "no automatic sign-in: " + code);
                    newDevice(activity);
                }
            });
        }
    }

    /**
     * Registers (or finds) this device in the account of the current token – without a token,
     * as a guest device – signs in with the device's token and loads the user; then next runs,
     * or, when null, the start goes on.
     */
    public static void deviceCheck(final EventsActivity activity, final Runnable next) {
        Device.deviceCheck(() -> {
            Auth.Token token = Auth.getCurrentToken();
            if (token != null && token.device != null)
                Device.device = token.device;
            if (!Auth.isAuth() || Device.device == null) {
                Log.i(TAG, "device not signed in");
                failed(activity);
                return;
            }
            Users.self(new Users.UserLoad() {
                @Override
                public void onLoad(Users user) {
                    Log.i(TAG, "user: " + (user == null ? null : user.id) + " device: " + Device.device.id);
                    if (next != null)
                        next.run();
                    else
                        started(activity);
                }

                @Override
                public void onError(int code, Message message) {
                    GlobalVar.GlobalVars().error(message, 2L);
                    retry(() -> deviceCheck(activity, next));
                }
            });
        });
    }

    /**
     * Goes on without registration (the provider allows guests).
     */
    public static void skipRegister(boolean newUser) {
        skipRegister(newUser, null);
    }

    /**
     * Registers this device as a guest device and goes on with the start; newUser drops a sign-in
     * this device still holds, so that a new guest account is made. next, when given, runs
     * instead of the start.
     */
    public static void skipRegister(boolean newUser, Runnable next) {
        EventsActivity activity = ag.common.tools.WinTools.getActivity();
        Metrics.event("skip_register", newUser ? 1 : 0);
        if (newUser)
            Auth.setToken(null);
        deviceCheck(activity, next);
    }

    /**
     * Signed in with a device: the start screen checks the time zone and updates, then shows the
     * profiles; another start activity takes its profile step.
     */
    protected static void started(EventsActivity activity) {
        if (activity == null)
            return;
        Metrics.eventGlobal("auth");
        if (activity instanceof InitAppActivity && activity.getClass() != ActivityManager.getStartActivity())
            ((InitAppActivity) activity).startWithProfile();
        else if (updateChecked) {
            if (!TimeZoneManger.checkTimeZone(() -> activity.callMain("startAppType", 1, null)))
                activity.callMain("startAppType", 1, null);
        } else
            activity.callMain("check_update", 0, null);
    }

    /**
     * No sign-in on this device: the start screen shows its first-time screens (startAppType 2);
     * from any other activity the start screen is opened again.
     */
    protected static void newDevice(EventsActivity activity) {
        Metrics.eventGlobal("new_device");
        if (activity == null)
            return;
        if (activity.getClass() == ActivityManager.getStartActivity()) {
            updateChecked = true;
            activity.callMain("startAppType", 2, null);
        } else {
            Intent intent = new Intent(activity, ActivityManager.getStartActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * The device could not be registered or signed in (the reason was shown): the start screen
     * offers the sign-in form, where the user can try again; elsewhere the start screen opens.
     */
    protected static void failed(EventsActivity activity) {
        Metrics.eventGlobal("device_failed");
        if (activity != null && activity.getClass() == ActivityManager.getStartActivity())
            activity.callMain("start_auth", 0, null);
        else
            newDevice(activity);
    }

    private static void retry(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, RETRY_MS);
    }
}
