/*
 * Only the first URL passed to execute is used; doInBackground returns null for a missing or empty
 * one. Its result goes to onPostExecute, which runs on the main thread and so may touch the view.
 */
package ag.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one picture off the main thread. The bitmap (null on failure) is put into the image
 * view, when one is given, and handed to the listener.
 */
public class DownloadBitmapTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = DownloadBitmapTask.class.getSimpleName();

    public interface Listener {
        void onLoad(Bitmap bitmap);
    }

    private final ImageView imageView;
    private final Listener listener;

    public DownloadBitmapTask(ImageView imageView, Listener listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null || urls[0].isEmpty())
            return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Both the connect and read waits are capped at 10 seconds, so a dead host ends in the
            // null result instead of holding the worker thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught as well, so a picture too large to decode also yields
            // null rather than crashing the background thread.
            Log.i(TAG, "download: " + urls[0] + " " + e);
            return null;
        } finally {
            // Runs after the return value has been computed, so the connection is released on
            // success and on failure alike.
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (imageView != null && bitmap != null)
            imageView.setImageBitmap(bitmap);
        if (listener != null)
            listener.onLoad(bitmap);
    }
}
