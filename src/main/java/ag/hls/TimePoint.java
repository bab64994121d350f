package ag.hls;

import java.io.Serializable;

/**
 * One media segment of an HLS playlist: its address, where it starts in the playlist and how long
 * it lasts, both in milliseconds.
 */
public class TimePoint implements Serializable {
    protected String url;
    protected long start;
    protected int duration;

    public TimePoint(String url, long start, int duration) {
        this.url = url;
        this.start = start;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "TimePoint{" + start + "+" + duration + " " + url + "}";
    }
}
