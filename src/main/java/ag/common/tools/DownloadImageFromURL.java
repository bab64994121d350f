/*
 * Downloads a URL into the public Downloads directory on a background thread and reports the
 * resulting path to the Complete callback given at construction. doInBackground resolves the
 * directory and deletes any old file at the target. It then copies the response in 1 KB chunks and
 * records any exception in the last field, closing the streams in a finally block through
 * closeQuietly. onPostExecute either shows a fixed error alert whose accept and cancel both report
 * save false, or reports save true. No progress is shown, because onProgressUpdate ignores the
 * published percentages.
 */
package ag.common.tools;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImageFromURL extends AsyncTask<String, String, String> {
    private static final String TAG = "DownloadImageFromURL";
    /**
     * Appended directly to the Downloads path, so it should begin with a separator as the default
     * does; set it before execute.
     */
    private String fileName = "/my.apk";
    /**
     * Null if the task failed before a directory was chosen; the callback receives it as it is.
     */
    private String filePath;
    private final Complete mLoader;

    public interface Complete{
        void onComplete(String file, boolean save);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public DownloadImageFromURL(final Complete loader){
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
        InputStream input = null;
        OutputStream output = null;
        try {
            // Rewrites any ".dev2." segment of the URL to a single dot and stores the result back
            // into the caller's array.
            f_url[0] = f_url[0].replace(".dev2.", ".");
            URL url = new URL(f_url[0]);
            Log.i(TAG, "File:" + url);
            // Only the content length is taken from this connection; the data comes from a second
            // request opened through openStream.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();

            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

            // On API 23 and lower the cache directory value is replaced at once, so both branches
            // write to public Downloads; this branch also retries creation with mkdirs when mkdir
            // leaves the directory missing.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                filePath = String.valueOf(WinTools.getContext().getCacheDir());

                filePath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath );

                File dir = new File(filePath);
                if (!dir.exists()) {
                    if(dir.mkdir())
                        Log.i(TAG, "mkdir:" + filePath );
                } else {
                    Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath + " exist");
                }

                if (!dir.exists()) {
                    Log.e(TAG, "mkdirs:" + filePath );
                    if(dir.mkdirs())
                        Log.i(TAG, "mkdir:" + filePath );
                }
            } else {
                filePath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath );
                File dir = new File(filePath);
                if (!dir.exists()) {
                    Log.i(TAG, "Create DIRECTORY_DOWNLOADS:" + filePath );
                    if (dir.mkdir()) {
                        Log.i(TAG, "Create DIRECTORY_DOWNLOADS:" + filePath + " ok" );
                    }
                } else {
                    Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath + " exist" );
                }
                Log.i(TAG, "DIRECTORY_DOWNLOADS:" + filePath );
            }

            filePath += fileName;

            Log.i(TAG, "download path:" + filePath);

            File file = new File(filePath);
            // Any older file at the same path is deleted before the new bytes are written.
            if(file.exists()) {
                Log.i(TAG, "delete old:" + filePath);
                if(file.delete())
                    Log.i(TAG, "delete old:" + filePath + " ok");
            } else {
                Log.i(TAG, "delete old:" + filePath + " exist");
            }
            // Output stream to write file
            output = new FileOutputStream(filePath);

            byte data[] = new byte[1024];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;
                Log.i(TAG, "total: " + total + " lengthOfFile: " + lengthOfFile);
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

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Error: " + e.getMessage());
            Log.e(TAG, "Error: " + e.getMessage());
            // Every exception, whether a network, file or directory failure, is recorded for
            // onPostExecute rather than thrown.
            last = e;
        } finally {
            // Closing in finally also releases the streams when copying fails midway; after a
            // successful run they were already closed above.
            closeQuietly(output);
            closeQuietly(input);
        }
        return null;
    }

    /**
     * Closes a possibly null stream and ignores IOException, so a failed close of one stream does
     * not stop the other in the finally block.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {}

    /**
     * Written on the background thread and read by onPostExecute to choose the error or success
     * path.
     */
    private Exception last = null;
    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {
        if( last != null ) {
            // The alert uses fixed string resources rather than the exception message; both accept
            // and cancel report save false, so the callback runs however the dialog is closed.
            BaseDialog.alertError(WinTools.getString(R.string.message_error), WinTools.getString(R.string.message_error_screenshort), WinTools.getString(R.string.dialog_ok), new BaseDialog.ConfirmAction() {
                @Override
                public void onAccept() {
                    if (mLoader != null)
                        mLoader.onComplete(filePath, false);
                }

                @Override
                public void onCancel() {
                    if (mLoader != null)
                        mLoader.onComplete(filePath, false);
                }
            }).show();
        } else {
            // Success reports the full target path with save true.
            Log.i(TAG, "apk:" + filePath);
            if (mLoader != null)
                mLoader.onComplete(filePath, true);
        }
    }
}
