/*
 * Fetches a small HTTP body and runs tasks on the main thread or a background thread. httpGet
 * opens an instrumented connection, rejects non-200 responses and bodies declared above 64 KiB,
 * and reads at most that many bytes; httpGetString decodes the result.
 */
package com.qiniu.android.netdiag;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Util {

    /**
     * Upper bound in bytes, 64 KiB, for both the declared length and the bytes read.
     */
    private static final int Max = 65536;

    static String httpGetString(String urlString) throws IOException {
        byte[] data = httpGet(urlString);
        if (data == null) {
            return null;
        }
        // Decodes with the platform default charset.
        return new String(data);
    }

    static byte[] httpGet(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(20 * 1000);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            return null;
        }

        int len = conn.getContentLength();
        // An unknown length (-1) becomes Max, so it passes the check below; a declared length of
        // 70000 exceeds 65536 and returns null before any read.
        len = len < 0 ? Max : len;
        if (len > Max) {
            return null;
        }

        InputStream is = conn.getInputStream();
        byte[] buffer = new byte[Max];
        // a single read may return only part of the body, so fill the buffer until EOF
        int nread = 0;
        try {
            int n;
            while (nread < Max && (n = is.read(buffer, nread, Max - nread)) > 0) {
                nread += n;
            }
        } finally {
            is.close();
            conn.disconnect();
        }
        // An empty body yields null, not an empty array.
        if (nread <= 0) {
            return null;
        }

        if (nread < Max) {
            byte[] filled = new byte[nread];
            System.arraycopy(buffer, 0, filled, 0, nread);
            return filled;
        }
        return buffer;
    }


    static void runInMain(Runnable task) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(task);
    }

    static void runInBack(Runnable task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // AsyncTask.execute queues the task on the shared serial executor, so such tasks run
            // one at a time.
            AsyncTask.execute(task);
        } else {
            Thread t = new Thread(task);
            t.start();
        }
    }
}
