package ag.a24h.speedTest;

/**
 * Progress of one test download: bytes received of the total, and the time since the download
 * began.
 */
public class DownloadProgress {
    private int progress = 0;
    // -1 when the server sends no Content-Length
    private int total = 0;
    private final long startTime;
    private long lastTime;

    public DownloadProgress() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
    }

    public DownloadProgress(int contentLength) {
        this();
        total = contentLength;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * progress is the running total of bytes received.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        lastTime = System.currentTimeMillis();
    }

    public int getTotal() {
        return total;
    }

    /**
     * Milliseconds since the download began, up to now.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Milliseconds from the beginning to the last bytes received.
     */
    public long getTotalTime() {
        return lastTime - startTime;
    }
}
