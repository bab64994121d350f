/*
 * Playback here is only arithmetic on the clock: the position is a stored base plus the uptime
 * elapsed since start, and a check every 250 ms finds the end. Unlike the real widget, no frame is
 * ever drawn on the render view, and completion can come up to a quarter second after the length
 * is reached.
 */
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Stand-in for the IjkVideoView widget of ijkplayer's sample app (never published as a library;
 * ijkplayer itself is not served by the package registry): a plain view with the members
 * PlayerIJK, PromoVideo4Fragment and v4/player/VideoIJK use.
 *
 * It works as a VideoView does, without decoding: setVideoURI opens the stream on a background
 * thread (HLS: reads the master and media playlists for tracks, size, bitrate and length; MP4:
 * reads the length from the movie header; other URLs only have to answer), reports
 * MEDIA_INFO_BUFFERING_START/END and onPrepared, then start() plays on the clock
 * (MEDIA_INFO_VIDEO_RENDERING_START and MEDIA_INFO_AUDIO_RENDERING_START when it starts), pause,
 * resume, seekTo and track selection act on that state, a stream with a length completes (or
 * loops), and a stream that cannot be opened reports onError(MEDIA_ERROR_UNKNOWN,
 * MEDIA_ERROR_IO) and, when no listener handles it, onCompletion. setRender puts a SurfaceView or
 * TextureView in the view as the render target.
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    public static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_NONE = 0;
    private static final int RENDER_TEXTURE_VIEW = 2;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private static int nextAudioSession = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int audioSessionId = nextAudioSession++;
    private Uri uri;
    private Player player;
    private int generation;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private long basePosition;
    private long startedAt;
    private long seekWhenPrepared;
    private boolean renderingStarted;
    private boolean androidPlayer;
    private String aspectRatio = "0";
    private View renderView;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            if (currentState != STATE_PLAYING || player == null) return;
            if (player.durationMs > 0 && getCurrentPosition() >= player.durationMs) {
                if (player.looping) {
                    basePosition = 0;
                    startedAt = SystemClock.uptimeMillis();
                } else {
                    basePosition = player.durationMs;
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (onCompletionListener != null) onCompletionListener.onCompletion(player);
                    return;
                }
            }
            main.postDelayed(this, 250);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setRender(RENDER_SURFACE_VIEW);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    /** 0: none, 1: SurfaceView, 2: TextureView; other values (the app's mode 3) use a SurfaceView. */
    public void setRender(int render) {
        if (renderView != null) removeView(renderView);
        renderView = render == RENDER_NONE ? null
                : render == RENDER_TEXTURE_VIEW ? new TextureView(getContext()) : new SurfaceView(getContext());
        if (renderView != null) addView(renderView, 0, new LayoutParams(-1, -1, Gravity.CENTER));
        applyAspectRatio();
    }

    /** true: the platform player; false: the ijk player (shown in the tracks' info). */
    public void setAndroidPlayer(boolean android) {
        androidPlayer = android;
    }

    /** "0" fit inside, "1" fill, "3" 16:9, "4" 4:3 (other values fit). */
    public void setAspectRatio(String ratio) {
        aspectRatio = ratio == null ? "0" : ratio;
        applyAspectRatio();
    }

    private void applyAspectRatio() {
        if (renderView == null) return;
        int w = getWidth(), h = getHeight();
        LayoutParams lp = new LayoutParams(-1, -1, Gravity.CENTER);
        double ratio = "3".equals(aspectRatio) ? 16.0 / 9 : "4".equals(aspectRatio) ? 4.0 / 3
                : "1".equals(aspectRatio) || player == null || player.height == 0 ? 0 : (double) player.width / player.height;
        if (ratio > 0 && w > 0 && h > 0) {
            if (w > h * ratio) lp.width = (int) Math.round(h * ratio);
            else lp.height = (int) Math.round(w / ratio);
        }
        renderView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::applyAspectRatio);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) return;
        release(false);
        final int gen = ++generation;
        final Player p = new Player(uri.toString(), androidPlayer);
        player = p;
        currentState = STATE_PREPARING;
        renderingStarted = false;
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        new Thread(() -> {
            try {
                p.open();
                main.post(() -> { if (gen == generation) prepared(); });
            } catch (IOException | RuntimeException e) {
                Log.i(TAG, "open " + p.url + ": " + e);
                main.post(() -> { if (gen == generation) failed(); });
            }
        }, TAG).start();
    }

    private void prepared() {
        currentState = STATE_PREPARED;
        basePosition = seekWhenPrepared;
        applyAspectRatio();
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        if (onPreparedListener != null) onPreparedListener.onPrepared(player);
        if (targetState == STATE_PLAYING && currentState == STATE_PREPARED) start();
    }

    private void failed() {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        boolean handled = onErrorListener != null
                && onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        // An unhandled error goes straight to onCompletion here, while the sample widget first
        // shows an error dialog and calls onCompletion only when that dialog is dismissed.
        if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(player);
    }

    private void info(int what, int extra) {
        if (onInfoListener != null && player != null) onInfoListener.onInfo(player, what, extra);
    }

    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState() && currentState != STATE_PLAYING) {
            if (currentState == STATE_PLAYBACK_COMPLETED) basePosition = 0;
            startedAt = SystemClock.uptimeMillis();
            currentState = STATE_PLAYING;
            main.removeCallbacks(clock);
            main.postDelayed(clock, 250);
            if (!renderingStarted) {
                renderingStarted = true;
                info(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                info(IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, 0);
            }
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && currentState == STATE_PLAYING) {
            basePosition = getCurrentPosition();
            currentState = STATE_PAUSED;
            main.removeCallbacks(clock);
        }
        targetState = STATE_PAUSED;
    }

    /** Goes on where a pause left it; after a release it opens the stream again. */
    public void resume() {
        if (player == null && uri != null) {
            long position = basePosition;
            openVideo();
            seekWhenPrepared = position;
            targetState = STATE_PLAYING;
        } else {
            start();
        }
    }

    public void stopPlayback() {
        release(true);
    }

    /** Drops the opened stream; with clearTargetState a pending start is forgotten too. */
    public void release(boolean clearTargetState) {
        generation++;
        main.removeCallbacks(clock);
        if (player != null) basePosition = getCurrentPosition();
        player = null;
        currentState = STATE_IDLE;
        if (clearTargetState) targetState = STATE_IDLE;
    }

    /** The sample's background-play service is not used: this only stops the clock. */
    public void stopBackgroundPlay() {
        main.removeCallbacks(clock);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && currentState == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        if (!isInPlaybackState()) return 0;
        long position = basePosition;
        if (currentState == STATE_PLAYING) position += SystemClock.uptimeMillis() - startedAt;
        if (player.durationMs > 0) position = Math.min(position, player.durationMs);
        return (int) position;
    }

    /** Milliseconds; -1 until prepared, 0 for a live stream. */
    public int getDuration() {
        return isInPlaybackState() ? (int) player.durationMs : -1;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            basePosition = player.durationMs > 0 ? Math.min(msec, player.durationMs) : msec;
            startedAt = SystemClock.uptimeMillis();
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getAudioSessionId() {
        // Each view gets the next number of a static counter starting at 1, which is not an audio
        // session of the platform, unlike the real widget whose id comes from an Android media
        // player.
        return audioSessionId;
    }

    public ITrackInfo[] getTrackInfo() {
        return player == null ? null : player.getTrackInfo();
    }

    /** Selects a track by its index in getTrackInfo(). */
    public void selectTrack(int stream) {
        // Only the stored index changes, so getSelectedTrack reports the choice but nothing heard
        // or shown changes, unlike the real widget, which hands the selection to the media player.
        if (player == null || stream < 0 || stream >= player.tracks.size()) return;
        int type = player.tracks.get(stream).type;
        if (type == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) player.audio = stream;
        else if (type == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) player.subtitle = stream;
        else if (type == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO) player.video = stream;
    }

    /** Index in getTrackInfo() of the selected track of a type, or -1. */
    public int getSelectedTrack(int trackType) {
        if (player == null) return -1;
        switch (trackType) {
            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO: return player.audio;
            case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO: return player.video;
            case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE: return player.subtitle;
            default: return -1;
        }
    }

    static final class Track implements ITrackInfo {
        final int type;
        final String language;
        final String info;

        Track(int type, String language, String info) {
            this.type = type;
            this.language = language == null || language.isEmpty() ? "und" : language;
            this.info = info;
        }

        @Override
        public int getTrackType() {
            return type;
        }

        @Override
        public String getLanguage() {
            return language;
        }

        @Override
        public String getInfoInline() {
            return info;
        }
    }

    /** The opened stream: what its playlists or header say. */
    static final class Player implements IMediaPlayer {
        final String url;
        final String backend;
        final List<Track> tracks = new ArrayList<>();
        int width;
        int height;
        long durationMs;
        boolean looping;
        int video = -1;
        int audio = -1;
        int subtitle = -1;

        Player(String url, boolean android) {
            this.url = url;
            this.backend = android ? "android" : "ijk";
        }

        void open() throws IOException {
            byte[] data = read(url);
            String text = new String(data, 0, Math.min(data.length, 7), StandardCharsets.ISO_8859_1);
            long bandwidth = 0;
            if (text.equals("#EXTM3U")) {
                String master = new String(data, StandardCharsets.UTF_8);
                String media = master;
                Matcher m = Pattern.compile("#EXT-X-MEDIA:([^\\n]*)").matcher(master);
                while (m.find()) {
                    String attrs = m.group(1);
                    String type = attr(attrs, "TYPE");
                    String lang = attr(attrs, "LANGUAGE");
                    if ("AUDIO".equals(type)) tracks.add(new Track(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, lang, backend + " " + attr(attrs, "NAME")));
                    if ("SUBTITLES".equals(type)) tracks.add(new Track(ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, lang, backend + " " + attr(attrs, "NAME")));
                }
                Matcher v = Pattern.compile("#EXT-X-STREAM-INF:([^\\n]*)\\n([^\\n#][^\\n]*)").matcher(master);
                if (v.find()) {
                    String bw = attr(v.group(1), "BANDWIDTH");
                    String res = attr(v.group(1), "RESOLUTION");
                    if (bw != null) bandwidth = Long.parseLong(bw);
                    if (res != null && res.matches("\\d+x\\d+")) {
                        width = Integer.parseInt(res.substring(0, res.indexOf('x')));
                        height = Integer.parseInt(res.substring(res.indexOf('x') + 1));
                    }
                    media = new String(read(new URL(new URL(url), v.group(2).trim()).toString()), StandardCharsets.UTF_8);
                }
                if (media.contains("#EXT-X-ENDLIST")) {
                    Matcher inf = Pattern.compile("#EXTINF:([0-9.]+)").matcher(media);
                    double seconds = 0;
                    while (inf.find()) seconds += Double.parseDouble(inf.group(1));
                    durationMs = Math.round(seconds * 1000);
                }
            } else {
                durationMs = mp4Duration(data);
            }
            // When the master playlist gives no resolution, or the stream is not HLS, the size is
            // fixed at 1280x720 rather than read from decoded frames as the real player does; that
            // size feeds the aspect ratio and the video track's info.
            if (width == 0) { width = 1280; height = 720; }
            tracks.add(0, new Track(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und",
                    backend + " " + width + "x" + height + (bandwidth > 0 ? ", " + bandwidth / 1000 + " kbit/s" : "")));
            boolean hasAudio = false;
            for (Track t : tracks) hasAudio |= t.type == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            if (!hasAudio) tracks.add(1, new Track(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und", backend + " audio"));
            video = 0;
            for (int i = tracks.size() - 1; i >= 0; i--)
                if (tracks.get(i).type == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) audio = i;
        }

        private static String attr(String attrs, String name) {
            Matcher m = Pattern.compile("(?:^|,)" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(attrs);
            if (!m.find()) return null;
            return m.group(2) != null ? m.group(2) : m.group(1);
        }

        /** Length from an MP4 movie header ('mvhd'), 0 when there is none. */
        private static long mp4Duration(byte[] d) {
            for (int i = 4; i + 32 < d.length; i++) {
                if (d[i] == 'm' && d[i + 1] == 'v' && d[i + 2] == 'h' && d[i + 3] == 'd') {
                    int p = i + 4;
                    boolean v1 = d[p] == 1;
                    p += v1 ? 20 : 12;
                    long scale = be(d, p, 4);
                    long duration = be(d, p + 4, v1 ? 8 : 4);
                    return scale > 0 ? duration * 1000 / scale : 0;
                }
            }
            return 0;
        }

        private static long be(byte[] d, int p, int n) {
            long v = 0;
            for (int i = 0; i < n; i++) v = (v << 8) | (d[p + i] & 0xff);
            return v;
        }

        private static byte[] read(String url) throws IOException {
            URLConnection c = new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c instanceof java.net.HttpURLConnection) {
                int status = ((java.net.HttpURLConnection) c).getResponseCode();
                if (status / 100 != 2) throw new IOException("HTTP " + status);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // At most about 1 MiB is read. An MP4 whose movie header lies beyond that gets
                // length 0 and behaves as a live stream here, whereas the real player finds the
                // header anywhere in the file.
                for (int n; out.size() < (1 << 20) && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        }

        @Override
        public void setLooping(boolean looping) {
            this.looping = looping;
        }

        @Override
        public ITrackInfo[] getTrackInfo() {
            return tracks.toArray(new ITrackInfo[0]);
        }

        @Override
        public int getVideoWidth() {
            return width;
        }

        @Override
        public int getVideoHeight() {
            return height;
        }
    }
}
