/*
 * Tracks one current playback in a static field and reports progress milestones through
 * Metrics.playback. addPlayback or addPlaybackVideo replaces the current record, and the new
 * record brings its own unfired timers. Later update calls with the same streamStat then report
 * each timer whose threshold the position has passed, at most once per record.
 */
package ag.counters;

public class MetricsPlayback {

    private static MetricsPlayback current;
    /**
     * Each threshold is paired with the type passed to Metrics.playback. Every record owns its own
     * array, so replacing current starts every milestone unfired again.
     */
    private PlaybackTimer[] playbacks = {new PlaybackTimer(120, 2), new PlaybackTimer(300, 3),
            new PlaybackTimer(600, 4), new PlaybackTimer(1200, 5), new PlaybackTimer(1800, 6),
            new PlaybackTimer(2400, 7)

    };
    private long channel = 0;
    private long position = 0;
    private long program = 0;

    private long video = 0;
    private long episode = 0;
    private int playbackStart = 0;
    private String streamStat;

    public MetricsPlayback(long channel, long position, long program, int playbackStart, String streamStat) {
        this.channel = channel;
        this.position = position;
        this.program = program;
        this.streamStat = streamStat;
        this.playbackStart = playbackStart;
    }

    /**
     * This is the video variant: channel and program stay 0 here, just as video and episode stay 0
     * in the other constructor.
     */
    public MetricsPlayback(long video, long position, long episode, int playbackStart, String streamStat, int t) {
        this.video = video;
        this.position = position;
        this.episode = episode;
        this.streamStat = streamStat;
        this.playbackStart = playbackStart;
    }

    /**
     * Does nothing unless a current record exists and its streamStat equals the given one. For
     * example, a first call at position 350 reports types 2 and 3, and a later call at 650 reports
     * only type 4.
     */
    public static void update(String streamStat, long position) {
        if(current != null && current.streamStat.equals(streamStat)) {
            for(PlaybackTimer playbackTimer : current.playbacks) {
                // The comparison is strict, so position 120 does not yet fire the 120 timer; the
                // use flag keeps any timer from firing twice.
                if (!playbackTimer.use && playbackTimer.time < position) {
                    playbackTimer.use = true;
                    Metrics.playback(current, playbackTimer.type);
                }
            }
        }
    }

    public long getChannel() {
        return channel;
    }

    public long getPosition() {
        return position;
    }

    public long getProgram() {
        return program;
    }

    public long getVideo() {
        return video;
    }

    public long getEpisode() {
        return episode;
    }

    public int getPlaybackStart() {
        return playbackStart;
    }

    public static void addPlayback(long channel, long position, long program, int playbackStart, String streamStat) {
        MetricsPlayback.setCurrent(new MetricsPlayback(channel, position, program, playbackStart, streamStat));
    }

    public static void addPlaybackVideo(long video, long position, long episode, int playbackStart, String streamStat) {
         MetricsPlayback.setCurrent(new MetricsPlayback(video, position, episode, playbackStart, streamStat, 1));
    }

    public static void setCurrent(MetricsPlayback playback){
        MetricsPlayback.current = playback;
    }

    class PlaybackTimer {
        long time;
        int type;
        boolean use;

        PlaybackTimer(long time, int type){
            this.time = time;
            this.type = type;
            use = false;
        }
    }
}
