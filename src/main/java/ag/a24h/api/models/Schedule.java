/*
 * Holds one programme-guide entry as Gson parses it from the server's "schedules" resource, and
 * starts archive playback for it. Times are in seconds: timestamp is the start, duration is the
 * length, and the optional real_* values replace them for the actual start and end. load() fetches
 * an entry by id for a caller. playBack() first re-fetches this entry through reload(), copies the
 * server's history, histories and program into it, and then calls playBackInternal(). That method
 * checks the channel in DataMain and its archive, then either shows a continue-or-restart dialog
 * when more than a minute was watched or starts the channel's playback at once; isAvailable() and
 * isAvailableReal() test the entry against the channel's archive depth in days.
 */
package ag.a24h.api.models;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.History;
import ag.a24h.api.models.system.Image;
import ag.a24h.epg.dialog.ScheduleContinueDialog;
import ag.a24h.tools.DataMain;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.counters.FabricWrapper;
import ag.counters.Metrics;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class Schedule extends DataObject {
    private final static String TAG = "Schedule";

    /**
     * адрес потока и данные программы для конкретного канала и времени
     */
    static public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Schedule schedule);
    }

    static public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Schedule[] guides);
    }

    /**
     * время данного элемента программа передач
     */
    @SerializedName("timestamp")
    public long timestamp;
    /**
     * длительность в секундах
     */
    @SerializedName("duration")
    public long duration;

    /**
     * id канала
     */
    @SerializedName("channel_id")
    public int channel_id;

    /**
     * время в строковом представлении
     */
    @SerializedName("time")
    public String time;
    /**
     * время в строковом представлении
     */
    @SerializedName("date")
    public String date;
    /**
     * ключ id в строковом формате для получения данных по программе
     */
    @SerializedName("id")
    public String id;
    /**
     * Actual start sent by the server, in seconds; 0 means absent, and startTimeReal() then falls
     * back to timestamp.
     */
    @SerializedName("real_timestamp")
    public long realTimestamp;
    /**
     * Actual length in seconds; endTime() uses it in place of duration whenever it is non-zero.
     */
    @SerializedName("real_duration")
    public long realDuration;

    /**
     * продолжительность
     * если на сервере имеется значение больше нуля, то возвращаем его
     */
    public long getDuration() {
        if(duration > 0) return duration;
        // Because etm() is timestamp plus duration, this branch reduces to duration / 1000, so a
        // zero duration yields 0.
        return ( etm() - timestamp ) / 1000;
    }

    /**
     * ключ, уникальный в рамках телепередач в EPG
     */
    @Override
    public long getId() {
        // Puts the channel in the billions and adds the start in seconds; the long cast keeps the
        // product from overflowing int. For example, channel 5 at timestamp 1,700,000,000 gives
        // 5,000,000,000 + 1,700,000,000 = 6,700,000,000.
        return timestamp + ((long)channel_id * 1000000000);
    }

    /**
     * ключ, уникальный в рамках телепередач в EPG
     */
    public long getScheduleId() {
        // Rounds the current time in days to the nearest whole day, turns it back into seconds and
        // subtracts that from the start, then adds the channel times 100,000. For example, day
        // 19,700.4 rounds to 19,700, which is 1,702,080,000 seconds; a start of 1,702,083,600 on
        // channel 7 gives 3,600 + 700,000 = 703,600.
        return timestamp - (Math.round( (float) System.currentTimeMillis() / (1000 * 60 * 60 * 24)  ) * 60 * 60 * 24) + ((long)channel_id * 100000);
    }

    public String getStrId() {
        return id;
    }

    /**
     * конечное время телепередачи
     */
    public long etm() {
        // Both fields are in seconds, so the end is in seconds; unlike endTime(), this ignores
        // realDuration.
        return timestamp + duration;
    }

    public String time() {
        // Subtracts TimeFunc.gmt() from the start in seconds, then multiplies by 1000 because the
        // formatter takes milliseconds.
        return TimeFunc.dataShort().format((this.timestamp - TimeFunc.gmt()) * 1000);
    }
    public String timeEnd() {
        // Same conversion as time(), applied to the end from etm().
        return TimeFunc.dataShort().format((etm() - TimeFunc.gmt()) * 1000);
    }

    @SerializedName("img")
    public Image img;
    @SerializedName("content")
    public Content content;
    @SerializedName("content_id")
    public String content_id;
    // история воспроизведения для данной передачи
    @SerializedName("history")
    public History history;
    // Может содержит разные серии если история по сериалу
    @SerializedName("histories")
    private History[] histories;

    // канол в котором пойдет передача
    @SerializedName("channel")
    public Channel channel;
    // серия для данного времени ...
    @SerializedName("episode")
    public Video.Episode episode;
    /**
     * Optional; when present, its id is saved as the "product_id" preference and sent with the
     * "recommended" action during playback.
     */
    @SerializedName("program")
    public Program program;

    /**
     * загрузка данных для открытия плеера в режиме проигрывания записи
     */
    static public void load(String id, LoaderOne loader) {
        // Requests the "schedules" resource for the given id and parses the whole body into a new
        // entry; a null loader just drops the result.
        DataSource.call(new String[] { "schedules", id }, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                Schedule schedule;
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and that null reaches loader.onLoad
                    // here, whereas reload() turns it into an error.
                    schedule = gson.fromJson(response, Schedule.class);
                } catch (JsonSyntaxException e) {
                    // Parse failures are reported with code -1 and the parser message, and onLoad
                    // is then skipped.
                    if(loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    return;
                }
                if(loader != null)
                    loader.onLoad(schedule);
            }

            @Override
            public void onError(int code, Message message) {
                if(loader != null)
                    loader.onError(code, message);
            }
        }, null);
    }

    /**
     * Must be true for isAvailable() and isAvailableReal() to return true.
     */
    @SerializedName("is_catchup_available")
    public boolean isCatchupAvailable;

    /**
     * перечитываем расширеные свойства одной записи
     */
    private void reload(LoaderOne loader) {
        // Uses the same resource as load(), keyed by this entry's string id, so id must be set for
        // the request to address this entry.
        DataSource.call(new String[] { "schedules", getStrId() }, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Gson gson = new Gson();
                    Log.i(TAG, " /stat/ :" + response);
                    Schedule schedule = gson.fromJson(response, Schedule.class);
                    // An empty body parses to null; throwing here sends it down the same
                    // onError(-1) path as malformed JSON.
                    if(schedule == null)
                        throw new JsonSyntaxException("empty response");

                    if(loader != null)
                        loader.onLoad(schedule);
                } catch (JsonSyntaxException e) {
                    if(loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if(loader != null)
                    loader.onError(code, message);
            }
        }, null);
    }

    /**
     * запускаем запись для Guide с начала
     */
    public void playBackRestart() {
        // With the history dropped, playBackInternal() skips the continue dialog and plays from
        // startTimeReal(); histories keep their old value.
        history = null;
        playBackInternal( null );
    }
    public void playBack(final Runnable startPlayback) {
        // Raises the loading flag; both callbacks below reset it to 0, so it does not stay set
        // after the request ends.
        GlobalVar.GlobalVars().action( "pbLoading", 1);

        reload( new LoaderOne() {
            @Override
            public void onLoad(Schedule s) {
                GlobalVar.GlobalVars().action( "pbLoading", 0);

                // Copied even when null, which then makes playback start from the beginning
                // without a dialog.
                history = s.history;
                // записываем данные с последним времение воспроизведения
                if(s.program != null)
                    program = s.program;
                // Replaces the local list even when null; playBackInternal() then builds a
                // one-element array from history.
                histories = s.histories;
                playBackInternal( startPlayback );
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().action( "pbLoading", 0);
                // The error is shown with level 2, and playback is not attempted.
                GlobalVar.GlobalVars().error(message, 2);
            }
        });
    }
    private void playBackInternal(final Runnable startPlayback) {
        // Looks the channel up in DataMain; an unknown id shows an access message instead of
        // playing.
        Channel c = DataMain.instance().get( channel_id );
        GlobalVar.GlobalVars().action("hidePreview", 0);

        if (c == null) {
            Channel.accessMessage(channel_id, 0);
            return;
        }

        // Channel.NotAvailableReal() judges from the start time whether the archive still holds
        // this entry; if not, the no_archive text is shown with level 4.
        if(c.NotAvailableReal(timestamp)) {
            GlobalVar.GlobalVars().error(new Message(
                            new Message.Error(
                                    WinTools.getContext().getString(R.string.no_archive)
                            )
                    ),
                    4);
            return;
        }

        // A saved position of more than 60 seconds offers the continue dialog; 60 seconds or less
        // plays directly.
        if(history != null && history.seconds > 60) {
            Activity activity = WinTools.CurrentActivity();
            // No dialog is shown over a missing or finishing activity, and the request is then
            // dropped with no message.
            if(activity == null || activity.isFinishing() || activity.isDestroyed())
                return;

            if(histories == null || histories.length == 0) {
                // The dialog needs at least one entry, so the single history is used when the
                // server sent no list.
                histories = new History[]{history};
            }
            final Channel cnl = c;

            ScheduleContinueDialog d = new ScheduleContinueDialog(WinTools.getActivity());
            d.setSchedule(this, histories);
            d.setOnCancelListener(dialog -> Metrics.event("cancel", this.getId()));
            d.setOnDismissListener(dialog -> Metrics.back("play", 0));
            // The lambda's history parameter is the entry picked in the dialog, and it shadows the
            // field.
            d.show(history -> {
                if(program != null)
                    GlobalVar.GlobalVars().setPrefInt("product_id", (int)program.id);
                GlobalVar.GlobalVars().action("hideCatalog", 0);
                GlobalVar.GlobalVars().action("showPlayer", 0);
                // An id of 0 means start over: clearing the field and calling this method again
                // takes the direct branch below.
                if(history.getId() == 0) {
                    Metrics.event("playback_start", this.getId() );
                    this.history = null;
                    playBackInternal( startPlayback );
                }
                else {
                    Metrics.event("playback_continue", this.getId() );
                    Channel.bPlaybackLive = false;
                    Channel.bPlaybackGuideLive = true;
                    // Resumes at the start plus the saved seconds; for example, timestamp
                    // 1,700,000,000 with 1,200 seconds watched resumes at 1,700,001,200.
                    cnl.playBack( timestamp + history.seconds, true, true, true, startPlayback);
                }
                if(program != null)
                    GlobalVar.GlobalVars().action("recommended", program.getId());
                // Progress is sent in milliseconds and uses the picked entry's seconds, even on
                // the start-over path.
                GlobalVar.GlobalVars().action("progress", (timestamp + history.seconds) * 1000);
                // After 500 ms, the player and its controls are requested again following the
                // actions above; new Handler() binds to the looper of the thread that runs this
                // callback.
                new Handler().postDelayed(() -> {
                    Log.i(TAG, "showPlayerControls");
                    GlobalVar.GlobalVars().action("showPlayer", 0);
                    GlobalVar.GlobalVars().action("showPlayerControls", 0);
                }, 500);
            });
        }
        else {
            // FabricWrapper.ratingProgram receives this entry with the value 1, but only when
            // program data exists.
            if (program != null)
                FabricWrapper.ratingProgram(this, 1);

            // записываем текущий канал
            DataMain.instance().setChannel(channel_id);
            // Если пользователь вошел в запись из просмотра,
            // можно запустить плеер в режиме записи
            Channel.bPlaybackLive = false;
            Channel.bPlaybackGuideLive = true;
            Log.i(TAG, "GuideSearch:" + TimeFunc.dateFormat().format(1000 * timestamp));
            if (program != null)
                GlobalVar.GlobalVars().setPrefInt("product_id", (int) program.id);

            // Starts at the real start when the server gave one, otherwise at timestamp.
            long startTime = startTimeReal();
            // Progress is in milliseconds, hence the factor 1000.
            GlobalVar.GlobalVars().action("progress", 1000 * startTime);
            if (program != null)
                GlobalVar.GlobalVars().action("recommended", program.getId());

            c.playBack(startTime, true, true, true, startPlayback);

            GlobalVar.GlobalVars().action("progress", 1000 * startTime);
            // добавлено для того чтобы заполнились данные по программе
            if(program != null) {
                GlobalVar.GlobalVars().action("recommended", program.getId());
                GlobalVar.GlobalVars().setPrefInt("product_id", (int) program.id);
            }
        }
    }

    public long startTime() {
        return timestamp;
    }

    public long startTimeReal() {
        // A value of 0 is treated as absent.
        return realTimestamp == 0 ? timestamp : realTimestamp;
    }

    public long endTime() {
        // Adds the chosen length to timestamp, not to realTimestamp; for example, timestamp 1,000
        // with duration 3,600 and realDuration 3,900 gives 4,900.
        return startTime() + (realDuration == 0 ? duration : realDuration);
    }

    /**
     * проверяем наличие архива у данной передачи
     */
    public boolean isAvailable() {

        // Entries that start in the future have no archive yet; the clock is divided by 1000 to
        // match timestamp in seconds.
        if(this.timestamp > System.currentTimeMillis() / 1000)
            return false;
        if(! isCatchupAvailable)
            return false;
        Channel cnl = DataMain.instance().get(this.channel_id);
        if(cnl == null)
            return false;
        Log.i(TAG, "cnl.archived_days:" + cnl.archived_days);

        // Keeps entries no older than the archive window; for example, 7 days at now =
        // 1,700,604,800 puts the cutoff at 1,700,000,000, so a start of 1,699,999,999 fails.
        return  System.currentTimeMillis() / 1000 - cnl.archived_days*24*3600 <= this.timestamp;
    }
    /**
     * Учитываем дополнительные дни для ПВР
     */
    public boolean isAvailableReal() {

        if(this.timestamp > System.currentTimeMillis() / 1000)
            return false;
        if(! isCatchupAvailable)
            return false;
        Channel cnl = DataMain.instance().get(this.channel_id);
        if(cnl == null)
            return false;
        // A non-zero real_archived_days replaces archived_days; for example, 3 archived days and 7
        // real days give a seven-day window.
        int days = cnl.archived_days; // days for: Задел просмотра видео в день
        if(cnl.real_archived_days != 0)
            days = cnl.real_archived_days; // days for: Задел записи архива в днях

        // The log shows real_archived_days even when archived_days was the value used.
        Log.i(TAG, "cnl.archived_days:" + cnl.real_archived_days);

        // Same window test as isAvailable(), with the chosen number of days.
        return  System.currentTimeMillis() / 1000 - days*24*3600 <= this.timestamp;
    }

}
