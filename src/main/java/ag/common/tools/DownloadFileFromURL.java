/*
 * Downloads the file at a given URL into a local directory on a background thread, showing a
 * progress dialog on the current activity, then reports the saved path to an optional Complete
 * callback. onPreExecute builds the dialog on the UI thread. doInBackground picks the target
 * directory, streams the bytes there and publishes percentages that onProgressUpdate passes to the
 * dialog. Errors are not thrown: the background thread stores them in the last field, and
 * onPostExecute reads it to choose between an error alert and a success callback. setLoader and
 * setFileName must be called before execute for their values to be used.
 */
package ag.common.tools;

import ag.a24h.R;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.ProgressDialog;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {
    private static final String TAG = "DownloadFileFromURL";
    /**
     * Stays null when no activity was available at pre-execute time, which is why every later use
     * is null-checked.
     */
    private ProgressDialog pDialog;
    /**
     * Appended directly to the chosen directory, so it needs its own leading separator, as the
     * default has.
     */
    private String fileName = "/my.apk";
    /**
     * Written on the background thread and later read on the UI thread by onPostExecute and the
     * callbacks; it is null if the download failed before a directory was chosen.
     */
    private String filePath;
    private Complete mLoader;

    public interface Complete{
        /**
         * save is true only when the whole body was written without an exception; file is the full
         * target path.
         */
        void onComplete(String file, boolean save);
    }

    /**
     * Before starting background thread
     * Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if( WinTools.getActivity() != null ) {
            pDialog = new ProgressDialog(WinTools.getActivity());
            pDialog.setTitle(WinTools.getContext().getString(R.string.message_loading));
            pDialog.show();

            pDialog.setOnCancelListener(di -> {
                if (pDialog != null)
                    pDialog.dismiss();
                cancel(true);
            });

            // Cancelling the dialog stops the task and reports save false, so the listener still
            // hears about a cancelled download even though AsyncTask skips onPostExecute for a
            // cancelled task.
            pDialog.setOnCancelListener((dialog) -> {
                cancel(true);
                if (mLoader != null)
                    mLoader.onComplete(filePath, false);
            });
        }
    }

    public void setLoader(Complete loader){
        mLoader = loader;
    }

    public void setFileName(String file){
        fileName = file;
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        String result = null;
        try {
            // Rewrites any ".dev2." segment to a single dot before connecting, e.g.
            // "files.dev2.example.org/a.apk" becomes "files.example.org/a.apk"; this also changes
            // the caller's array element.
            f_url[0] = f_url[0].replace(".dev2.", ".");
            URL url = new URL(f_url[0]);
            Log.i(TAG, "File:" + url);
            // This connection only supplies the content length; the bytes come from a separate
            // request opened through openStream below.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

            Log.i(TAG, "SDK_INT:" + Build.VERSION.SDK_INT );

            // On API 23 and lower the app cache directory is used when it is a directory;
            // otherwise public Downloads is tried, created with mkdir and then mkdirs, with
            // "/tmp/" as the last resort.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if(!(new File(filePath = String.valueOf(WinTools.CurrentActivity().getCacheDir()))).isDirectory()) {

                    filePath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath );

                    File directory = new File(filePath);
                    if (!directory.exists()) {
                        if (directory.mkdir())
                            Log.i(TAG, "mkdir:" + filePath);
                    }
                    if (!directory.exists()) {
                        Log.e(TAG, "mkdirs:" + filePath);
                        if (directory.mkdirs())
                            Log.i(TAG, "mkdir:" + filePath);
                        if (!directory.exists())
                            filePath = "/tmp/";
                    }
                }
            } else {
                        // Newer API levels always target public Downloads, creating only its last
                        // path level if it is missing.
                        filePath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                Log.i(TAG, "DOWNLOADS NEW:" + filePath );
                        Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath );
                        File dir = new File(filePath);
                        if (!dir.exists()) {
                Log.i(TAG, "Create DIRECTORY_DOWNLOADS:" + filePath );
                            if (dir.mkdir()) {
                Log.i(TAG, "Create DIRECTORY_DOWNLOADS:" + filePath + " ok" );
                            }
                        }
                Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath );
            }

            filePath += fileName;

            Log.i(TAG, "download path:" + filePath);

            File file = new File(filePath);
            Log.i(TAG, "exists:" + file.exists());
            // Any file already at the path is deleted before the new bytes are written.
            if(file.exists()) {
                Log.i(TAG, "delete old:" + filePath);
                if(file.delete())
                    Log.i(TAG, "delete old:" + filePath + " ok");
            }
            // Output stream to write file
            OutputStream output = new FileOutputStream(filePath);

            byte data[] = new byte[1024];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress(""+(int)((total*100)/lengthOfFile));
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
            result = "Error: " + e.getMessage();
            Log.e(TAG, result);
            // The failure is kept for onPostExecute; the method returns null in every case, so
            // callers learn the outcome only through the callback.
            last = e;
        } catch (Exception e) {
            e.printStackTrace();
            result = "Error: " + e.getMessage();
            Log.e(TAG, result);
            last = e;
        }
        return null;
    }
    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // Each progress string comes from publishProgress above and holds a whole percentage.
        if( pDialog != null )
            pDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * Set on the background thread and read in onPostExecute, which AsyncTask runs on the UI
     * thread after doInBackground returns.
     */
    private Exception last = null;
    /**
     * After completing background task
     * Dismiss the progress dialog after the file was downloaded
     **/
    @Override
    protected void onPostExecute(String file_url) {
        // The dismissal is wrapped so an IllegalArgumentException from the dialog does not stop
        // the callback below.
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // On failure the alert shows the exception message, and both its button and its cancel
        // report save false, so the callback is reached however the alert is closed.
        if( last != null ) {
            Dialog dialog = DialogTools.alert(WinTools.getString(R.string.message_error), last.getMessage(), (dialog1, which) ->
            {
                if (mLoader != null)
                    mLoader.onComplete(filePath, false);
            });
            if( dialog != null)
                dialog.setOnCancelListener( (dialog2) -> {
                    if (mLoader != null)
                        mLoader.onComplete(filePath, false);
                });
        } else {
            Log.i(TAG, "apk:" + filePath);
            if (mLoader != null)
                mLoader.onComplete(filePath, true);
        }
    }
}
