/*
 * Keeps the app's single sign-in token in static fields and obtains it through one of several
 * server calls: automatic device registration, lookup by device id, SMS one-time code, or login
 * with password. Each successful call parses the JSON reply into Token with Gson and passes it to
 * setToken, which stores it in both static fields, gives the access string to HTTPTransport for
 * later requests and saves it under the preference key "token"; the caller's accessToken callback
 * then receives it. JSON parse failures reach onError with code -1 when a callback is given.
 * isAuth and updateSettings read the stored token, and setAuthType decides which path loginAll
 * takes.
 */
package ag.a24h.api;

import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.models.DeviceList;
import ag.advertising.unique.AdFoxUnique;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.HTTPTransport;
import ag.common.data.ResponseObject;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Объект, авторизации
 */
@SuppressWarnings({"RedundantSuppression", "unused"})
public class Auth extends DataObject {
    protected static final String TAG = "Auth";
    // Shared by every sign-in path; written only through setCurrentToken, so it and currentToken
    // always hold the same object.
    private static Token token;
    // The same token under the name older screens read.
    public static Token currentToken;
    // Defaults to phone, so loginAll sends credentials to the OTP endpoint until
    // setAuthType(AuthType.login) is called.
    private static AuthType authType = AuthType.phone;

    public static void setAuthType(AuthType auth) {
        authType = auth;
    }

    public static AuthType getAuthType() {
        return authType;
    }

    // Callback for the sign-in calls; onLoad gets the parsed Token, and failures arrive through
    // the inherited onError with a numeric code and a Message.
    public interface accessToken extends ResponseObject.LoaderResult {
        void onLoad(Token user);
    }

    // Second reply shape accepted by device(), where the device is a DeviceList; its fields are
    // copied into a regular Token when Token does not parse.
    static class Token2 extends DataObject{
        @SerializedName("access_token")
        String access_token;
        @SerializedName("expires")
        Integer expires;
        @SerializedName("device")
        DeviceList device;
    }

    // Gson target for every sign-in reply; access_token is the value sent with later HTTP
    // requests.
    public static class Token extends DataObject {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("expires")
        Integer expires;
        @SerializedName("was_anon")
        public boolean was_anon;

        @SerializedName("device")
        public Device device;
        /**
         * Prints only the access token, not the expiry or device.
         */
        @Override
        public String toString()  {
            return "access_token="+access_token;
        }
    };

    // Request body for automatic registration, filled from android.os.Build and Device values;
    // getId is fixed at 0.
    static class AutoAuth extends JObject {
        @Override public long getId () {return 0;}
        @SerializedName("manufacturer")
        String manufacturer;
        @SerializedName("model")
        String model;
        @SerializedName("os")
        String os;
        @SerializedName("firmware")
        String firmware;
        @SerializedName("mac")
        String mac;
        @SerializedName("serial")
        String serial;
    }

    /**
     * Дать разрешение автоматической регистрации
     * @param loaderOne readbale Token
     */
    public static void autoAuth(final accessToken loaderOne) {
        // Sends no request when the network settings disallow auto registration, and reports code
        // -100 with an empty error text instead.
        if (Users.Network.isAutoAuth()) {
            try {
                AutoAuth auth = new AutoAuth();
                auth.manufacturer = Build.MANUFACTURER;
                auth.model = Build.MODEL;
                // BASE_OS exists only from API 23 (M); on older systems os stays null in the
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    auth.os = Build.VERSION.BASE_OS;
                auth.firmware = Build.PRODUCT;
                auth.serial = Device.getAndroidDeviceID();
                auth.mac = Device.getMac();
                // Posts the device description to the provider's autoAuth endpoint with a timeout
                // read from the auto_auth_timeout integer resource.
                DataSource.post(Users.network.provider.autoAuth, new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String result) {
                        try {
                            Token token = new Gson().fromJson(result, Token.class);
                            setToken(token);
                            if (loaderOne != null) loaderOne.onLoad(token);
                        } catch (JsonSyntaxException err) {
                            if (loaderOne != null) loaderOne.onError(-1, new Message(new Message.Error(err.getMessage())));
                        }
                    }

                    @Override
                    public void onError(int code, Message result) {
                        if (loaderOne != null) loaderOne.onError(code, result);
                    }
                }, auth, false, WinTools.getContext().getResources().getInteger(R.integer.auto_auth_timeout));

            } catch (RuntimeException er) {
                // A RuntimeException while building or sending the request is reported as code 0,
                // so callers can tell it apart from a parse failure (-1).
                er.printStackTrace();
                if (loaderOne != null) loaderOne.onError(0, new Message(new Message.Error(er.getMessage())));
            }
        }
        else {
            if (loaderOne != null) loaderOne.onError(-100, new Message(new Message.Error("")));
        }
    }

    /**
     * Отпозноваться по идентификатору устройства
     * @param deviceId deviceId
     * @param loaderOne результат
     */
    public static void device(String deviceId, final accessToken loaderOne) {
        // An IllegalStateException thrown while posting is caught at the end and reported as code
        // -1.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("device_id", deviceId);
            DataSource.post(new String[]{"auth", "device"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String result) {
                    Token token = null;
                    Gson gson = new Gson();

                    // The Token shape is tried first; a syntax or argument error from Gson falls
                    // through to the Token2 shape below.
                    try {
                        token = gson.fromJson(result, Token.class);
                    }
                    catch (JsonSyntaxException | IllegalArgumentException er) {
                        try { //revers compatible
                            Token2 token2 = gson.fromJson(result, Token2.class);
                            token = new Token();
                            token.access_token = token2.access_token;
                            token.expires = token2.expires;
                            // Rebuilds a Device by hand because Token2 carries its device as a
                            // DeviceList; each field is copied one by one.
                            token.device = new Device();
                            token.device.id = token2.device.id;
                            token.device.deviceType = token2.device.deviceType;
                            token.device.name = token2.device.name;
                            token.device.model = token2.device.model;
                            token.device.createdAt = token2.device.createdAt;
                            token.device.loginAt = token2.device.loginAt;
                            token.device.version = token2.device.version;
                            token.device.deviceType = token2.device.deviceType;
                            token.device.vendor = token2.device.vendor;
                            token.device.serial = token2.device.serial;
                            token.device.profile = token2.device.profile;
                            // Called with true right after the copy, and again with false after
                            // setToken below once the token is stored.
                            token.device.update(true, null);
                        }
                        catch (JsonSyntaxException err) {
                            // With a callback the method ends here, so neither setToken nor onLoad
                            // runs for a reply that fits no known shape.
                            if (loaderOne != null) {
                                loaderOne.onError(-1, new Message(new Message.Error(err.getMessage())));
                                return;
                            }
                        }
                    }

                    // The token is stored before the callback runs, so code inside onLoad already
                    // sees isAuth() and the HTTP header set.
                    setToken(token);
                    if (loaderOne != null) loaderOne.onLoad(token);

                    // Registers the signed-in device with the application object when it exists,
                    // then refreshes the device.
                    if (token != null && token.device != null) {
                        if(a24hApplication.getSelf() != null)
                            a24hApplication.getSelf().newDevice(token.device);
                        token.device.update(false, null);
                    }
                    // Ad setup starts after every device sign-in reply when the ad_prepare boolean
                    // resource is true.
                    if (WinTools.getContext().getResources().getBoolean(R.bool.ad_prepare))
                        AdFoxUnique.adInit();
                }

                @Override
                public void onError(int code, Message result) {
                    // A failed device lookup clears any earlier token, which signs the app out
                    // before the error is passed on.
                    setToken(null);
                    loaderOne.onError(code, result);
                }
            }, map);
        } catch (IllegalStateException er) {
            er.printStackTrace();
            if (loaderOne != null) loaderOne.onError(-1, new Message(new Message.Error(er.getMessage())));
        }
    }
    // Saves device settings only when a token with a device is present; otherwise it does nothing.
    public static void updateSettings() {
        if(Auth.token != null && Auth.token.device != null)
            Auth.token.device.updateSettingsSave(null);
    }

    /**
     * Запросить для авторизации OTP по SMS на указанный телефон
     * @param phone телефон
     * @param loaderAll результат
     */
    public static void otps(String phone,
                     final ResponseObject.LoaderAll loaderAll){
        // The reply is passed straight to the caller's loader with no parsing; the code itself
        // arrives by SMS and is later sent to token().
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        DataSource.post(new String[]{"otps"}, loaderAll, map);
    }

    /**
     * Установить текущие данные авторизации
     * @param auth текущие данные
     */
    public static void setCurrentToken(Auth.Token auth){
        // Both static fields get the same reference; older screens read currentToken directly.
        token = auth;
        currentToken = auth;
        // A token with a null access string counts as signed out: the HTTP token is cleared and
        // the "clear_token" event is sent instead of "token".
        if(token == null || token.access_token == null) {
            HTTPTransport.setToken(null);
            Metrics.eventGlobal("clear_token");
        }
        else {
            HTTPTransport.setToken(token.access_token);
            Metrics.eventGlobal("token");
        }
    }

    /**
     * Получить текущие данные авторизации
     * @return данные авторизации
     */
    public static Auth.Token getCurrentToken(){
        return token;
    }

    /**
     * Проверить авторизацию
     * @return чтопрошел авторизацию
     */
    public static boolean isAuth(){
        // False for a missing token, a null access string or an empty one; any other non-empty
        // string counts as signed in.
        if(token == null) return false;
        if(token.access_token == null) return false;
        return !token.access_token.isEmpty();
    }

    /**
     * Получить данные авторизации для указаннного телефона OTP кодом отправленным на телефон SMS сообщением
     * @param phone телефон идентификатор для которого будет получен OTP отправленный SMS
     * @param otpToken OTP код отправленный на телефон
     * @param loaderAll результат
     */
    public static void token(String phone, String otpToken,
                             final Auth.accessToken loaderAll){
        // Exchanges the phone number and the code received by SMS for a token at auth/otp.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("token", otpToken);
        DataSource.post(new String[]{"auth", "otp"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String result) {
                try {
                    Auth.Token token = new Gson().fromJson(result, Auth.Token.class);
                    setToken(token);
                    loaderAll.onLoad(token);
                } catch (JsonSyntaxException err) {
                    if (loaderAll != null) loaderAll.onError(-1, new Message(new Message.Error(err.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message result) {
                loaderAll.onError(code, result);
            }
        }, map);
    }

    // In phone mode the password argument is sent as the OTP code, e.g. loginAll("79001234567",
    // "4821", cb) calls token with code "4821".
    public static void loginAll(String login, String password, final Auth.accessToken loaderAll) {
        if(getAuthType() == AuthType.login)
            login(login, password, loaderAll);
        else
            token(login, password, loaderAll);
    }

    public static void login(String login, String password, final Auth.accessToken loaderAll){
        HashMap<String, String > map = new HashMap<>();
        // Builds a login prefix from the app_pref string resource, with "{prv}" replaced by the
        // provider id or removed; e.g. "{prv}_" and provider 7 make login "anna" into "7_anna".
        String  pref = WinTools.getContext().getString(R.string.app_pref);
        if(Users.network.provider != null)
            pref = pref.replace("{prv}", String.valueOf(Users.network.provider.id));
        else
            pref = pref.replace("{prv}", "");

        map.put("login", pref + login);

        map.put("password", password);
        DataSource.post(new String[]{"auth", "login"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String result) {
                try {
                    Gson gson = new Gson();
                    // Logs only that a reply came, not its content.
                    Log.i(TAG, "auth: response received");
                    Auth.Token token = gson.fromJson(result, Auth.Token.class);
                    setToken(token);
                    loaderAll.onLoad(token);
                } catch (JsonSyntaxException | IllegalStateException er) {
                    if(loaderAll != null) loaderAll.onError(-1,  new Message(new Message.Error(er.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message result) {
                loaderAll.onError(code, result);
            }
        }, map);
    }

    // The single place that stores a new token: updates both static fields, the HTTP transport and
    // the saved preference.
    public static void setToken(Auth.Token token) {
        setCurrentToken(token);
        // Repeats the HTTP token update already done in setCurrentToken, with the same value.
        HTTPTransport.setToken(token == null ? null : token.access_token);
        // A null token is saved as an empty string, so the stored preference is never left holding
        // an old token after sign-out.
        GlobalVar.GlobalVars().setPrefStr("token", (token == null ? "" : token.access_token));
    }

    // Chooses the loginAll path: phone goes to the OTP endpoint, login to the login/password
    // endpoint.
    public enum AuthType {
        phone, login,
    }
}
