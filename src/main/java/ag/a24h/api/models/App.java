/*
 * Checks the server for a newer build and installs it. checkUpdate() sends the application type
 * and this build's version code from resources, and returns the parsed App. update() on that App
 * downloads its url and calls install(), remembering the file so restartUpdate() can reopen the
 * installer without downloading again. A true result only means the system installer screen was
 * started, not that the user finished installing.
 */
package ag.a24h.api.models;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.DownloadFileFromURL;
import ag.common.tools.WinTools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;

/**
 * The newest build of the app for this application type (GET app/update?application_type&version):
 * {"version":123,"version_name":"1.2.3","url":"apk url","description"}. update() downloads the
 * APK and hands it to the package installer.
 */
public class App extends DataObject {

    public interface AppLoader extends ResponseObject.LoaderResult {
        void onLoad(App app);
    }

    public interface UpdateResult {
        void onResult(boolean success);
    }

    @SerializedName("version")
    public int version;
    @SerializedName("version_name")
    public String versionName;
    @SerializedName("url")
    public String url;
    @SerializedName("description")
    public String description;

    /**
     * The APK already downloaded by update(), or null.
     */
    protected transient String downloaded = null;

    @Override
    public long getId() {
        return version;
    }

    public static void checkUpdate(final AppLoader loader) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_type", WinTools.getString(R.string.application_type));
        params.put("version", String.valueOf(WinTools.getContext().getResources().getInteger(R.integer.ver)));
        DataSource.call(new String[]{"app", "update"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    App app = new Gson().fromJson(response, App.class);
                    // Gson returns null for an empty body; that case is reported as an error with
                    // code -1 rather than passed on as an update.
                    if (app == null) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error("")));
                        return;
                    }
                    if (loader != null) loader.onLoad(app);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, params, false);
    }

    /**
     * Downloads the APK (with the progress dialog) and starts its installation.
     */
    public void update(final UpdateResult result) {
        // Without a url nothing is downloaded and the result is false at once.
        if (url == null || url.isEmpty()) {
            if (result != null) result.onResult(false);
            return;
        }
        DownloadFileFromURL download = new DownloadFileFromURL();
        download.setFileName("/update.apk");
        download.setLoader((file, save) -> {
            // Only a saved file is installed; a failed download reports false and leaves any
            // earlier downloaded path unchanged.
            if (save && file != null) {
                downloaded = file;
                boolean ok = install(file);
                if (result != null) result.onResult(ok);
            } else if (result != null)
                result.onResult(false);
        });
        download.execute(url);
    }

    /**
     * Starts the installation again when the APK is already here; false when it has to be
     * downloaded (again).
     */
    public boolean restartUpdate() {
        // The field is transient, so Gson neither fills nor writes it. It exists only on the App
        // object that ran update(), and the file must still be on disk.
        if (downloaded == null || !new File(downloaded).exists()) return false;
        return install(downloaded);
    }

    protected boolean install(String file) {
        Activity activity = WinTools.CurrentActivity();
        // Starting the installer needs a running activity; with none, install() reports false.
        if (activity == null) return false;
        try {
            File apk = new File(file);
            Uri uri;
            try {
                uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk)
                        : Uri.fromFile(apk);
            } catch (IllegalArgumentException e) {
                // no file provider declared for this package
                uri = Uri.fromFile(apk);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
