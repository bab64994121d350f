/*
 * Turns key presses on a single seek button into seek positions and playback commands. onEvent
 * keeps the latest playback progress, channel and preview time, and retries focus requests.
 * dispatchKeyEvent speeds up left and right presses through initDx, moves nProgressTime in
 * milliseconds and reports it in seconds as seekChanged and showGuide. The DataMain seek mode
 * holds the state: 0 while following playback, -2 once a seek has begun; focusing the button or
 * starting playback puts it back to 0. A click either toggles play or, during a seek, starts
 * playback at the previewed time through playNew.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.common.Base24hFragment;
import ag.a24h.epg.EpgDialog;
import ag.a24h.tools.DataMain;
import ag.common.tools.TimeFunc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class SeekBarFragment2 extends Base24hFragment {
    /**
     * Seek position in epoch milliseconds; it follows progress events only while the seek mode is
     * 0.
     */
    private long nProgressTime = 0;
    /**
     * Whether the player controls are shown; keys and clicks are ignored while it is false.
     */
    private boolean contortsIsVisible = false;
    private Button mSeekBar;
    private Channel mChannel;
    private long nPlayTime = 0;
    /**
     * Millis when the controls last changed visibility; clicks within 500 ms after that are
     * dropped.
     */
    private long visibleTime = 0; //время показа
    /**
     * Step per repeated arrow press, in seconds; it is reset to 10 and raised by initDx as a run
     * of presses lasts.
     */
    private int dx = 10;
    /**
     * lastKey and lastTimeClick decide whether a press continues a run, intLastTime marks when the
     * run began (0 means none), and lastTimePress spaces out moves by EpgDialog.TimeDelay.
     */
    private int lastKey = 0;
    private long intLastTime = 0;
    private long lastTimeClick = 0;
    private long lastTimePress = 0;
    /**
     * Millis of the last no-archive toast, which limits it to one per 5 s.
     */
    private long showErrors = 0;
    private static final String TAG = "SeekBarFragment2";
    protected Schedule schedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_v4_seek_bar, container, false);

        mSeekBar = mMainView.findViewById(R.id.seekBar);

        mSeekBar.setOnLongClickListener(v -> {
            // A long press is passed on as the seek_bar_long action and consumed.
            Log.i(TAG, "onLongClick");
            action("seek_bar_long", 0);
            return true;
        });

        mSeekBar.setOnClickListener(view -> seekClick());


        init();

        return mMainView;
    }

    private void seekClick() {
        intLastTime = 0;
        // Channels without an archive can neither seek nor toggle; errorShow shows the toast and
        // blocks the click.
        if (errorShow())
            return;

        if (!contortsIsVisible)
            return;

        // The press that made the controls visible would otherwise also count as a click.
        if ((System.currentTimeMillis() - visibleTime) < 500)
            return;

        if (DataMain.instance().getSeekMode() == 0) {
            Log.i(TAG, "togglePlay contortsIsVisible:" + contortsIsVisible + " time:" + (System.currentTimeMillis() - visibleTime));
            action("togglePlay", 0);
        } else {
            // A non-zero seek mode means a seek is in progress, so the click starts playback at
            // the preview time.
            dx = 10; //сброс
            playNew();
        }
    }

    @Override
    protected void init() {
        super.init();
        mSeekBar.setOnFocusChangeListener((v, hasFocus) -> {
            // Any return of focus to the button ends a seek preview.
            if (hasFocus) {  //устанавливаем, что контролируем играющий
                DataMain.instance().setSeekMode(0);
            }
        });

    }

    @Override
    protected void onEvent(String action, long val, Intent intent) {
        super.onEvent(action, val, intent);
        switch (action) {
            case "seek_bar_state":
                // val is a flag; when it shows the controls, focus is pulled onto the button
                // through the focusSeek retry loop.
                contortsIsVisible = (val != 0);
                if (contortsIsVisible) action("focusSeek", 0);
                Log.i(TAG, "contortsIsVisible:" + contortsIsVisible);
                visibleTime = System.currentTimeMillis();
                Log.i(TAG, "visibleTime:" + visibleTime);
                break;

            case "progress":
                // Frozen during a seek so that playback progress does not overwrite the position
                // being chosen.
                if (DataMain.instance().getSeekMode() == 0)
                    nProgressTime = val;
                break;

            case "play_now":
                seekClick();
                break;

            case "channel":
                mChannel = DataMain.instance().get(val);
                intLastTime = 0; //установка позиции времени обновления
                break;

            case "previewTime":
                // Stored in seconds, since playNew compares it with the clock divided by 1000.
                nPlayTime = val;
                break;

            case "showPlayerControlsSeek": //Для фокуса
            case "showPlayerControls":
                // Here val is a retry count: 20 skips the attempt, and while focus fails a retry
                // is posted every 100 ms with val + 1 until val reaches 10.
                if (val != 20 && (!mSeekBar.requestFocus() || !mSeekBar.isFocused())) {
                    if (val < 10) {//пробуем еще
                        new Handler().postDelayed(() -> {
                            action("showPlayerControlsSeek", val + 1);
                        }, 100);
                    }
                }
                break;

            case "focusSeek":
                // Retried every 10 ms, with no limit, until the button holds focus.
                if (!mSeekBar.requestFocus() && !mSeekBar.isFocused()) {
                    new Handler().postDelayed(() -> action("focusSeek", 0), 10);
                }
                break;

            case "hideCatalog":
                mSeekBar.requestFocus();
                break;

            case "FocusVideo":
                // Retried every 50 ms, with no limit, until focus is granted.
                if (!mSeekBar.requestFocus()) {
                    new Handler().postDelayed(() -> action("FocusVideo", 0), 50);
                }
                break;

        }
    }

    private void playNew() {
        action("pause", 0);
        DataMain.instance().setSeekMode(0);
        action("guideUpdate", 0);

        action("pbLoading", 1);
        // Within 30 s of now counts as live: an nPlayTime 20 s behind the clock plays position 0
        // with the current guide-live flag; otherwise both live flags are cleared and the archive
        // plays from nPlayTime.
        if ((System.currentTimeMillis() / 1000) - nPlayTime < 30) {
            mChannel.playBack(0, Channel.bPlaybackGuideLive, true, false, null);
        } else {
            Channel.bPlaybackLive = false;
            Channel.bPlaybackGuideLive = false;
            mChannel.playBack(nPlayTime, true, false, false, null);
        }
    }

    /**
     * Speeds up repeated arrow presses. A different key, or the same key after more than 1 s,
     * restarts the run at 10 s per step. The longer a run lasts, the larger dx: a run 60 s long
     * gives 30 s steps, and past 100 s it gives 60.
     */
    private void initDx(KeyEvent event) {
        long intDiff;
        long now = System.currentTimeMillis();
        if (lastKey != event.getKeyCode()) { //если другая стрелочка, можно с первой скоростью
            lastKey = event.getKeyCode();
            dx = 10;
            intLastTime = 0;
        } else {
            if ((now - lastTimeClick) > 1000) { //одна и таже сброс если больше 1 сек
                dx = 10;
                intLastTime = 0;
            }
        }

        lastTimeClick = now;

        //установка позиции времени
        if (intLastTime == 0) {
            intLastTime = now;
        }


        intDiff = now - intLastTime;

        if (intDiff > 20000)
            dx = 20;

        if (intDiff > 50000)
            dx = 30;

        if (intDiff > 70000) {
            dx = 40;
        }

        if (intDiff > 80000) {
            dx = 50;
        }

        if (intDiff > 100000) {
            dx = 60;
        }

        Log.i(TAG, "diff time:" + intDiff + " seek dx:" + dx);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (!contortsIsVisible)
            return false;

        Log.i(TAG, "dispatchKeyEvent");
        // Runs for every key down, so any other key pressed between arrows resets the run through
        // lastKey.
        initDx(event);

        // While the controls are visible, a key that arrives while the button lacks focus only
        // moves focus to it and is consumed.
        if (mSeekBar.isFocused()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: //Выход из перемотки
                case KeyEvent.KEYCODE_ESCAPE:
                    intLastTime = 0;
                    // Back leaves an active seek without starting playback and is consumed; with
                    // no seek it passes on.
                    if (DataMain.instance().getSeekMode() != 0) {
                        DataMain.instance().setSeekMode(0);
                        action("endSeek", 0);
                        return true;
                    }
                    return false;

                // Left unhandled so that the button's click listener receives the press.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return false;

                case KeyEvent.KEYCODE_DPAD_UP: //не уходим никуда с перемотки
                    intLastTime = 0;
                    return true;

                // When the resource flag gives media keys to channel switching they pass on;
                // otherwise they fall through to the right-arrow handling.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    // медиа кнопки могут быть отданы под переключение каналов
                    if (getActivity() != null && getResources().getBoolean(R.bool.using_play_button_forChannels))
                        return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //страховка, что не часто нажимаем
                    action("clear_idle", 0);
                    // Presses closer together than EpgDialog.TimeDelay are consumed without
                    // moving.
                    if (System.currentTimeMillis() - lastTimePress < EpgDialog.TimeDelay)
                        return true;
                    lastTimePress = System.currentTimeMillis();

                    if (mChannel == null)
                        return false;

                    if (errorShow())
                        return true;

                    Log.i(TAG, "Diff:" + Math.abs(nProgressTime - System.currentTimeMillis()));
                    // Within 5 s of the live edge there is nothing later to seek to, so the press
                    // is consumed.
                    if (Math.abs(nProgressTime - System.currentTimeMillis()) < 5000)
                        return true;

                    // The first step of a seek rounds up to the next 10 s boundary, so 123456789
                    // ms becomes 123460000; later steps add dx seconds.
                    if (DataMain.instance().getSeekMode() == 0) {
                        // видимо первый раз
                        // проверяем, если мы не на последнем такте по времени то пересчитываем время
                        long rounded = nProgressTime / 10000 * 10000;
                        if (rounded < nProgressTime)
                            rounded += 10000;
                        nProgressTime = rounded;

                        Log.i(TAG, "Right:" + TimeFunc.dateFormat().format(nProgressTime));
                        DataMain.instance().setSeekMode(-2);
                    } else
                        nProgressTime += dx * 1000;

                    // The position is clamped to the current time.
                    if (nProgressTime > System.currentTimeMillis())
                        nProgressTime = System.currentTimeMillis();

                    Log.i(TAG, "seekChanged:" + nProgressTime + " date:" + TimeFunc.timeShort().format(nProgressTime));

                    // Both actions carry seconds.
                    action("seekChanged", nProgressTime / 1000);
                    action("showGuide", nProgressTime / 1000);
                    break;

                // Same media-key rule as for next and fast forward, falling through to the
                // left-arrow handling.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS: //медиа кнопки
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (getActivity() != null && getResources().getBoolean(R.bool.using_play_button_forChannels))
                        return false;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    //страховка, что не часто нажимаем
                    action("clear_idle", 0);
                    if (System.currentTimeMillis() - lastTimePress < EpgDialog.TimeDelay)
                        return true;
                    lastTimePress = System.currentTimeMillis();

                    if (mChannel == null)
                        return false;

                    if (errorShow())
                        return true;

                    Schedule schedule = mChannel.firstActive();
                    // Stops 10 s after the start of the programme from firstActive() and lets the
                    // key pass on.
                    if (schedule != null && (schedule.timestamp + 10) > nProgressTime / 1000) {
                        return false;
                    }

                    // The first step rounds down to a 10 s boundary, so 123456789 ms gives
                    // 123450000; if that is under 30 s behind the clock it moves a further 30 s
                    // back. Later steps subtract dx seconds.
                    if (DataMain.instance().getSeekMode() == 0) {
                        // видимо первый раз,
                        // проверяем, если мы не на первом такте по времени, то пересчитываем время

                        long rounded = nProgressTime / 1000 / 10 * 10000;
                        if (rounded > nProgressTime)
                            rounded -= 10000;
                        nProgressTime = rounded;

                        //страхуемся, что достаточно много именно данных, а не первое нажатие...
                        if ((System.currentTimeMillis() - nProgressTime) < 30000) //сколько мы прошли от переключения канала
                            nProgressTime -= 30000;

                        DataMain.instance().setSeekMode(-2);
                    } else
                        nProgressTime -= dx * 1000;

                    Log.i(TAG, "seekChanged:" + nProgressTime + " date:" + TimeFunc.timeShort().format(nProgressTime));

                    action("seekChanged", nProgressTime / 1000);
                    action("showGuide", nProgressTime / 1000);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    intLastTime = 0;
                    // Down asks for more guide and still lets the key pass on.
                    action("mooreGuide", 1);
                    return false;

                default:
                    // Other keys end the run and are left to the activity.
                    intLastTime = 0;
                    return false;
            }
        } else {
            mSeekBar.requestFocus();
            return true;
        }

        return true;
    }

    /**
     * True when the channel has neither archived_days nor real_archived_days; the toast appears at
     * most once per 5 s, but the call blocks every time.
     */
    private boolean errorShow() {
        if (mChannel != null && mChannel.archived_days == 0 && mChannel.real_archived_days == 0) {
            if (System.currentTimeMillis() - showErrors > 5000 && getContext() != null) {
                Toasty.info(getContext(), getString(R.string.no_archive), Toast.LENGTH_LONG).show();
                showErrors = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }
}
