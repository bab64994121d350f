package ag.receive;

import ag.common.tools.WinTools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Reception of multicast UDP transport streams (the "mpeg" play type: udp://group:port, which
 * ExoPlayer's UDP data source reads). Android drops multicast packets unless an app holds a
 * multicast lock, so the lock is taken before such a stream is opened and kept for the rest of
 * the process: the players start the receiver and never stop it.
 */
public class Receive {
    private static final String TAG = Receive.class.getSimpleName();
    private static WifiManager.MulticastLock lock;

    /**
     * Takes the multicast lock (once); safe from any thread.
     */
    public static synchronized void start() {
        if (lock != null && lock.isHeld())
            return;
        Context context = WinTools.getContext();
        if (context == null)
            return;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            Log.i(TAG, "no wifi service: multicast without lock");
            return;
        }
        lock = wifi.createMulticastLock("a24h_udp");
        lock.setReferenceCounted(false);
        lock.acquire();
        Log.i(TAG, "multicast lock: " + lock.isHeld());
    }

    /**
     * The same, run on the main thread (the players call it from their callbacks). A device
     * without Wi-Fi service receives multicast on its wired network without a lock.
     */
    public static void startMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            new Handler(Looper.getMainLooper()).post(Receive::start);
        }
    }
}
