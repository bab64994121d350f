package ag.system;

import ag.common.tools.WinTools;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;

/**
 * Logs the heap use at points of the start path and frees memory when the system runs low.
 */
public class MemoryChecker {
    private static final String TAG = MemoryChecker.class.getSimpleName();

    /**
     * Logs used, free and maximum heap in KB under the given tag.
     */
    public static void memory(String tag) {
        Runtime runtime = Runtime.getRuntime();
        long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        Log.i(TAG, tag + ": used " + used + " KB, free " + runtime.freeMemory() / 1024
                + " KB, max " + runtime.maxMemory() / 1024 + " KB");
    }

    /**
     * Drops the in-memory image cache (on the main thread only) and asks for a collection.
     */
    public static void freeMemory() {
        memory("start freeMemory");
        Context context = WinTools.getContext();
        if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
            try {
                Glide.get(context).clearMemory();
            } catch (RuntimeException | LinkageError e) {
                e.printStackTrace();
            }
        }
        System.runFinalization();
        System.gc();
        memory("stop freeMemory");
    }
}
