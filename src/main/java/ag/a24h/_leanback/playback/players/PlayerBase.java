/*
 * Abstract playback fragment that turns a subclass player's state into broadcast actions through a
 * once-per-second timer: play state changes, duration, progress, periodic TNS counter calls and
 * blackout checks for live, and saving the position into the stream. play() resets shared state,
 * works out the time offset startPlayback, picks a PlayType from the object type and URL, and then
 * hands off to playInternal. onEvent sends named events to resume, pause, seek, track selection,
 * blackout, stop, restart and property updates. Reported positions are startPlayback, a static
 * field shared by every instance, plus the player's own getCurrentPosition().
 */
package ag.a24h._leanback.playback.players;

import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.StreamBase;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.StreamContent;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.models.system.DisplayFormat;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.PlayState;
import ag.advertising.AdManager;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.common.wrapper.AndroidTVWrapper;
import ag.counters.TNSCounter;
import ag.service.PlaybackOptions;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PlayerBase extends Base24hFragment {
    private static final String TAG = "PlayerBase";


    //Stream data
    protected Stream currentStream;

    /**
     * Returns the same object as this; the monitor handler reaches updateTimer through it.
     */
    public PlayerBase getSelf() {
        return self;
    }

    protected final PlayerBase self = this;


    /**
     * Set to startPlayback in play() only when a current channel exists.
     */
    long positionPlayback = 0;


    /** Asynchronous control timer */
    private ScheduledExecutorService timerExecutor;

    /**
     * Bound to the looper of the thread that builds the fragment, so each tick runs updateTimer on
     * that thread and not on the executor thread.
     */
    private final Handler monitorHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            getSelf().updateTimer();
        }
    };


    //Обновление данных Stream
    protected StreamBase streamBase;
    protected PlayType playType;

    /**
     * Last play state sent out; playState() compares against it so that only transitions are
     * broadcast.
     */
    private boolean isPlaying = false;

    /**
     * Starts true; play() and resumeVideo() clear it, and complete() does nothing while it is set.
     */
    protected boolean isStop = true;

    //Для контроля переключения трансляции
    protected ChannelList mChannel;
    /**
     * Offset in milliseconds added to the player position. For live started at position 0 it is
     * the wall-clock time at start, so getPosition() gives an absolute timestamp.
     */
    protected static long startPlayback;

    protected void setStartPlayback(long startPlayback) {
        PlayerBase.startPlayback = startPlayback;
    }

    /**
     * Time of the last TNS call in updateTimer; play() sets it to zero so the first live tick
     * calls the counter at once.
     */
    protected long TNSSaveTime = 0;

    //Длительность чего-либо
    protected long duration = 0;


    //Таймер = главная задача, чтоб не плодить  лишних таймеров:
    //обновление прогрессбара
    //обновление данных по Stream
    protected void initVideo() {
        initTimer();
    }

    /**
     * Таймер = главная задача, чтоб не плодить  лишних таймеров:
     * обновление данных прогрессбара
     * обновление данных по Stream
     */
    protected void initTimer() {
        try {
            Log.i(TAG, "ScheduledExecutorService:");
            // Shuts down any earlier executor so that repeated calls never leave two tickers
            // sending messages.
            if (timerExecutor != null) timerExecutor.shutdownNow();
            ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
            timerExecutor = exec;
            // Scheduling is posted to the looper of the calling thread, so it starts only after
            // the current message finishes, unless the executor was released meanwhile.
            new Handler().post(() -> {//отложить запуск метода
                if (exec.isShutdown()) return;
                try {
                    // Starts with no delay, then runs each tick 1000 ms after the previous one
                    // ends. The task only posts a message; the real work runs on the handler's
                    // thread.
                    exec.scheduleWithFixedDelay(() -> {
                        try {
                            monitorHandler.sendMessage(monitorHandler.obtainMessage());
                        } catch (OutOfMemoryError | RejectedExecutionException e) {
                            e.printStackTrace();
                            // Catching here keeps the scheduled task alive, and initTimer is also
                            // queued to run again after 60 seconds, which replaces this executor
                            // with a new one.
                            monitorHandler.postDelayed(this::initTimer, 60 * 1000);//отложить запуск метода
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            monitorHandler.postDelayed(this::initTimer, 60 * 1000);//отложить запуск метода
                        }
                    }, 0, 1000, TimeUnit.MILLISECONDS);
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                    new Handler().postDelayed(this::initTimer, 60 * 1000);//отложить запуск метода
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On out-of-memory the activity is asked to free memory, and no retry of the timer is
            // queued on this path.
            if (WinTools.getActivity()!=null) WinTools.getActivity().freeMemory();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ticking and drops queued tick messages and any initTimer retries posted on
        // monitorHandler.
        if (timerExecutor != null) timerExecutor.shutdownNow();
        monitorHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void complete(){
        // When the player is not stopped, sends complete_playback. During a blackout the same
        // action is sent again after 10 ms in place of playback_ended.
        if (isStop) return;
        action("complete_playback", 0);
            if (BlackOut.getIsBlackOut()) {
                Log.i(TAG, "setOnCompletionListener startBlackOut: " + getCurrentPosition());
                Log.i(TAG, "setOnCompletionListener startBlackOut: " + TimeFunc.fullDate().format(startPlayback));
                //for tv
                new Handler().postDelayed(() -> action("complete_playback", 0), 10);
            } else {
                action("playback_ended", 0);
            }
    }

    protected void playState(){
        // Broadcasts only on a change. For example, if the stored flag is false and the player now
        // reports playing, PLAYING text is sent and the flag becomes true; later ticks that still
        // report playing send nothing.
        boolean playing = isPlaying();
        if (isPlaying == playing) return;

        if (isPlaying())    action("playState", PlayState.PLAYING.getText());
        else                action("playState", PlayState.PAUSED.getText());

        isPlaying = isPlaying();
    }



    /**
     * Example: a live stream started at wall time T with the player at 5000 ms gives T + 5000.
     */
    public long getPosition(){
        return startPlayback + getCurrentPosition();
    }

    protected void updateTimer() {
        // Each tick computes the combined position once, updates play state, sends duration and
        // progress while playing, does the live-only work, and then saves the stream position.
        long position = startPlayback + getCurrentPosition();
        playState();
        if (isPlaying()) {
            // Duration is sent only when it changed and is positive; the assignment inside the
            // call also updates the cached value.
            if (duration != getDuration() && getDuration() > 0) {
                action("duration", duration = getDuration());
            }
            action("progress", position);
        }

        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
            if ((System.currentTimeMillis() - TNSSaveTime) > (30 * 1000)) {
                // Sends whole seconds: the absolute position when ChannelList.playbackLive is set,
                // otherwise the player-relative one. For example, 125000 ms gives 125. It runs at
                // most once every 30 seconds.
                TNSCounter.call((ChannelList.playbackLive ? position : getCurrentPosition()) / 1000);
                TNSSaveTime = System.currentTimeMillis();
            }
            //Если сейчас в канале показывалась программа: шла речь, музыка, заставка и т.д.  А бекаут спрятал трансляцию
            BlackOut.checkBlackOut(position);
        }
        // Runs every tick with saving false, so the position is kept in the stream even without an
        // explicit save.
        updateStream(false);
    }


    protected void updateStream(boolean saving) {
        try {
            if (streamBase != null) {
                long currentPosition = getCurrentPosition();
                // Negative player positions are clamped to 0 before saving.
                if (currentPosition < 0) currentPosition = 0;

                updateStream(currentPosition, saving);
            }
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    protected void updateStream(long currentPosition, boolean saving) {
        // The system notification gets the absolute position only while playing or on an explicit
        // save, and only once the player position is above 60.
        if ((isPlaying() || saving) && currentPosition > 60){
            AndroidTVWrapper.Notify(getPosition());
        }
        //Сохряняем в stream текущие параметры
        streamBase.update(currentPosition - streamBase.startPositionOrigin*1000, saving);
    }


    /**
     * Vod, trailer, pack shot and ad all resume the local player and show the loader. Live instead
     * asks the current channel to start playback again.
     */
    protected void resumeVideo() {
        Log.i(TAG, "resumeVideo: " + PlaybackObjectType.getPlaybackObjectType());
        switch (PlaybackObjectType.getPlaybackObjectType()) {
            case trailer:
            case pack_shot:
            case vod: {
                isStop = false;
                resumePlay();
                action("show_player_loader", 0);
            }
            break;
            case ad: {
                isStop = false;
                resumePlay();
                action("show_player_loader", 0);
            }
            break;
            case live: {
                // Integer division rounds down to a 10-second boundary in seconds. For example,
                // 1700000123456 ms becomes 170000012 and then 1700000120.
                long position = (startPlayback + getCurrentPosition()) / 10000 * 10;

                Log.i(TAG, "resume: " + position);
                // When ChannelList.playbackLive is set, position 0 is passed instead of the
                // computed one.
                if (ChannelList.playbackLive) position = 0;
                ChannelList currentChannel = ChannelList.getCurrent();
                if (currentChannel != null) {
                    ChannelList.getCurrent().startPlayBack(position, true, Content.getCurrent(), null, playbackObjectType -> {
                        Log.i(TAG, "resume: " + playbackObjectType);
                        switch (playbackObjectType) {
                            case ok:
                                Log.i(TAG, "resumeVideo");
                                break;
                            case ad:
                                // If the channel reports an ad, the ad time is recorded, WillPlay
                                // is set, and start_object is sent for the channel.
                                AdManager.setLastTimeAdvertising(System.currentTimeMillis());
                                WillPlay.set(true);
                                action("start_object", currentChannel.getId(), currentChannel);
                                break;
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }


    //Action on activity
    public void pauseVideo(){
        // Saves with saving true before marking stopped, so the notification update happens even
        // though playback is paused.
        updateStream(true);
        isStop = true;
    }

    public void stopVideo(){
        // Only raises the stop flag; unlike pauseVideo it does not save the position.
        isStop = true;
    }


    /**
     * Player format chosen in play() from the object type and URL text.
     */
    public enum PlayType {hls, mpeg, mpd, mp4}

    /**
     * Hook run at the end of play() after all shared state is set; the base version does nothing.
     */
    public void playInternal(Stream stream, long position){}

    protected void restart(){
        // For live, if not in bPlaybackLive mode and the position is at least 40 s behind the wall
        // clock, playback restarts 10 s further on, given in seconds. For example, now minus 60000
        // becomes now minus 50000. Otherwise the channel restarts live.
        long position = getCurrentPosition() + startPlayback;
        Log.i(TAG, "error playback live: check " + (System.currentTimeMillis() - position));
        switch (PlaybackObjectType.getPlaybackObjectType()) {
            case live: {
                if (!Channel.bPlaybackLive && (System.currentTimeMillis() - position) >= (40 * 1000)) {
                    long newPosition = position + 1000 * 10;
                    Log.i(TAG, "error playback live:" + newPosition + " Start:" + position + " time:" + TimeFunc.fullDate().format(newPosition));
                    action("progress", newPosition);
                    if (mChannel != null)   mChannel.startPlayBack(newPosition / 1000, false, Content.getCurrent(), null, playbackObjectType -> {});
                } else {
                    if (mChannel != null) {
                        Log.i(TAG, "error playback live:live");
                        mChannel.startPlayBack(false, playbackObjectType -> {});
                    }
                }
            }
            break;
            case vod: {
                Content content = Content.getCurrent();
                // Vod restarts the current content at the combined position with no conversion.
                Library.getCurrent().startPlayBack(content, false, position, playbackObjectType -> {});
            }
            break;
            default:
                break;
        }
    }

    protected void error(){
        // Recovery by restart happens only in full screen; otherwise the error is cancelled.
        if (ScreenState.isFullScreen()) {
            restart();
        } else {
            action("cancel_error", 0);
        }
    }

    @Override
    protected void onEvent(String event, long position, Intent intent) {
        // The super call runs first, and then the event name picks the local handling. Names not
        // listed are ignored here.
        super.onEvent(event, position, intent);
        switch (event) {
            case "player_play":
                resumeVideo();
                break;
            case "player_pause":
                // pauseVideo sets the same flag again after saving the position.
                isStop = true;
                pauseVideo();
                break;
            case "seek_play":
                seekPlay(position);
                break;
            case "toggle_play":
                // A playing stream pauses only if the object type allows it; otherwise only the
                // controls are shown.
                if (isPlaying()) {
                    if (PlaybackObjectType.isPauseAvailable()){
                        pauseVideo();
                    } else {
                        action("show_controls_only", 0);
                    }
                } else {
                    resumeVideo();
                }
                break;

            case "play_subtitle":
                // The track comes from the intent's "obj" extra. If it is null nothing happens;
                // otherwise its language is saved as a preference before the track is applied.
                Track subtitle = (Track) intent.getSerializableExtra("obj");
                if (subtitle != null) {
                    GlobalVar.GlobalVars().setPrefStr("play_subtitle_lang", subtitle.lang);
                    play_subtitle(subtitle);
                }
            break;

            case "play_language":
                Track language = (Track) intent.getSerializableExtra("obj");
                if (language != null) {
                    play_language(language);
                }
                break;

            case "startBlackOut":
                startBlackOut();
                break;

            case "stop_play":
                Log.i(TAG, "stopVideo");
                stopVideo();
                break;
            case "restart":
                restart();
                break;
            case "update_player_property":
                playerProperty();
                break;

        }
    }

    protected void startBlackOut() {
        // Saves the stream first, while startPlayback still holds the old offset. The current
        // position is then folded into startPlayback so that later positions count from this
        // point, and playback stops.
        pauseVideo();
        //сохраняем время проигрывания и оставливаемся
        startPlayback = startPlayback + getCurrentPosition();
        stopVideo();
    }


    //Дополнительные установки квалиета видеопплеера по устройствам
    public void playerProperty(int resize){

    }

    //Дополнительные установки квалиета видеопплеера по устройствам
    public void playerProperty(){
        // Full screen uses the id of the current display type; otherwise the fixed value 3 is
        // passed.
        if (ScreenState.isFullScreen()) {
            playerProperty((int) DisplayFormat.displayType().getId());
        } else {
            playerProperty(3);
        }

    }

    /**
     * Resets blackout, duration, options and the TNS timer, stores the stream, sets startPlayback
     * and playType, sends channel actions when a channel is current, and finally calls
     * playInternal. The position argument is in seconds.
     */
    public void play(Stream stream, long position){
        //сброс настроек черного экрана
        BlackOut.setIsBlackOut(false);
        //придано значение адресу
        streamBase = stream;
        //длительность
        duration = 0;
        //сброс настроек черного экрана
        BlackOut.setIsBlackOut(false);
        //задаем параметры
        PlaybackOptions.clear();
        //для обновления счетчика ТНС
        TNSSaveTime = 0;
        //сохраняем ссылку на Stream
        currentStream = stream;
        //Если была ошибка при открытии подтверждаем исправление
        GlobalVar.GlobalVars().hideError(3);
        mChannel = ChannelList.getCurrent();

        playerProperty();
        // Streams with a start position have the requested position, converted to ms, saved at
        // once.
        if (stream.startPosition > 0) streamBase.update(position *1000, true);

        //Разделяем время воспроизведения для ТНС
        if (position == 0) {
            if (stream.getStreamContent() == StreamContent.live) startPlayback = System.currentTimeMillis();
            else startPlayback = 0;
        } else {
            startPlayback = position * 1000;
        }

        // Types with no case of their own below keep hls.
        playType = PlayType.hls;
        String url = stream.url;
        Log.i(TAG, "Stream url: " + url + " position: " + position);
        switch (PlaybackObjectType.getPlaybackObjectType()) {
            case ad: {
                //если не полноэкранный ресайз то пропускаем ролик рекламы
                if (!ScreenState.isFullScreen()) {
                    // Outside full screen the ad is cancelled and play() returns before isStop is
                    // cleared or playInternal is called.
                    action("ad_cancel", 0);
                    stopVideo();
                    return;
                }
                playType = PlayType.mp4;
                startPlayback = 0;
            }
            break;
            case pack_shot: {
                // The checks are plain substring tests in this order, so a URL with "m3u" is hls
                // even if it also holds ".mpd".
                if (url.contains("m3u")) {
                    playType = PlayType.hls;
                } else if (url.contains(".mpd")) {
                    playType = PlayType.mpd;
                } else {
                    playType = PlayType.mpeg;
                }
            }
            break;
            case live: {
                // The URL is examined only when the stream type id is not 1 and the URL is not
                // null; otherwise live stays hls.
                if (Stream.streamType().getId()!=1 && url != null) {
                    if (url.contains("m3u")) {
                        playType = PlayType.hls;
                    } else if (url.contains(".mpd")) {
                        playType = PlayType.mpd;
                    } else {
                        playType = PlayType.mpeg;
                    }
                }
            }
            break;
            case vod: {
                // Vod checks ".mpd" before "m3u" and ".mp4", and anything else falls back to hls.
                if (url.contains(".mpd")) {
                    playType = PlayType.mpd;
                } else if (url.contains("m3u")) {
                    playType = PlayType.hls;
                } else if (url.contains(".mp4")) {
                    playType = PlayType.mp4;
                } else {
                    playType = PlayType.hls;
                }
            }
                break;
            case trailer: {
                playType = PlayType.hls;
            }
                break;
            default:
                break;
        }
        isStop = false;

        //Если это трансляция, то изменяем время для обновления
        if (ChannelList.getCurrent() != null) {
            action("channel", ChannelList.getCurrent().getId(), ChannelList.getCurrent());
            Log.i(TAG,"!FixTime: server:" + TimeFunc.dateFormat().format(startPlayback)+ " second:" + startPlayback + " || device: "+ TimeFunc.timeShort().format(startPlayback*1000));
            action("search_schedule", startPlayback);
            positionPlayback = startPlayback;
            Channel.startingPlayback = false;
            long position_tns = 0;
            // Reports startPlayback in seconds in bPlaybackLive mode and 0 otherwise.
            TNSCounter.call((Channel.bPlaybackLive ? startPlayback : position_tns) / 1000, false);
        }

        playInternal(stream, position);
    }

    protected abstract long getDuration();

    protected abstract long getCurrentPosition();

    protected abstract void seekPlay(long position);

    protected void play_subtitle(Track subtitle) {}

    protected void play_language(Track language) {}

    protected void resumePlay() {}

    public abstract boolean isPlaying();

    protected String getPlayHost()  {
        // Returns "" when there is no stream or the URL is malformed. Stream type id 1 gives
        // host:port, where the port is -1 if the URL has none. Other types give the first path
        // segment, or "" if there are no segments.
        String result = "";
        if (streamBase!=null)
            try {
                URL url = new URL(streamBase.url);

                if (Stream.StreamType.current().getId() == 1) {
                    result = url.getHost() + ":" + url.getPort();
                } else {
                    Uri uri = Uri.parse(streamBase.url);
                    result = (uri.getPathSegments().size() > 0) ? uri.getPathSegments().get(0) : "";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        return result;
    }
}
