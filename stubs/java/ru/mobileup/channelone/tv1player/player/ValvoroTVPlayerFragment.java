/*
 * A background thread fetches the remote config, probes the stream and any VAST document, and
 * posts each outcome to the main-thread Handler, where configError, streamError or prepared runs
 * only if onDestroyView has not yet set released. The inner Api object serves both as the control
 * interface handed to the host in onInitValvoroTVPlayer and as the once-a-second Runnable that
 * counts down the ad, reports the timeline and stops a finite stream. Loading is posted after
 * onInit so that listeners the host registers there already exist when the first state change
 * fires.
 */
package ru.mobileup.channelone.tv1player.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.mobileup.channelone.tv1player.entities.PlayerError;
import ru.mobileup.channelone.tv1player.entities.Quality;
import ru.mobileup.channelone.tv1player.entities.Subtitle;
import ru.mobileup.channelone.tv1player.player.model.OrbitInfo;

/**
 * Stand-in for the tv1player live player SDK (a private vendor SDK the package registry does not
 * serve): the player fragment PlayerValvoro and PlayerVitrine place in R.id.video.
 *
 * What it does, as the SDK would: it shows its own controls (play_button, pause_button,
 * program_title, qualityButton, subtitlesButton: ids taken by name from the host's resources, as
 * a library's merged ids are), reports onInitValvoroTVPlayer, loads the remote config
 * (JSON: stream_url, title, video_id, subtitles[{label,url}], optional vast), opens the stream
 * (reads the HLS playlists for variant size, bitrate and length; another URL only has to answer),
 * plays an optional VAST pre-roll (onAdvertValvoroTVPlayer true/false, heartbeat each second),
 * then plays: the position follows the clock, onTimelineChanged each second, a stream with an end
 * stops at its length. Config failures go to the error handler and onErrorValvoroTVPlayer; stream
 * failures to the api's error listener and onErrorValvoroTVPlayer. No picture is decoded.
 */
public class ValvoroTVPlayerFragment extends Fragment {
    private static final String TAG = "ValvoroTVPlayer";

    public interface ValvoroTVPlayerErrorHandler {
        void handleError(PlayerError error, String message);
    }

    public interface VastViewOverlayProducer {
        Fragment produce();
    }

    PlayerLiveFragmentBuilder builder = new PlayerLiveFragmentBuilder();
    private ValvoroTVPlayerErrorHandler errorHandler;
    private ValvoroTVPlayerListener listener;
    private VastViewOverlayProducer overlayProducer;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Api api = new Api();
    private boolean released;

    private ProgressBar progress;
    private TextView title;

    public void setValvoroTVPlayerErrorHandler(ValvoroTVPlayerErrorHandler handler) {
        this.errorHandler = handler;
    }

    public void setValvoroTVPlayerListener(ValvoroTVPlayerListener listener) {
        this.listener = listener;
    }

    public void setVastViewOverlayProducer(VastViewOverlayProducer producer) {
        this.overlayProducer = producer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);

        title = new TextView(inflater.getContext());
        title.setId(hostId("program_title"));
        title.setTextColor(Color.WHITE);
        root.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));

        if (builder.logoVisible) {
            TextView logo = new TextView(inflater.getContext());
            logo.setText("tv1player");
            logo.setTextColor(Color.WHITE);
            root.addView(logo, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }

        progress = new ProgressBar(inflater.getContext());
        progress.setVisibility(builder.progressBarVisible ? View.VISIBLE : View.GONE);
        root.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(inflater.getContext());
        ImageButton play = new ImageButton(inflater.getContext());
        play.setId(hostId("play_button"));
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setOnClickListener(v -> { api.resume(); if (listener != null) listener.onPlayClick(); });
        ImageButton pause = new ImageButton(inflater.getContext());
        pause.setId(hostId("pause_button"));
        pause.setImageResource(android.R.drawable.ic_media_pause);
        pause.setOnClickListener(v -> { api.pause(); if (listener != null) listener.onPauseClick(); });
        Button quality = new Button(inflater.getContext());
        quality.setId(hostId("qualityButton"));
        quality.setText("Q");
        quality.setOnClickListener(v -> { if (listener != null) listener.onQualityClick(); });
        Button subtitles = new Button(inflater.getContext());
        subtitles.setId(hostId("subtitlesButton"));
        subtitles.setText("CC");
        subtitles.setOnClickListener(v -> { if (listener != null) listener.onSubtitlesButtonClick(); });
        for (View b : new View[]{play, pause, quality, subtitles}) {
            b.setFocusable(builder.tvPlayer);
            bar.addView(b);
        }
        root.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        root.setFocusable(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (api.advert && api.adEvents != null && event.getAction() == KeyEvent.ACTION_DOWN)
                api.adEvents.onKeyPressed(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK && builder.closeFragmentWhenExitPressed
                    && event.getAction() == KeyEvent.ACTION_UP && isAdded()) {
                api.stop();
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return true;
            }
            return false;
        });
        return root;
    }

    /** The id the host app's merged resources give a library view name, or a fresh one. */
    private int hostId(String name) {
        int id = getResources().getIdentifier(name, "id", requireContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) listener.onInitValvoroTVPlayer(api);
        // The host registers its api listeners in onInit; loading starts after that.
        main.post(this::load);
    }

    @Override
    public void onDestroyView() {
        released = true;
        api.stopClock();
        main.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void load() {
        if (released) return;
        final String configUrl = builder.remoteConfigUrl;
        api.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.CONTENT);
        new Thread(() -> {
            final JSONObject config;
            try {
                config = new JSONObject(get(withViewer(configUrl)));
            } catch (Exception e) {
                main.post(() -> configError(e));
                return;
            }
            Stream stream = new Stream();
            try {
                stream.open(config.getString("stream_url"));
                String vast = config.optString("vast", "");
                if (!vast.isEmpty()) stream.adSeconds = vastSeconds(get(vast));
            } catch (Exception e) {
                main.post(() -> streamError(stream.url, e));
                return;
            }
            main.post(() -> prepared(config, stream));
        }, TAG).start();
    }

    private String withViewer(String url) throws IOException {
        StringBuilder b = new StringBuilder(url);
        if (builder.vlight != null && !builder.vlight.isEmpty())
            b.append(url.contains("?") ? '&' : '?').append("vlight=").append(URLEncoder.encode(builder.vlight, "UTF-8"));
        if (builder.gaid != null && !builder.gaid.isEmpty())
            b.append(b.indexOf("?") >= 0 ? '&' : '?').append("gaid=").append(URLEncoder.encode(builder.gaid, "UTF-8"));
        return b.toString();
    }

    private void configError(Exception e) {
        if (released) return;
        String message = "remote config: " + e.getMessage();
        Log.i(TAG, message);
        api.setState(VideoPlayer.State.ERROR, VideoPlayer.ContentType.CONTENT);
        progress.setVisibility(View.GONE);
        PlayerError error = new PlayerError(httpCode(e), VideoPlayer.ErrorCode.REMOTE_CONFIG.ordinal() + 1, message);
        if (listener != null) listener.onErrorValvoroTVPlayer(message, VideoPlayer.ErrorCode.REMOTE_CONFIG);
        if (errorHandler != null) errorHandler.handleError(error, message);
    }

    private void streamError(String url, Exception e) {
        if (released) return;
        String message = "stream " + url + ": " + e.getMessage();
        Log.i(TAG, message);
        api.setState(VideoPlayer.State.ERROR, VideoPlayer.ContentType.CONTENT);
        progress.setVisibility(View.GONE);
        VideoPlayer.ErrorCode code = httpCode(e) > 0 ? VideoPlayer.ErrorCode.STREAM : VideoPlayer.ErrorCode.NETWORK;
        if (listener != null) listener.onErrorValvoroTVPlayer(message, code);
        if (api.onError != null) api.onError.onError(new PlayerError(httpCode(e), code.ordinal() + 1, message));
    }

    private void prepared(JSONObject config, Stream stream) {
        if (released) return;
        api.stream = stream;
        api.videoId = config.optString("video_id", "");
        title.setText(config.optString("title", ""));
        progress.setVisibility(View.GONE);
        api.subtitles.clear();
        JSONArray subs = config.optJSONArray("subtitles");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject s = subs.optJSONObject(i);
            if (s != null) api.subtitles.add(new Subtitle(s.optString("label", null)));
        }
        api.setState(VideoPlayer.State.PREPARED, VideoPlayer.ContentType.CONTENT);
        if (listener != null) {
            String tz = builder.timezone == null ? TimeZone.getDefault().getID() : builder.timezone;
            listener.onOrbitChanged(new OrbitInfo(tz, tz, TimeZone.getTimeZone(tz).getRawOffset() / 1000));
            listener.onVideoResolutionChanged(stream.width, stream.height);
        }
        if (api.onResolution != null) api.onResolution.onVideoResolutionChanged(stream.width, stream.height);
        if (api.onMetadata != null) api.onMetadata.onMetadataChange(title.getText().toString());
        if (api.onSubtitles != null) api.onSubtitles.onSubtitlesAvailable(new ArrayList<>(api.subtitles));
        if (stream.adSeconds > 0) {
            startAdvert(stream.adSeconds);
        } else if (builder.playAfterInit) {
            api.resume();
        }
    }

    private void startAdvert(int seconds) {
        api.advert = true;
        api.adLeft = seconds;
        if (overlayProducer != null) overlayProducer.produce();
        if (listener != null) listener.onAdvertValvoroTVPlayer(true);
        if (api.adEvents != null) api.adEvents.onBuffering(false);
        api.setState(VideoPlayer.State.STARTED, VideoPlayer.ContentType.ADVERT);
        api.startClock();
    }

    private void endAdvert() {
        api.advert = false;
        if (listener != null) listener.onAdvertValvoroTVPlayer(false);
        api.setState(VideoPlayer.State.PREPARED, VideoPlayer.ContentType.CONTENT);
        if (builder.playAfterInit) api.resume();
    }

    private final class Api implements ValvoroTvPlayerApi, Runnable {
        Stream stream;
        String videoId = "";
        final List<Subtitle> subtitles = new ArrayList<>();
        Subtitle subtitle;
        VideoPlayer.State state = VideoPlayer.State.NULL;
        long basePosition;
        long startedAt;
        boolean advert;
        int adLeft;
        int adPlayed;
        boolean ticking;
        AdEventsListener adEvents;
        OnErrorListener onError;
        OnVideoResolutionChangedListener onResolution;
        OnMetadataChangeListener onMetadata;
        OnStateChangedListener onStateChanged;
        OnSubtitlesAvailableListener onSubtitles;

        void setState(VideoPlayer.State newState, VideoPlayer.ContentType type) {
            state = newState;
            if (onStateChanged != null) onStateChanged.onStateChanged(newState, type);
        }

        void startClock() {
            if (!ticking) {
                ticking = true;
                main.postDelayed(this, 1000);
            }
        }

        void stopClock() {
            ticking = false;
            main.removeCallbacks(this);
        }

        /** The once-a-second clock: ad countdown, timeline, end of a stream that has one. */
        @Override
        public void run() {
            if (!ticking || released) return;
            if (advert) {
                adPlayed++;
                if (adEvents != null) adEvents.heartbeat(adPlayed);
                if (--adLeft <= 0) {
                    stopClock();
                    endAdvert();
                    return;
                }
            } else if (state == VideoPlayer.State.STARTED) {
                long position = getCurrentPlaybackPosition();
                if (listener != null) listener.onTimelineChanged(position);
                if (stream != null && stream.durationMs > 0 && position >= stream.durationMs) {
                    basePosition = stream.durationMs;
                    stopClock();
                    setState(VideoPlayer.State.STOPPED, VideoPlayer.ContentType.CONTENT);
                    return;
                }
            }
            main.postDelayed(this, 1000);
        }

        @Override
        public VideoPlayer.State getState() {
            return state;
        }

        @Override
        public void resume() {
            if (advert) {
                if (state == VideoPlayer.State.PAUSED) {
                    setState(VideoPlayer.State.STARTED, VideoPlayer.ContentType.ADVERT);
                    startClock();
                }
                return;
            }
            if (stream == null || state == VideoPlayer.State.STARTED) return;
            if (state == VideoPlayer.State.STOPPED) basePosition = 0;
            startedAt = SystemClock.uptimeMillis();
            setState(VideoPlayer.State.STARTED, VideoPlayer.ContentType.CONTENT);
            startClock();
        }

        @Override
        public void pause() {
            if (state != VideoPlayer.State.STARTED) return;
            if (advert) {
                // The ad waits where it is; the host hears that the advert paused.
                stopClock();
                setState(VideoPlayer.State.PAUSED, VideoPlayer.ContentType.ADVERT);
                if (listener != null) listener.onPausedAdvertValvoroTVPlayer();
                return;
            }
            basePosition = getCurrentPlaybackPosition();
            setState(VideoPlayer.State.PAUSED, VideoPlayer.ContentType.CONTENT);
        }

        @Override
        public void stop() {
            if (state == VideoPlayer.State.STARTED) basePosition = getCurrentPlaybackPosition();
            stopClock();
            advert = false;
            setState(VideoPlayer.State.STOPPED, VideoPlayer.ContentType.CONTENT);
        }

        @Override
        public long getDuration() {
            return stream == null ? 0 : stream.durationMs;
        }

        @Override
        public long getCurrentPlaybackPosition() {
            long position = basePosition;
            if (state == VideoPlayer.State.STARTED && !advert) position += SystemClock.uptimeMillis() - startedAt;
            if (stream != null && stream.durationMs > 0) position = Math.min(position, stream.durationMs);
            return position;
        }

        @Override
        public VideoPlayer.VolumeState getVolumeState() {
            return VideoPlayer.VolumeState.UNMUTED;
        }

        @Override
        public Quality getQuality() {
            return stream == null || stream.variants < 2 ? Quality.Auto.INSTANCE : Quality.fromHeight(stream.height);
        }

        @Override
        public long getBitrate() {
            return stream == null ? 0 : stream.bandwidth;
        }

        @Override
        public String getSteamUrl() {
            return stream == null ? builder.remoteConfigUrl : stream.url;
        }

        @Override
        public String getPlayingVideoFormat() {
            return stream == null ? "" : stream.format;
        }

        @Override
        public String getVideoId() {
            return videoId;
        }

        @Override
        public void enableSubtitles(Subtitle subtitle) {
            this.subtitle = subtitle;
        }

        @Override
        public void disableSubtitles() {
            this.subtitle = null;
        }

        @Override
        public void onVideoResolutionChangedListener(OnVideoResolutionChangedListener l) {
            onResolution = l;
        }

        @Override
        public void setAdEventsListener(AdEventsListener l) {
            adEvents = l;
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            onError = l;
        }

        @Override
        public void setOnMetadataChangeListener(OnMetadataChangeListener l) {
            onMetadata = l;
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener l) {
            onStateChanged = l;
        }

        @Override
        public void setOnSubtitlesAvailableListener(OnSubtitlesAvailableListener l) {
            onSubtitles = l;
        }
    }

    /** What the stream's playlists say: variant, size, bitrate and length. */
    static final class Stream {
        String url;
        String format = "";
        int variants;
        int width = 1280;
        int height = 720;
        long bandwidth;
        long durationMs;
        int adSeconds;

        void open(String streamUrl) throws IOException {
            url = streamUrl;
            String body = get(streamUrl);
            if (!body.startsWith("#EXTM3U")) {
                format = streamUrl.replaceAll("^.*\\.([A-Za-z0-9]+)(\\?.*)?$", "$1");
                return;
            }
            format = "hls";
            String media = body;
            Matcher variant = Pattern.compile("#EXT-X-STREAM-INF:([^\\n]*)\\n([^\\n#][^\\n]*)").matcher(body);
            while (variant.find()) {
                if (variants++ > 0) continue;
                Matcher bw = Pattern.compile("BANDWIDTH=(\\d+)").matcher(variant.group(1));
                if (bw.find()) bandwidth = Long.parseLong(bw.group(1));
                Matcher res = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)").matcher(variant.group(1));
                if (res.find()) {
                    width = Integer.parseInt(res.group(1));
                    height = Integer.parseInt(res.group(2));
                }
                media = get(new URL(new URL(streamUrl), variant.group(2).trim()).toString());
            }
            if (media.contains("#EXT-X-ENDLIST")) {
                Matcher inf = Pattern.compile("#EXTINF:([0-9.]+)").matcher(media);
                double seconds = 0;
                while (inf.find()) seconds += Double.parseDouble(inf.group(1));
                durationMs = Math.round(seconds * 1000);
            }
        }
    }

    /** Length of the first linear ad of a VAST document, in whole seconds. */
    static int vastSeconds(String vast) {
        Matcher m = Pattern.compile("<Duration>\\s*(\\d+):(\\d+):(\\d+)").matcher(vast);
        if (!m.find()) return 0;
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
    }

    static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String url) {
            super("HTTP " + status + " " + url);
            this.status = status;
        }
    }

    static int httpCode(Exception e) {
        return e instanceof HttpStatusException ? ((HttpStatusException) e).status : -1;
    }

    static String get(String url) throws IOException {
        if (url == null || url.isEmpty()) throw new IOException("no url");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try {
            int status = c.getResponseCode();
            if (status / 100 != 2) throw new HttpStatusException(status, url);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0 && out.size() < 1 << 20; ) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }
}
