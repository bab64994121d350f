/*
 * Registers this Android device with the server under users/self/devices and keeps that record in
 * sync, holding the last parsed copy in the static device field. deviceCheck lists the user's
 * devices and matches them on getUniqueID(). When nothing matches, or the listing fails, it adds a
 * device through add. Either way it then obtains a device token in useDevice before running the
 * caller's Runnable. update applies saved settings to local preferences and decides whether the
 * device attributes must be sent again. After a PATCH it uploads settings and interfaces with
 * updateSettingsSave and reloads the record with load; updateSettings and restoreSettings move
 * settings between preferences and the settings object.
 */
package ag.a24h.api;

import ag.a24h.DeviceActivity;
import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.models.DeviceList;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.DisplayFormat;
import ag.a24h.api.platform.Configuration;
import ag.a24h.system.BillingWrapper;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.HTTPTransport;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.InstallReferrer;
import ag.common.tools.StringFunction;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.common.wrapper.PropertyWrapper;
import ag.common.wrapper.SberWrapper;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.jaredrummler.android.device.DeviceName;

import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl;
import ru.evlatix.common.coroutines.CoroutineDispatchers;
import ru.evlatix.services.published.deviceinfo.PublicDeviceInfoFactory;
import ru.evlatix.services.published.deviceinfo.PublicDeviceInfoManager;
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfo;
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener;

/**
 * Adds settings, network interfaces and a push notification block to the DeviceList fields; Gson
 * fills and writes all three by their SerializedName keys.
 */
public class Device extends DeviceList {
    private static final String TAG = "Device";
    /**
     * Replaced by the parsed server response in add, load and updateSettingsSave. It is null until
     * one of them succeeds, and add's 400 handler sets it back to null.
     */
    public static Device device = null;
    public static Device getDevice() { return device; }
    @SerializedName("settings")
    private Settings settings;
    @SerializedName("interfaces")
    public Interface[] interfaces;
    @SerializedName("notification")
    private Notification notification;

    public Device() {

    }

    /**
     * Uses the static device's name, not this instance's, so the result depends on the last record
     * parsed. For a name "Living room" on release "11" it returns "Living room (Android 11)"; with
     * no device it starts with " (Android".
     */
    public static String getName() {
        StringBuilder name = new StringBuilder();
        if (device != null) {
            name.append(device.name);
        }
        name.append(" (");
        name.append("Android");
        name.append(" ");
        name.append(Build.VERSION.RELEASE);
        name.append(")");
        String s = name.toString();
        Log.i(TAG, "name: " + s );
        return s;
    }


    /**
     * Creates an empty Settings on first access, so callers never receive null.
     */
    public Device.Settings getSettings() {
        if (settings == null){
            settings = new Device.Settings();
        }
        return settings;
    }

    /**
     * Reads and writes the static device rather than this. A nested profile id overrides
     * profile_id, and null is returned when neither is set.
     */
    public Profiles currentProfile(){
        if (device.profile != null && device.profile.id != null ) device.profile_id = device.profile.id;
        if ( device.profile_id == null  ) return null;
        return Profiles.getProfile(device.profile_id);
    }

    /**
     * Prefers the Android serial from Vendor, rejecting an empty value and the one fixed value
     * named below. Otherwise it hashes the telephony device id into a name-based UUID. Any
     * exception falls through to a random UUID, which is not stored, so in that case each call
     * returns a different value.
     */
    public static String getAndroidDeviceID(){
        String deviceId = null;
        try {
            String androidSerial = Vendor.getAndroidSerial();
            if ( !TextUtils.isEmpty(androidSerial) && !"9774d56d682e549c".equals(androidSerial) ) {
                deviceId = androidSerial;
            } else {    //на некоторых устройствах система возвращает данное значение
                TelephonyManager tm = (TelephonyManager) WinTools.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String telephonyId = tm.getDeviceId();
                if (telephonyId != null) {
                    // StandardCharsets is only available from API 19. Older releases use the
                    // platform default charset, which gives the same bytes for ASCII ids.
                    if(Build.VERSION.SDK_INT >= 19){
                        deviceId = UUID.nameUUIDFromBytes(telephonyId.getBytes(StandardCharsets.UTF_8)).toString();
                    }else{
                        deviceId = UUID.nameUUIDFromBytes(telephonyId.getBytes()).toString();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceId == null ){
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    /**
     * Play services throws IllegalStateException when this lookup runs on the main thread, so
     * update calls it from a new Thread. Every failure is caught and logged, and every failure
     * path ends in the same fixed zero-filled id that is also returned when tracking is limited or
     * Vendor.isSberValue() holds.
     */
    public static String getAdvertisingID(){
        if ( Vendor.isSberValue() ) return "00000000-0000-0000-0000-000000000000";
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(WinTools.getContext().getApplicationContext());
            if (adInfo.isLimitAdTrackingEnabled()) return "00000000-0000-0000-0000-000000000000";   //если отслеживание ограничено, то не передаем
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }catch (SecurityException | IllegalAccessError|IllegalStateException|NoSuchMethodError|NoSuchFieldError|IllegalCharsetNameException e) {
            e.printStackTrace();
        } catch (java.lang.UnsupportedOperationException | NullPointerException | StackOverflowError e){
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (java.lang.NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (AbstractMethodError e){
            e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }

        // adInfo is still null here only when getAdvertisingIdInfo threw.
        if ( adInfo == null ){  //будет выслан пустой Advertising ID
            return "00000000-0000-0000-0000-000000000000";
        }
        return adInfo.getId();
    }

    /**
     * Keeps the MAC that StringFunction.stringCompare ranks highest, starting from an empty
     * string. Interfaces without a hardware address take part as all-zero MACs. The result is
     * empty only when no interface was enumerated.
     */
    public static String getMac(){
        String macmax = "";
        Device.Interface[] interf = Device.getInterfaces();
        if (interf != null) {
            for (Device.Interface id : interf
            ) {
                String mac = id.getMac();
                if (StringFunction.stringCompare(macmax, mac) < 0) macmax = mac;
            }
        }
        return macmax;
    }

    /**
     * Joins brand, model, Android serial, vendor serial and the highest MAC with underscores.
     * deviceCheck matches server records on this exact string and update sends it as serial, so
     * changing its format makes existing devices unmatched and leads to a new add.
     */
    public static String getUniqueID(){
        String key = Vendor.getBrand() + "_" + Vendor.getModel();
        key += "_" + Vendor.getAndroidSerial();
        key += "_" + Vendor.getVendorSerial();
        key += "_" + Device.getMac();
        return key;
    }

    /**
     * referrer_url must be non-null. Preferences are copied into settings first, so the upload
     * carries current values; nothing is sent when the URL equals the stored one.
     */
    public void referrerUrl(String referrer_url){
        updateSettings();
        if (referrer_url.equals(settings.referrer_url)) return;
        settings.referrer_url = referrer_url;
        updateSettingsSave(null);
    }

    /**
     * Fills settings from local state before upload: ageAccess, onlyTV, the current stream type
     * key and the display type key. Missing nested objects are created. uniqueID and startVersion
     * are set only while still null or 0, so the first values recorded are kept on later saves.
     */
    private void updateSettings(){
        if (settings == null) settings = new Device.Settings();
        settings.parentalControl = GlobalVar.GlobalVars().getPrefBoolean("ageAccess", false);
        settings.tvOnly = GlobalVar.GlobalVars().getPrefBoolean("onlyTV",  false);
        if (settings.streamType == null) settings.streamType = new Device.Settings.StreamType();
        settings.streamType.value =  ag.a24h.api.models.Stream.streamType().key;
        if (settings.streamAspect == null) settings.streamAspect = new Device.Settings.StreamAspect();
        settings.streamAspect.value = DisplayFormat.displayType().key;
        if (settings.uniqueID == null ) settings.uniqueID = Device.getUniqueID();
        if (settings.startVersion == 0 ) settings.startVersion = WinTools.getContext().getResources().getInteger(R.integer.ver);
    }



    /**
     * One-time stream migration. When the saved stream value is "local", the isDownGradeStream
     * flag is unset and Configuration.getStopHLSMigration() is false, it switches the stream type
     * to 1, records a metric and sets the flag so it never runs again. update calls it right after
     * updateSettings, so the value checked is the current preference.
     */
    protected void fixStream(){
        if ( settings != null && settings.streamType != null
                && !GlobalVar.GlobalVars().getPrefBoolean("isDownGradeStream", false)
                && "local".equals(settings.streamType.value)){
            if(!Configuration.getStopHLSMigration()) {
                ag.a24h.api.models.Stream.setStreamType(1L);
                Metrics.event("downgrade_stream", Stream.StreamType.currentType());
                GlobalVar.GlobalVars().setPrefBoolean("isDownGradeStream", true);
            }

        }
    }

    //прочитать настройки из сохраненных, если задано
    private void restoreSettings(){
        // Only non-null fields are applied. Values the server left out therefore keep the local
        // preferences; this is why the Settings flags are boxed types.
        if ( settings == null ) return;
        if ( settings.parentalControl != null ) {
            GlobalVar.GlobalVars().setPrefBoolean("ageAccess", settings.parentalControl);
        }
        if ( settings.tvOnly != null) {
            GlobalVar.GlobalVars().setPrefBoolean("onlyTV", settings.tvOnly);
        }
        if ( settings.streamType != null && settings.streamType.value != null){
            ag.a24h.api.models.Stream.parseStreamType(settings.streamType.value);
        }
        if ( settings.streamAspect != null && settings.streamAspect.value != null){
            DisplayFormat.parseDisplayType(settings.streamAspect.value);
        }
    }

    static class DeviceInterface extends DataObject {
        @SerializedName("interfaces")
        Device.Interface []interfaces;
    }

    /**
     * Builds one Interface per network interface: its enumeration index as id, the MAC as
     * uppercase colon-separated hex, and the display name. Any error yields an empty array rather
     * than null, so callers can iterate without a null check.
     */
    private static Device.Interface[] getInterfaces(){
        Device.Interface[] dev;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            dev = new Device.Interface[interfaces.size()];
            int i = 0;
            for (NetworkInterface intf : interfaces) {
                String mac = "00:00:00:00:00:00";
                byte[] macbyte = intf.getHardwareAddress();
                if (macbyte != null){
                    StringBuilder sbuf = new StringBuilder();
                    for (byte bmac : macbyte) {
                        // %02X formats a negative byte as its unsigned value, so bytes 0x0A and
                        // 0xAB append "0A:AB:". The trailing colon is removed just below.
                        sbuf.append(String.format("%02X:", bmac));
                    }
                    if (sbuf.length() > 0)
                        sbuf.deleteCharAt(sbuf.length() - 1);
                    mac = sbuf.toString();
                }
                Device.Interface nic = new Device.Interface();
                nic.id = String.valueOf(i);
                nic.mac = mac;
                nic.name = intf.getDisplayName();
                dev[i] = nic;
                i++;
            }
            return dev;
        }catch (NoSuchFieldError | NoClassDefFoundError | NoSuchMethodError | OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Device.Interface[0];
    }

    /**
     * Wraps a stored push_token into the notification body with type "android_stb". Returns null
     * when no token is stored, so updateSettingsSave then skips the notification PATCH.
     */
    private DeviceNotification getNotification() {
        String pushToken = GlobalVar.GlobalVars().getPrefStr("push_token", null);

        if ( pushToken != null)  {

                Log.i(TAG, "/device notification:" + pushToken);
                Notification notification = new Notification();
                notification.notificationType = "android_stb";
                notification.token = pushToken;
                DeviceNotification pushNot = new DeviceNotification();
                pushNot.notification = notification;
                Log.i(TAG, "notification:" + new Gson().toJson(pushNot));
                return pushNot;


        }
        return null;
    }

    static class Notification extends DataObject{
        @SerializedName("notification_type")
        String notificationType;
        @SerializedName("token")
        String token;
    }

    static class DeviceNotification extends DataObject{
        @SerializedName("notification")
        Notification notification;
    }

    /**
     * PATCHes only the notification block of this device. Success and failure are only logged, and
     * exceptions, including OutOfMemoryError, are swallowed, so a lost token update is not retried
     * here.
     */
    private void updateNotification(DeviceNotification pushNot){
        try {
            DataSource.patch(new String[]{"users","self","devices",id},
                    new ResponseObject.LoaderAll() {
                        @Override
                        public void onLoad(String data) {
                            Log.i(TAG, new Gson().toJson(data));
                        }

                        @Override
                        public void onError (int Error, Message message){
                            if ( device!= null) {
                                Log.i(TAG, new Gson().toJson(device.notification));
                            }
                        }
                    }, pushNot);
        } catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes settings from preferences and PATCHes them together with the current interfaces. A
     * push token, when present, goes in a separate PATCH 5 seconds later. new Handler() binds to
     * the calling thread's Looper, so this must be called from a Looper thread. On success the
     * static device becomes the parsed response. Parse errors reach loaderOne as code -1 with the
     * exception message.
     */
    public void updateSettingsSave(Device.loadDevice loaderOne) {
        HashMap<String, Object> deviceInterface = new HashMap<>();
        updateSettings();
        deviceInterface.put("settings", settings);
        Device.Interface nic[] = Device.getInterfaces();
        if (nic != null){
            deviceInterface.put("interfaces", nic);
        }

        DeviceNotification pushNot = getNotification();
        if ( pushNot != null ){
            (new Handler()).postDelayed(() -> updateNotification(pushNot), 5000);
        }
        // The id field must already hold this device's server id, since it forms the last path
        // segment.
        DataSource.patch(new String[]{"users","self","devices",id},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String data) {
                        try {
                            device = (new Gson()).fromJson(data, Device.class);
                            if ( device != null ) Device.this.restoreSettings();
                            if (loaderOne != null) loaderOne.onLoad(device);
                        } catch (IllegalStateException |
                                JsonSyntaxException e) {
                            if (loaderOne != null)
                                loaderOne.onError(-1,  new Message(new Message.Error(e.getMessage())));
                        }
                    }

                    @Override
                    public void onError (int Error, Message message){
                        if (loaderOne != null) loaderOne.onError( Error, message);
                    }
                }, deviceInterface);
    }

    /**
     * GETs one device. When the full parse fails with JsonSyntaxException, the response is read as
     * a plain DeviceList and its base fields are copied into a fresh Device, leaving settings,
     * interfaces and notification null. If that fallback also fails, device keeps its previous
     * value, and loaderOne receives that value.
     */
    private void load(String device_id, Device.loadDevice loaderOne) {
        DataSource.call(new String[]{"users","self","devices",device_id}, new ResponseObject.LoaderAll() {

            @Override
            public void onLoad(String data) {
                Gson gson = new Gson();
                try {
                    device = gson.fromJson(data, Device.class);
                } catch (JsonSyntaxException e) {
                    try {
                        DeviceList devList = gson.fromJson(data, DeviceList.class);
                        device = new Device();
                        device.id = devList.id;
                        device.name = devList.name;
                        device.model = devList.model;
                        device.createdAt = devList.createdAt;
                        device.loginAt = devList.loginAt;
                        device.version = devList.version;

                        device.deviceType = devList.deviceType;

                        device.vendor = devList.vendor;
                        device.serial = devList.serial;

                        device.profile = devList.profile;
                    } catch (JsonSyntaxException | IllegalStateException ex){
                        ex.printStackTrace();
                    }
                }
                if (loaderOne != null) loaderOne.onLoad(device);
            }

            @Override
            public void onError (int Error, Message message){
                if (loaderOne != null) loaderOne.onError( Error, message);
            }
        }, null);
    }

    /**
     * Single-device callback: onLoad receives the parsed device, and errors arrive through the
     * inherited LoaderResult error method.
     */
    public interface loadDevice extends ResponseObject.LoaderResult {
        void onLoad(Device data);
    }



    /**
     * Settings object stored on the server with the device. Boxed fields use null for "not set",
     * which restoreSettings skips. startVersion is primitive, so 0 plays that role for
     * updateSettings.
     */
    public static class Settings extends DataObject {
        @SerializedName("parentalControl")
        public Boolean parentalControl;
        @SerializedName("unique_id")
        public String uniqueID;
        @SerializedName("startVersion")
        public int startVersion;
        @SerializedName("sleepTimer")
        public Integer sleepTimer;
        @SerializedName("tvOnly")
        public Boolean tvOnly;
        @SerializedName("streamType")
        StreamType streamType;
        @SerializedName("streamAspect")
        StreamAspect streamAspect;
        @SerializedName("referrer_url")
        public String referrer_url;

        /**
         * accept lists the stream type values sent to the server alongside value, which
         * updateSettings fills from Stream.streamType().key.
         */
        static class StreamType extends DataObject{
            @SerializedName("accept")
            public String []accept = {"hls", "local_low", "local"};
            @SerializedName("value")
            String value;
        }

        /**
         * Same shape as StreamType. value comes from DisplayFormat.displayType().key, and accept
         * lists the display formats sent with it.
         */
        static class StreamAspect extends DataObject{
            @SerializedName("accept")
            public String []accept = {"original", "zoom", "wide", "letterbox"};
            @SerializedName("value")
            String value;
        }
    }

    /**
     * Tags the PATCH map with store_source "sberdevice". It sends the advertisement URL, auth
     * token and API address through SberWrapper on a background thread, then registers two
     * device-info listeners that only log the reported id. NoClassDefFoundError is caught so that
     * missing runtime classes do not abort update. The method returns true, which makes update
     * send the PATCH.
     */
    protected boolean sberDevice(HashMap<String, String> deviceAdd){
        deviceAdd.put("store_source", "sberdevice");

        try{
            final String url = Advertisement.url();
            Log.i(TAG, "SberSave: "+url);
            final SberWrapper.SberData data = new SberWrapper.SberData( "ACTION_FROM_NATIVE_SAVE_ID" );
            data.parameters.put("url", url);
            data.parameters.put("token", HTTPTransport.getToken());
            data.parameters.put("api", DataSource.getTransport().getApi());
            (new Thread( ()-> {
                SberWrapper.sendAction(data.payload());
            }) ).start();
            Log.i(TAG, "sberDevice: ");

            PublicDeviceInfoManager publicDeviceInfoManager =
                    PublicDeviceInfoFactory.create(WinTools.getContext(), CoroutineDispatchers.Default_2, new BinderHelperFactory2Impl());
            Log.i(TAG, "onPublicDeviceInfo: Start" );
            publicDeviceInfoManager.registerPublicDeviceInfoListener(new PublicDeviceInfoListener() {
                @Override
                public void onPublicDeviceInfo(PublicDeviceInfo publicDeviceInfo) {
                    Log.i(TAG, "onPublicDeviceInfo: "+ publicDeviceInfo.getDeviceId() );
                    publicDeviceInfo.getDeviceId();
                }
            });
            publicDeviceInfoManager.registerDeviceInfoListener(new PublicDeviceInfoListener() {
                @Override
                public void onPublicDeviceInfo(PublicDeviceInfo publicDeviceInfo) {
                    Log.i(TAG, "onPublicDeviceInfo2: "+ publicDeviceInfo.getDeviceId() );
                }
            });

        } catch (java.lang.NoClassDefFoundError e){
            e.printStackTrace();
        }
        return true;
    }



    /**
     * Refreshes this device's server record when needed. Saved settings are applied to preferences
     * first. A PATCH is forced by: a newly set push token, a changed application type, no known
     * interfaces, a connected Google Play billing client while storeSource is unset, or
     * Vendor.isSberValue(). Without any of these, and with the same version and a known
     * applicationType, loaderOne gets this instance at once with no network call.
     */
    public void update(boolean isDeviceAdd, Device.loadDevice loaderOne){
        String versionName = WinTools.getContext().getResources().getString(R.string.versionName);
        //применить сохраненные настройки
        restoreSettings();
        //обновим идентификатор
        try {
            Log.i(TAG, "getUniqueID:" + Device.getUniqueID());
    	    //сохранение на сервер
            (new Thread( ()-> {
                    Advertisement.saveId(Device.getAdvertisingID());
                    //в этот момент advertising уже получен
            }) ).start();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        String pushToken = GlobalVar.GlobalVars().getPrefStr("push_token", null);
        boolean pushTokenSet = GlobalVar.GlobalVars().getPrefBoolean("push_token_set", false);
        if (pushToken != null && pushTokenSet ){
            // The flag is cleared before the PATCH, so the token forces only one update even if
            // that PATCH fails.
            GlobalVar.GlobalVars().setPrefBoolean("push_token_set", false);
            isDeviceAdd = true;
        }
        Log.i(TAG, "brand:"+ Build.MANUFACTURER +" MODEL:"+Build.MODEL);
        if (applicationType == null || !applicationType.equals(WinTools.getString(R.string.application_type))) isDeviceAdd = true;
        if (interfaces == null || interfaces.length == 0) isDeviceAdd = true;
        // A missing settings object or stream type is uploaded right away, separately from the
        // attribute PATCH below.
        if (settings == null || settings.streamType == null) updateSettingsSave(null);
        HashMap<String, String> deviceAdd = new HashMap<>();
        if ( storeSource == null && a24hApplication.getApplication().getResources().getBoolean(R.bool.use_google_play)) {
            Log.i(TAG, "BillingWrapper: "+ BillingWrapper.instance().isConnected());
            if (BillingWrapper.instance().isConnected()) {
                deviceAdd.put("store_source", "google_play");
                isDeviceAdd = true;     //принудительно вызываем обновление
            }
        }

        Log.i(TAG, ">IsSber: "+ SberWrapper.isSber() );
        if ( Vendor.isSberValue() ) {
           // This assignment replaces any earlier decision; since sberDevice returns true, the
           // PATCH always follows in this case.
           isDeviceAdd = sberDevice(deviceAdd);
        }


        // With versionName "2.1", a server version "2.1", no forcing condition and a known
        // applicationType, the callback runs with this instance and nothing is sent.
        if ( versionName.equals(version) && !isDeviceAdd && applicationType != null) {
                //если данные уже загружены ничего не делаем
                if (loaderOne != null) loaderOne.onLoad(this);
                return;
        }
        // The Bluetooth name from secure settings is preferred as the friendly name; when it is
        // null or empty the DeviceName library's model name is used.
        String deviceNameLocal = android.provider.Settings.Secure.getString(WinTools.getContext().getContentResolver(), "bluetooth_name");
        if (deviceNameLocal == null || deviceNameLocal.isEmpty()) deviceNameLocal = DeviceName.getDeviceName();
        Log.i(TAG, "deviceNameLocal:"+deviceNameLocal);

        deviceAdd.put("name", deviceNameLocal);
        deviceAdd.put("device_type", PropertyWrapper.isTV() ? "tv" : "stb");
        Log.i(TAG, "application_type:"+ WinTools.getString(R.string.application_type));
        deviceAdd.put("application_type", WinTools.getString(R.string.application_type));
        // serial is also stored on this instance, so it matches what deviceCheck compares on the
        // next start.
        serial = Device.getUniqueID();
        deviceAdd.put("serial", serial);

        deviceAdd.put("vendor", Vendor.getBrand());
        deviceAdd.put("model", Vendor.getModel());
        deviceAdd.put("profile_id", profile_id);
        deviceAdd.put("version", WinTools.getContext().getResources().getString(R.string.versionName));
        deviceAdd.put("os_name", PropertyWrapper.isTV() ? "AndroidTV" : "Android");
        deviceAdd.put("os_version", String.valueOf(Build.VERSION.SDK_INT));

        Log.i(TAG, "brand:"+ Build.BOARD +" MODEL:"+Build.MODEL);
        // settings must be filled before fixStream and the referrer check below read them.
        updateSettings();
        fixStream();
        // The install referrer is checked only while no referrer has been recorded in settings.
        if ( settings.referrer_url == null){
            InstallReferrer.checkInstallReferrer();
        }


        // After the attribute PATCH succeeds, settings and interfaces are uploaded without a
        // callback, and the full record is fetched and handed to loaderOne. A failed PATCH passes
        // its code and message straight to loaderOne.
        DataSource.patch(new String[]{"users","self","devices",id},
                new ResponseObject.LoaderAll() {

                    @Override
                    public void onLoad(String data) {
                        Device.this.updateSettingsSave(null);
                        Device.this.load(id, loaderOne);
                    }

                    @Override
                    public void onError (int Error, Message message){
                        if (loaderOne != null) loaderOne.onError( Error, message);
                    }
                }, deviceAdd);
    }


    /**
     * POSTs a new device with fixed device_type "stb", application_type "android-tv", the given
     * serial and a "{}" settings string. A 400 response with a current activity clears device and
     * opens DeviceActivity. loaderOne.onError runs for every error without a null check, so
     * loaderOne must be non-null.
     */
    public static void add(String device_serial, Device.loadDevice loaderOne) {
        HashMap<String, String> data = new HashMap<>();
        String deviceNameLocal = android.provider.Settings.Secure.getString(GlobalVar.GlobalVars().app().getContentResolver(), "bluetooth_name");
        if (deviceNameLocal == null || deviceNameLocal.isEmpty()) deviceNameLocal = DeviceName.getDeviceName();
        data.put("name", deviceNameLocal);
        data.put("device_type", "stb");
        data.put("serial", device_serial);
        data.put("vendor", Vendor.getBrand());
        data.put("model", Vendor.getModel());
        data.put("settings", "{}");
        data.put("application_type", "android-tv");

        data.put("version", WinTools.getContext().getResources().getString(R.string.versionName));

        DataSource.post(new String[]{"users","self","devices"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String data) {
                Gson gson = new Gson();
                //настройки, пришедшие пустой строкой, считаем отсутствующими
                data = data.replace("\"settings\":\"\"", "\"settings\":null");
                // A newly added device starts with EPG saving off and parental control set from
                // the build's default resource.
                GlobalVar.GlobalVars().setPrefBoolean("save_show_epg", false);
                GlobalVar.GlobalVars().setPrefBoolean("settings_restrictions_parent_controls", WinTools.getContext().getResources().getBoolean(R.bool.parent_control_by_default));

                //данные сохраняем в переменную device
                device = gson.fromJson(data, Device.class);
                if ( device != null ) device.restoreSettings();
                if (loaderOne != null) loaderOne.onLoad(device);
            }

            @Override
            public void onError (int Error, Message message){
                //устройство не добавлено, просим вернутся на экран загрузки
                if (Error == 400 ) {
                    Activity activity = WinTools.CurrentActivity();
                    if ( activity != null ){
                        device = null;
                        activity.startActivityForResult( new Intent(activity, DeviceActivity.class),0);
                    }
                }
                loaderOne.onError( Error, message);
            }
        },data);
    }


    /**
     * On success, stores the new server id in the device_id_24h preference and continues with
     * useDevice. On failure it only shows the error, so the runnable does not run on that path.
     */
    private static void deviceAdd(String def_device_id, Runnable runnable) {
        Device.add(def_device_id, new Device.loadDevice() {
            @Override
            public void onLoad(Device data) {

                Metrics.eventGlobal("add_device");
                Log.i(TAG, "device_id_24h:"+data.id);
                GlobalVar.GlobalVars().setPrefStr("device_id_24h", data.id);

                Device.useDevice(data, runnable);
                }

            @Override
            public void onError (int Error, Message message){
                GlobalVar.GlobalVars().error( message, 2L);
            }
        });
    }

    //получаем токен устройства
    public static void useDevice(DeviceList device, final Runnable runnable) {
        // The runnable runs whether or not the token request succeeds, so startup continues even
        // without a device token; the token itself is not used here.
        Auth.device(device.id, new Auth.accessToken() {
            @Override
            public void onLoad(Auth.Token receivedToken) {
                runnable.run();
            }

            @Override
            public void onError(int Error, Message message) {
                GlobalVar.GlobalVars().error( message, 2L);
                runnable.run();
            }
        });
    }

    /**
     * Looks for a server device whose serial equals getUniqueID(); the first match is stored as
     * device_id_24h and used. A null list, no match, or a listing error all lead to adding a new
     * device with that serial. For example, if the listing fails with a network error, a second
     * record with the same serial is requested.
     */
    public static void deviceCheck(final Runnable runnable) {
        final String device_serials = Device.getUniqueID();

        DeviceList.list(new DeviceList.loadDevices(){

            /*
            * Проверяем есть ли устройство на сервере, если есть то используем иначе добавляем
            * */
            @Override
            public void onLoad(DeviceList []users ) {
                if ( users != null ) {
                    for (DeviceList user : users) {
                        Log.i(Device.TAG, "device:" + user.serial + " device_serials:" + device_serials);
                        if ( user.serial != null && user.serial .equals(device_serials) ) {
                            GlobalVar.GlobalVars().setPrefStr("device_id_24h", user.id);
                            Device.useDevice(user, runnable);
                            Log.i(Device.TAG, "device:" + user.serial + " device_serials:" + device_serials + " exist");
                            return;
                        }
                    }
                }
                Log.i(Device.TAG, "deviceAdd");
                Device.deviceAdd(device_serials, runnable);
            }

            @Override
            public void onError(int Error, Message message){
                Log.i(Device.TAG, "deviceAdd");
                Device.deviceAdd(device_serials, runnable);
            }
        });
    }

    /**
     * One network interface as sent to the server. id is the index in enumeration order, so it may
     * differ between calls when the system lists interfaces in another order.
     */
    public static class Interface extends DataObject{
        @SerializedName("id")
        String id;
        @SerializedName("mac")
        String mac;
        @SerializedName("name")
        String name;

        public String getMac(){ return mac; }
    }


}
