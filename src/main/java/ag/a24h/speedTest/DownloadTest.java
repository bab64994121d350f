/*
 * Downloads one URL on a background thread and measures it by counting the bytes read into a
 * DownloadProgress, which is reported to a DownloadTestEvents listener. onPreExecute creates an
 * empty progress object, and doInBackground replaces it with one sized from the content length. A
 * progress report follows every chunk read. Calls from doInBackground run on the worker thread. A
 * normal finish ends in onPostExecute, which marks the progress as full; a failure cancels the
 * task, and onCancelled also reports onComplete.
 */
package ag.a24h.speedTest;

import ag.a24h.api.Message;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 *  Скачивание файла для теста скорости.
 */
public class DownloadTest extends AsyncTask<String, DownloadProgress, DownloadProgress> {
      private static final String TAG = DownloadProgress.class.getSimpleName();

    private DownloadProgress downloadProgress;
    private DownloadTestEvents downloadTestEvents;

    interface DownloadTestEvents{
        void onStar();
        void onProgress(DownloadProgress downloadProgress);
        void onComplete(DownloadProgress downloadProgress);
        void onCancel(DownloadProgress downloadProgress);
        void onError(Message error);
    }

    public DownloadTest(DownloadTestEvents downloadTestEvents){
        this.downloadTestEvents = downloadTestEvents;
    }

    @Override
    protected DownloadProgress doInBackground(String ... url) {
        int count = 0;
        downloadTestEvents.onStar();

        URL connectUrl;
        try {
            connectUrl = new URL(url[0]);
        } catch (MalformedURLException ex){
            ex.printStackTrace();
            downloadTestEvents.onError(new Message(new Message.Error(ex.getLocalizedMessage())));
            // Cancelling routes the ending through onCancelled instead of onPostExecute. The
            // returned value here is still the empty progress from onPreExecute.
            cancel(true);
            return downloadProgress;
        }

        try {
            // The connection is wrapped for Firebase Performance and supplies only the content
            // length. The bytes are read through a separate stream that openStream opens on the
            // same URL.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(connectUrl.openConnection());
            connection.connect();
            InputStream is = new BufferedInputStream(FirebasePerfUrlConnection.openStream(connectUrl),4096);

            downloadProgress = new DownloadProgress(connection.getContentLength());
            downloadTestEvents.onProgress(downloadProgress);

            byte data[] = new byte[4096];

            int read;
            while ((read = is.read(data)) != -1) {
                count += read;
                downloadProgress.setProgress(count);
                downloadTestEvents.onProgress(downloadProgress);
            }

            is.close();

        } catch (IOException | ArrayIndexOutOfBoundsException e) {
             // An error raised after the task was already cancelled is not reported as an error.
             if (!isCancelled())
                downloadTestEvents.onError(new Message(new Message.Error(e.getLocalizedMessage())));
            cancel(true);
        }
        return downloadProgress;
    }

    @Override
    protected void onProgressUpdate(DownloadProgress... progress) {
        super.onProgressUpdate(progress);
        downloadTestEvents.onProgress(progress[0]);
    }


    @Override
    protected void onPostExecute(DownloadProgress downloadProgress) {
        super.onPostExecute(downloadProgress);
        // Setting the progress to the total makes the final report show the download as complete.
        downloadProgress.setProgress(downloadProgress.getTotal());
        downloadTestEvents.onComplete(downloadProgress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloadProgress = new DownloadProgress();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation is reported to the listener as onComplete, carrying whatever was counted so
        // far.
        downloadTestEvents.onComplete(downloadProgress);
    }
}
