/*
 * Maps the devices on the user's account from the server's JSON and lets callers list them or
 * delete one; setProfile only changes the local fields for a later update. Each request answers
 * through a callback, and a parse failure is reported as code -1.
 */
package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * A device registered on the account (GET users/self/devices):
 * {"id":"str","name","model","created_at","login_at","version","device_type","vendor","serial",
 * "profile_id","profile":{Profiles},"application_type","store_source"}.
 */
public class DeviceList extends DataObject {

    public interface loadDevices extends ResponseObject.LoaderResult {
        void onLoad(DeviceList[] devices);
    }

    public interface loadDevice extends ResponseObject.LoaderResult {
        void onLoad(DeviceList device);
    }

    /**
     * The server's id is a string; getId turns it into a long with DataLongObject.getLong.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("model")
    public String model;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("login_at")
    public String loginAt;
    @SerializedName("version")
    public String version;
    @SerializedName("device_type")
    public String deviceType;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("serial")
    public String serial;
    @SerializedName("profile_id")
    public String profile_id;
    @SerializedName("profile")
    public Profiles profile;
    @SerializedName("application_type")
    public String applicationType;
    @SerializedName("store_source")
    public String storeSource;

    @Override
    public long getId() {
        return DataLongObject.getLong(id);
    }

    /**
     * The profile the device starts with; sent on the next update.
     */
    public void setProfile(String profileId) {
        // The embedded profile is dropped when it names another id or the new id is null, so
        // profile_id and profile no longer disagree; the same id keeps it.
        profile_id = profileId;
        if (profile != null && (profileId == null || !profileId.equals(profile.id)))
            profile = null;
    }

    public static void list(final loadDevices loader) {
        DataSource.call(new String[]{"users", "self", "devices"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    // An empty body parses to null and reaches onLoad as null, not as an empty
                    // array.
                    DeviceList[] devices = new Gson().fromJson(response, DeviceList[].class);
                    if (loader != null) loader.onLoad(devices);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null, false); // a failure is no error to show: Device.deviceCheck then adds the device
    }

    /**
     * Removes the device from the account (e.g. on sign-out).
     */
    public void delete(final loadDevice loader) {
        // The string id is used as the last path part. On success the response body is ignored and
        // this same instance is handed back, so the caller can remove it from its own list.
        DataSource.delete(new String[]{"users", "self", "devices", id}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                if (loader != null) loader.onLoad(DeviceList.this);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }
}
