/*
 * Abstract base fragment for video-on-demand playback. Subclasses supply the actual player through
 * the abstract methods (position, duration, play, seek, pause), and this class handles stream
 * loading, resuming from saved history, progress reporting and media-key handling. init starts a
 * one-thread scheduler that posts to monitorHandler every 200 ms, which runs updateTimer on the
 * handler's thread. updateTimer broadcasts state through action, applies a pending continue seek,
 * and periodically sends the watched position to the server. Playback begins with a "vodVideo"
 * event, which may show a continue dialog and then requests a stream; the result arrives in onLoad
 * or in seek's callbacks, and the static stream field keeps the last one.
 */
package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.History;
import ag.a24h.api.platform.Configuration;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.Common;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.PlayState;
import ag.a24h.dialog.ContinueDialog;
import ag.a24h.dialog.DialogTools;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Родительский абстрактный класс видеоплеера для воспроизведения видео
 */
public abstract class VodPlayerBase extends Base24hFragment implements Common, Video.Episode.Stream.LoaderOne {
    protected final static String TAG = "VodPlayerBase";
    /**
     * Pending start position in milliseconds, applied by onLoad through seek right after play;
     * reset to 0 on each "vodVideo" event.
     */
    private long nStartPlay = 0;
    /**
     * Last duration in milliseconds reported by the player, kept at 0 while the player reports
     * none, so updateTimer keeps re-reading it.
     */
    long duration;
    ProgressBar pbLoading;
    /**
     * Episode chosen by mVideoPlay.get(vorId); when null, seek requests streams from the video
     * itself instead of an episode.
     */
    private Video.Episode mEpisode;
    protected Video mVideoPlay;
    private ScheduledExecutorService myScheduledExecutorService;
    /**
     * если это Episode время начала воспроизведения , если Видео то смещение позиция
     */
    private long _startPlayback = 0;
    /**
     * Static, so the last loaded stream is shared by every instance and is still set when the next
     * video starts; the continue path reads its type to decide how to resume.
     */
    public static ag.a24h.api.models.Video.Episode.Stream stream;


    /**
     * Получить позицию
     *
     * @return позиция(миллисекунды)
     */
    long getStartPlayback() {
        // Offset added to the player's own position to get the absolute position; it is nonzero
        // only for streams cut at a requested start, and a "full" stream resets it to 0.
        return _startPlayback;
    }

    /**
     * Установить позицию
     *
     * @param positionMillis позиция(миллисекунды)
     */
    void setStartPlayback(final long positionMillis) {
        if (positionMillis != 0) Log.i(TAG, "position:" + positionMillis);
        _startPlayback = positionMillis;
    }

    @Override
    protected void init() {
        // A single thread is enough because the task only posts a message; the UI work happens in
        // monitorHandler, not on this scheduler thread.
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        myScheduledExecutorService.scheduleWithFixedDelay(() -> {
                    // Going through the Handler moves updateTimer onto the Looper of the thread
                    // that built this fragment, so player calls and action events are not made
                    // from the scheduler thread.
                    monitorHandler.sendMessage(monitorHandler.obtainMessage());
                }, 0, 200, TimeUnit.MILLISECONDS
        );
    }

    /**
     * Контроль времени воспроизведения
     * обновляет текущее состояние воспроизведение в getDuration() - длительность видео в милисек. , getCurrentPosition() - текущая позиция воспроизведения
     */
    private final Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTimer(false);
        }
    };
    /**
     * Last absolute position sent as "vodProgress"; "restart" seeks back to it, and it is compared
     * each tick so progress is sent only on change.
     */
    private long positionPlayback = 0;
    /**
     * Last position sent to the server, in whole seconds and always a multiple of 10; onLoad
     * resets it to 0 for each new stream.
     */
    private long nPatchTime = 0;
    /**
     * Pending continue position in milliseconds; 0 means none is pending.
     */
    long autoStartPosition=0;

    /**
     * forced is true after a new stream is loaded, so duration and progress get pushed even while
     * the player is not playing yet.
     */
    void updateTimer(boolean forced) {
        // "update" and the play state are sent on every tick, before any early return, so
        // listeners get them even while paused or seeking.
        action("update", 0L);
        playState();
        // While a continue position is pending, every tick seeks to it and skips the rest of the
        // update. This waits until the player reports a positive duration, so a seek is not issued
        // before the stream is ready. Once the position is reached, it is no longer pending.
        if (getDuration() > 0 && autoStartPosition > 0) {
            if (autoStartPosition > getCurrentPosition()) {
                seekTo(autoStartPosition);
                return;
            }
            autoStartPosition = 0;
        }
        if (!isPlaying() && !forced) return;
        // A negative duration from the player is clamped to 0 and not broadcast, so the check runs
        // again on the next tick until a real value arrives.
        if (duration == 0 || duration != getDuration()) {
            duration = getDuration();
            if (duration < 0) {
                duration = 0;
            } else {
                Log.i(TAG, "updateTimer duration:" + duration);
                action("duration", duration);
            }
        }

       // Absolute position: for example, with an offset of 600000 ms and the player at 5000 ms, tp
       // is 605000.
       long tp = getCurrentPosition() + getStartPlayback();
        long pos = getCurrentPosition();
        // pos is in milliseconds and nPatchTime in seconds, hence the *1000. For example, with an
        // interval of 30 s, pos 95000 and nPatchTime 60 give 35000 > 30000, so nPatchTime becomes
        // round(9.5)*10 = 100 s and is saved.
        if (Math.abs(pos - nPatchTime * 1000) > Configuration.getPlaybackStatReportInterval() * 1000L) {
            nPatchTime = Math.round(pos / 10000F) * 10L;
            saveTime(nPatchTime);
        }

      if (tp != positionPlayback) {
            action("vodProgress", tp);
            positionPlayback = tp;
        }
    }

    /*** сохранение истории *** @param start*/

    protected void saveTime(long start) {
        if (stream != null) {
            stream.patchStat(start, getStartPlayback() / 1000, new ag.a24h.api.models.Video.Episode.Stream.LoaderOne() {
                @Override
                public void onLoad(ag.a24h.api.models.Video.Episode.Stream obj) {
                    if (obj != null && obj.history != null) {
                        Log.i(TAG, "obj.history:" + obj.history.seconds);
                    }
                }

                @Override
                public void onError(int code, ag.a24h.api.Message message) {
                    Log.i(TAG, "vod history error:" + code);
                }
            });
        }
    }

    /*** обновить состояние кнопки воиспроизведения*/
    private void playState() {
        if (isPlaying()) {
            action("playState", PlayState.PLAYING.getText());
        } else {
            action("playState", PlayState.PAUSED.getText());
        }
    }

    @Override
    public void onLoad(final Video.Episode.Stream obj) {
        stream = obj;
        nPatchTime = 0;
        if (obj.hls != null || obj.drm != null) {
            play(obj.hls);
            if (nStartPlay != 0)
                seek(nStartPlay, 0);
        }
        Log.i(TAG, "load new duration:" + duration);
    }

    /**
     * Переход к определенному времени
     *
     * @param positionMillis время (милисекунды)
     */
    protected void seek(long positionMillis, int mode) {

        if (stream != null && stream.type != null && stream.type.equals("full")) {
            // Posted through a Handler on the current thread, so "seekData" is sent about 10 ms
            // after the seek is issued instead of before it.
            new Handler().postDelayed(() -> {
                action("seekData", 0L);
            }, 10);

            final long round = Math.round(positionMillis / 10000f) * 10000L;
            Log.i(TAG, "position:" + round + " duration: " + stream.to + " dr:" + getDuration());
            setStartPlayback(0);
            seekTo(round);
            return;
        }

        // Keeps the target at least 10 s before the end: with offset 0 and duration 3600000, a
        // request for 3595000 becomes 3590000.
        if (duration > 0 && positionMillis + 10000 > getStartPlayback() + duration) {
            positionMillis = getStartPlayback() + duration - 10000;
        }
        setStartPlayback(positionMillis);
        // The player is paused while the new stream is requested; playUrl in the callback starts
        // it again.
        VideoPause();

        // Whole seconds: 125600 ms becomes 126.
        final long round = Math.round(positionMillis / 1000F);

        if (mEpisode == null ){

           // Without a video nothing is requested, and the offset and pause set above stay as they
           // are.
           if (mVideoPlay == null) return;

            mVideoPlay.stream(round, mode, new Video.Episode.Stream.LoaderOne() {
                @Override
                public void onLoad(Video.Episode.Stream obj) {
                    stream = obj;
                    playUrl(obj.hls);
                    updateTimer(true);
                    action("seekData", 0L);
                    // Records the requested second as the stream's history start before
                    // "updateStream" hands the stream on.
                    if (obj.history == null) obj.history = new History();
                    obj.history.seconds = (int) round;
                    if (mEpisode != null)
                        action("updateStream", mEpisode.getId(), obj);
                }

                @Override
                public void onError(int code, ag.a24h.api.Message message) {
                    GlobalVar.GlobalVars().error(message, 3);
                }
            });
        } else {
            mEpisode.one(mVideoPlay, round, true, mode, new Video.Episode.Stream.LoaderOne() {
                @Override
                public void onLoad(Video.Episode.Stream obj) {
                    stream = obj;
                    // A partial stream is already cut at the requested offset, so any pending
                    // continue position is dropped, or updateTimer would seek again. A full stream
                    // has absolute positions (the choice that led here may have rested on the
                    // previous video's stream): the offset is reset, and updateTimer seeks to the
                    // pending position.
                    if (stream.type != null && stream.type.equals("partial")) {
                        autoStartPosition = 0;
                    } else if (stream.type != null && stream.type.equals("full")) {
                        setStartPlayback(0);
                    }
                    // The new stream starts with playUrl, and updateTimer(true) pushes the new
                    // duration and position at once, before the next tick.
                    playUrl(obj.hls);
                    updateTimer(true);
                    action("seekData", 0L);
                    if (obj.history == null) obj.history = new History();
                    obj.history.seconds = (int) round;
                    if (mEpisode != null)
                        action("updateStream", mEpisode.getId(), obj);
                }

                @Override
                public void onError(int code, ag.a24h.api.Message message) {
                    Log.i(TAG, "vod history error:" + code);
                    GlobalVar.GlobalVars().error(message, 3);
                }
            });

        }
    }

    @Override
    protected void onEvent(String event, long vorId, Intent intent) {
        super.onEvent(event, vorId, intent);
        switch (event) {
            case "pause":
                saveTime((getCurrentPosition() + getStartPlayback()) / 1000);
                VideoPause();
                break;
            case "stop":
                VideoStop();
                break;
            case "resume":
                VideoStart();
                break;
            case "rewind":
                rewind();
                break;
            case "forward":
                forward();
                break;
            case "restart":
                // Re-seeks only if some progress was reported; otherwise it just resumes.
                if (positionPlayback > 0) {
                    seek(positionPlayback, 0);
                }
                VideoStart();
                break;
            case "togglePlay":
                if (isPlaying()) {
                    saveTime((getCurrentPosition() + getStartPlayback()) / 1000);
                    VideoPause();
                } else
                    VideoStart();
                break;
            case "seek":
                // vorId carries the target position in milliseconds.
                seek((int) vorId, 0);
                break;
            case "pbLoading":
                Log.i(TAG, "pbLoading:" + vorId);
                // vorId 1 shows the loading spinner; any other value hides it.
                pbLoading.setVisibility(vorId == 1 ? View.VISIBLE : View.GONE);
                break;

            case "vodVideo":

                // Clears pending positions left over from the previous video before the new one is
                // read from the intent's "obj" extra.
                nStartPlay = 0;
                autoStartPosition = 0;
                Video newVideo = (Video) intent.getSerializableExtra("obj");
                mVideoPlay = newVideo;
                if (mVideoPlay == null) return;
                mEpisode = mVideoPlay.get(vorId);
                History history;
                int duration;
                // vorId 0 means the video itself and takes its history and duration; any other
                // value uses the selected episode.
                if (vorId == 0) {
                    history = mVideoPlay.history;
                    duration = mVideoPlay.duration;
                } else {
                    history = mEpisode.history;
                    duration = mEpisode.duration;
                }

                // Offers to continue only if more than a minute was watched and more than a minute
                // remains: with duration 3600, history at 90 s shows the dialog, while 3560 s
                // starts from 0 because 3560 < 3540 fails.
                if (history != null && history.seconds > 60 && history.seconds < duration - 60) {
                    Log.i(TAG, "continue: " + history.seconds);
                    final AtomicBoolean chosen = new AtomicBoolean(false);
                    // An id of 0 is what the choice callback reads as starting from the beginning,
                    // so the saved entry is moved off 0 to keep it apart from that choice.
                    if (history.id == 0) history.id = -1;
                    Metrics.page("play_vod_continue", mVideoPlay.id);
                    ContinueDialog cd = new ContinueDialog(WinTools.getActivity());
                    // Closing the dialog without a choice finishes the current activity, leaving
                    // the player; the view restore and the back metric run in both cases.
                    cd.setOnDismissListener(dialog -> {
                        if (!chosen.get()) {
                            Activity activity = WinTools.CurrentActivity();
                            if (activity != null) activity.finish();
                        }
                        if (this.getActivity() instanceof EventsActivity)
                            ((EventsActivity) this.getActivity()).restoreView();
                        Metrics.back("video_player", 0);
                    });
                    cd.setOnCancelListener(dialog -> {
                        Metrics.event("cancel", mVideoPlay.id);
                    });
                    cd.show(mVideoPlay, new History[]{history}, history1 -> {
                        chosen.set(true);
                        int mSeconds = history1.seconds;
                        // Start from the beginning: request from second 0 with mode 1; onLoad
                        // plays the result.
                        if (history1.getId() == 0) {
                            Metrics.event("playback_start", mVideoPlay.id);
                            if (vorId != 0)
                                mEpisode.one(mVideoPlay, 0, true, 1, this);
                            else
                                mVideoPlay.stream(0, 1, this);
                        } else {
                            Metrics.event("playback_continue", mVideoPlay.id);
                            // For an episode, the previous stream's type decides: with a "full"
                            // stream the episode is requested from 0 and updateTimer seeks to
                            // autoStartPosition once the duration is known; otherwise seek asks
                            // the server for a stream starting at the saved second.
                            if (vorId != 0) {
                                nStartPlay = history.seconds * 1000L;
                                Log.i(TAG, "playback_continue duration:" + this.duration + " StartPlay: " + nStartPlay);
                                Log.i(TAG, "autoStartPosition: " + (stream != null ? stream.type : "error"));
                                action("duration", this.duration);
                                if (stream != null && stream.type != null && stream.type.equals("full")) {
                                    setStartPlayback(0);
                                    nStartPlay = 0;
                                    autoStartPosition = history.seconds * 1000L ;
                                    mEpisode.one(mVideoPlay, 0, true, 1, this);
                                    new Handler().postDelayed(() -> {
                                    }, 100);

                                } else {
                                    autoStartPosition = history.seconds * 1000L;
                                   seek(history.seconds * 1000L, 1);
                                }


                            } else {
                                // For the video itself, the stream is requested from 0 and
                                // updateTimer performs the continue seek.
                                autoStartPosition = history.seconds * 1000L;
                                mVideoPlay.stream(0, 1, this);
                            }
                        }
                    });

                } else {
                    // No usable history: play from the start with mode 1.
                    if (vorId != 0)
                        mEpisode.one(mVideoPlay, 0, true, 1, this);
                    else
                        mVideoPlay.stream(0, 1, this);
                }
                break;

        }
    }

    @Override
    public void onDetach() {
        // Shutting down the scheduler stops the 200 ms ticks for this fragment.
        super.onDetach();
        //remove scheduled updates
        myScheduledExecutorService.shutdown();
    }

    @Override
    public boolean focus() {
        // Returns false, so this fragment reports that it took no focus.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    action(isPlaying() ? "pause" : "resume", 0L);
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    action("rewind", 0L);
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    action("forward", 0L);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    action("next", 0L);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    action("prev", 0L);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                System.exit(0);
            default:
                result = false;
        }
        return result;
    }

    @Override
    public void onError(int code, ag.a24h.api.Message message) {
        if (message == null || message.error == null || message.error.message == null) {
            message = new ag.a24h.api.Message(new ag.a24h.api.Message.Error(WinTools.getString(R.string.empty_content)));
        }

        DialogTools.alert(
                WinTools.getString(R.string.title_error),
                message.error.message,
                (dialog, which) -> {
                    if (getActivity() != null)
                        getActivity().finish();
                }
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPause();
    }

    /**
     * Получение текущего времени видео
     *
     * @return текущее время, милисекунды
     */
    protected abstract long getCurrentPosition();

    /**
     * Длительность видео потока в милисекундах
     *
     * @return милисекунды
     */
    protected abstract long getDuration();

    /**
     * Пауза воспроизведения
     */
    protected abstract void VideoPause();

    /**
     * Остановка воспроизведения
     */
    protected abstract void VideoStop();

    /**
     * Старт воспроизведение видео
     */
    protected abstract void VideoStart();

    /**
     * Перемотка на шаг назад
     */
    protected abstract void rewind();

    /**
     * Перемотка на шаг вперед
     */
    protected abstract void forward();

    /**
     * Проигрывается ли видео?
     *
     * @return true/false
     */
    protected abstract boolean isPlaying();

    /**
     * Запуск воспроизведения видео с нуля
     *
     * @param url Адрес видео потока (или null если плеер управляется другим объектом)
     */
    protected abstract void play(final String url);

    /**
     * Переход на время
     *
     * @param val - милисекунды
     */
    protected abstract void seekTo(final long val);

    /**
     * Воспроизведение видео потока по адресу
     *
     * @param url - адрес видео потока
     */
    protected abstract void playUrl(final String url);

}
