package ag.a24h.speedTest;

import ag.a24h.api.Message;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Серия скачиваний для теста скорости: the file is downloaded several times in a row, and the
 *  median speed of the runs is the result. Listeners hear the start once, the progress of every
 *  run, and the end of the series (or its cancel).
 */
public class DownloadSerialTest {
    private static final String TAG = DownloadSerialTest.class.getSimpleName();
    private static final int COUNT = 3;

    private final DownloadTest.DownloadTestEvents downloadTestEvents;
    private final ArrayList<Float> results = new ArrayList<>();
    private DownloadTest downloadTest;
    private String url;
    private int run = 0;
    private volatile boolean cancelled = false;
    private volatile boolean failed = false;

    public DownloadSerialTest(DownloadTest.DownloadTestEvents downloadTestEvents) {
        this.downloadTestEvents = downloadTestEvents;
    }

    public void execute(String url) {
        this.url = url;
        results.clear();
        run = 0;
        cancelled = false;
        failed = false;
        next();
    }

    private void next() {
        downloadTest = new DownloadTest(new DownloadTest.DownloadTestEvents() {
            @Override
            public void onStar() {
                if (run == 0)
                    downloadTestEvents.onStar();
            }

            @Override
            public void onProgress(DownloadProgress downloadProgress) {
                downloadTestEvents.onProgress(downloadProgress);
            }

            @Override
            public void onComplete(DownloadProgress downloadProgress) {
                // DownloadTest reports its cancel through onComplete as well
                if (cancelled) {
                    downloadTestEvents.onCancel(downloadProgress);
                    return;
                }
                if (failed)
                    return;
                results.add(speed(downloadProgress));
                run++;
                Log.i(TAG, "run: " + run + " speed: " + results.get(results.size() - 1));
                if (run < COUNT)
                    next();
                else
                    downloadTestEvents.onComplete(downloadProgress);
            }

            @Override
            public void onCancel(DownloadProgress downloadProgress) {
                downloadTestEvents.onCancel(downloadProgress);
            }

            @Override
            public void onError(Message error) {
                failed = true;
                downloadTestEvents.onError(error);
            }
        });
        downloadTest.execute(url);
    }

    /**
     * Mbit/s of one run: bytes to megabits over the time in milliseconds.
     */
    private static float speed(DownloadProgress downloadProgress) {
        if (downloadProgress == null || downloadProgress.getTotalTime() <= 0)
            return 0f;
        return downloadProgress.getProgress() * 8.f / 1000f / 1000f / downloadProgress.getTotalTime() * 1000;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return downloadTest != null && downloadTest.cancel(mayInterruptIfRunning);
    }

    /**
     * Median speed of the finished runs in Mbit/s; 0 before any run has finished.
     */
    public float getMedianResults() {
        if (results.isEmpty())
            return 0f;
        ArrayList<Float> sorted = new ArrayList<>(results);
        Collections.sort(sorted);
        int middle = sorted.size() / 2;
        if (sorted.size() % 2 == 1)
            return sorted.get(middle);
        return (sorted.get(middle - 1) + sorted.get(middle)) / 2f;
    }
}
