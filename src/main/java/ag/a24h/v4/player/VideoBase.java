/*
 * Shared logic of the player fragment, independent of the concrete video view: it keeps the
 * absolute timeline, handles screen events and reports progress and statistics. startPlayback is
 * the absolute start of the stream in ms; adding the view's position gives positionPlayback, from
 * which resume, rewind, forward and reloads compute channel positions in seconds. updateTimer, run
 * on each tick of the static monitorHandler, syncs play state, checks blackout, sends progress and
 * reports Metrics, TNS counts and viewing history at their own intervals. Subclasses supply the
 * view operations through the abstract methods.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.platform.Configuration;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.counters.Metrics;
import ag.counters.TNSCounter;
import ag.service.PlaybackOptions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class VideoBase extends Base24hFragment {
    private static final String TAG = VideoBase.class.getSimpleName();

    static VideoBase self;
    /**
     * Each message calls updateTimer on the static self, so a subclass must assign self before the
     * first message is handled.
     */
    static final Handler monitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            self.updateTimer();
        }
    };
    /**
     * Position in seconds last sent by saveHistory, used by updateTimer to decide when the next
     * report is due.
     */
    long nPatchTime;
    /**
     * Absolute playback position in ms; updateTimer keeps it no later than the current time.
     */
    long positionPlayback = 0L;
    protected long startPause = 0L;
    /**
     * Absolute ms at which the current stream's position 0 lies.
     */
    long startPlayback = 0L;

    protected Schedule currentSchedule;

    protected long TNSSaveTime = 0L;
    protected long nMetricsTime = 0L;
    Stream mStream;
    Channel mChannel;

    /**
     * Sends the current position in seconds, rounded to the nearest second, as the stream's
     * history point; for example 12,600 ms becomes 13.
     */
    void saveHistory() {
        if (mStream == null) return;
        nPatchTime = Math.round(getCurrentPosition() / 1000F);
        mStream.patch(nPatchTime + 0, new Stream.LoaderOne() {
            @Override
            public void onLoad(Stream o) {
            }

            @Override
            public void onError(int code, ag.a24h.api.Message err) {
                Log.i(TAG, "vod history error:" + code);
            }
        });
    }

    protected String getPlayHost() {
        String host = "";

        if (mStream != null) {
            try {
                URL url = new URL(mStream.url);

                // Type 1 shows host and port, with port -1 when the URL has none; other types show
                // the first path segment, or an empty string when there is none or the URL is
                // malformed.
                if (Stream.StreamType.current().getId() == 1L)
                    host = url.getHost() + ":" + url.getPort();
                else {
                    Uri uri = Uri.parse(mStream.url);
                    if (uri.getPathSegments().size() > 0) host = uri.getPathSegments().get(0);
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
        }
        return host;
    }

    protected abstract long getCurrentPosition();

    protected abstract boolean isPlaying();

    protected void pauseVideo() {
        startPause = System.currentTimeMillis();
    }

    protected abstract void play();

    protected abstract void restart(boolean b);

    protected abstract void stopVideo();

    protected abstract void playState();

    /**
     * Recovers from a playback failure by reconnecting live or jumping past the failing part of
     * the archive.
     */
    void error() {

        long Start = getCurrentPosition() + startPlayback;
        Log.i(TAG, "error playback live: check " + (System.currentTimeMillis() - Start));

        // Live streams, and archive playback less than 40 seconds behind now, reconnect at the
        // live edge.
        if (Channel.bPlaybackLive || (System.currentTimeMillis() - Start) < (1000 * 40)) {
            if (this.mChannel != null) {
                Log.i(TAG, "error playback live:live");
                mChannel.playBack(0, false, null);
            }
            return;
        }

        // Archive playback skips 10 seconds ahead, capped at now so it never seeks into the
        // future, and is passed to the channel in seconds.
        Start += (1000 * 10);
        Log.i(TAG, "error playback live:" + Start + " Start:" + (Start - 1000 * 10) + " time:" + TimeFunc.fullDate().format(Start));

        if (Start > System.currentTimeMillis()) Start = System.currentTimeMillis();

        action("progress", Start);
        if (this.mChannel != null)
            mChannel.playBack(Start / 1000L, false, null);
    }

    @Override
    protected void onEvent(String name, long l, Intent intent) {
        super.onEvent(name, l, intent);

        switch (name) {
            case "guideUpdate":
                updateTimer();
                break;
            case "stopVideo":
                Log.i(TAG, "stopVideo");
                stopVideo();
                break;
            case "pause":
                // Pausing saves the history point first, and nothing happens when the current
                // object does not allow pausing.
                if (PlaybackObjectType.isPauseAvailable()) {
                    saveHistory();
                    Log.i(TAG, "Pause");
                    pauseVideo();
                }

                break;
            case "playUrl":
                Stream stream = (Stream) intent.getSerializableExtra("obj");

                if (stream != null) {
                    Log.i(TAG, "play_url: hls=" + stream.hls + " udp=" + stream.url);

                    // The stream is played on the channel stored as last_channel, with channel 1
                    // used when none is stored.
                    long id = GlobalVar.GlobalVars().getPrefInt("last_channel", 1);

                    play(stream, l, DataMain.instance().get(id));
                }
                break;
            case "restart":
                Log.i(TAG, "Restart!!!");
                restart(l == 1);
                break;

            case "stop":
                Log.i(TAG, "Stop");
                stopVideo();
                break;

            case "resume":
                action("pbLoading", 1L);
                if (mChannel != null) {
                    // Converts ms to seconds rounded down to 10; it resumes there when guide-live
                    // is set or playback started at least 30 seconds ago, and otherwise goes live.
                    l = positionPlayback / 10000L * 10L;
                    if (Channel.bPlaybackGuideLive || (System.currentTimeMillis() - startPlayback) / 1000L >= 30L)
                        mChannel.playBack(l, false, null);
                    else
                        mChannel.playBack(0, false, null);
                }
                break;

            case "stopVideoPlayback":
                Log.i(TAG, "stopVideo");
                stopVideoPlayback();
                break;

            case "rewind":
                // Rewind and forward move 300 seconds from the current position rounded down to 10
                // seconds; mChannel is used without a null check.
                l = positionPlayback / 10000L * 10L - 5L * 60L;
                mChannel.playBack(l, false, null);
                break;

            case "forward":
                l = positionPlayback / 10000L * 10L + 5L * 60L;
                mChannel.playBack(l, false, null);
                break;

            case "startBlackOut":
                startBlackOut();
                break;

            case "togglePlay":
                if (mChannel != null && PlaybackObjectType.isPauseAvailable()) {
                    Log.i(TAG, "togglePlay:" + isPlaying());
                    // When playing it pauses; otherwise the use_pause resource chooses between
                    // play() and a reload, and subclasses may implement play() as that same
                    // reload.
                    if (isPlaying())
                        pauseVideo();
                    else if (getResources().getBoolean(R.bool.use_pause))
                        play();
                    else
                        restartWithReload();
                }
                break;
        }
    }

    protected abstract void stopVideoPlayback();

    protected void startBlackOut() {
        // The order matters: the position is added to startPlayback before stopVideo so the
        // absolute time is kept after the view's position resets.
        pauseVideo();
        startPlayback += getCurrentPosition();
        stopVideo();
    }

    protected void restartWithReload() {
        Log.i(TAG, "currentTimeMillis:" + ((System.currentTimeMillis() - startPlayback) / 1000L));
        // Channels without archive days always reload live; a start less than 30 seconds ago
        // reloads 45 seconds behind now.
        if (mChannel.archived_days == 0)
            mChannel.playBack(0, true, null);
        else if ((System.currentTimeMillis() - startPlayback) / 1000L < 30) {
            Log.i(TAG, "resume");
            mChannel.playBack(System.currentTimeMillis() / 1000L - 45L, true, null);

        } else {

            Log.i(TAG, "restart");
            // Otherwise it reloads from positionPlayback converted to seconds rounded down to 10,
            // for example 1,700,000,123,456 ms becomes 1,700,000,120 s.
            long l = positionPlayback / 10000L * 10L;
            mChannel.playBack(l, true, null);
        }
    }

    /**
     * Resets the blackout, playback options and all report timers so the first tick of the new
     * stream reports at once.
     */
    void play(Stream mStream, long pos, Channel mChannel) {

        // убрать черный экран
        BlackOut.setIsBlackOut(false);
        PlaybackOptions.clear();
        startPause = 0L;
        nMetricsTime = 0;
        TNSSaveTime = 0;
        nPatchTime = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    void updateTimer() {
        // Runs about every 200 ms from the ticker, and also on guideUpdate; all reporting below
        // happens only while playing.
        playState();
        if (isPlaying()) {
            long pos = getCurrentPosition() + startPlayback;
            BlackOut.checkBlackOut(pos);
            if (pos != positionPlayback) {

                // The position is clamped to the current time before it is sent as progress and
                // stored.
                if (pos > System.currentTimeMillis()) pos = System.currentTimeMillis();
                action("progress", pos);
                positionPlayback = pos;
            }

            if (mStream != null && mStream.stat != null)
                if (System.currentTimeMillis() - nMetricsTime > 5000) {
                    nMetricsTime = System.currentTimeMillis();
                    Metrics.playbackUpdate(mStream.stat.id, (long) Math.round(getCurrentPosition() / 1000F));
                }

            if (System.currentTimeMillis() - TNSSaveTime > 30000L) { // 30 sec
                // Live sends absolute seconds, other playback sends seconds from the stream start.
                TNSCounter.call(((Channel.bPlaybackLive) ? pos : (pos - startPlayback)) / 1000L);
                TNSSaveTime = System.currentTimeMillis();
            }

            // Saves history once the position is more than the configured interval past the last
            // save; with an interval of 60 and nPatchTime 120, the save happens after 180,000 ms.
            if (getCurrentPosition() - (nPatchTime * 1000L) > Configuration.getPlaybackStatReportInterval() * 1000L) {
                Log.i(TAG, "/stat:" + Configuration.getPlaybackStatReportInterval());
                saveHistory();
            }
        }
    }
}
