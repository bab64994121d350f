/*
 * Collects a channel number typed on the remote and switches playback to that channel once typing
 * pauses. The static dispatch entry keeps one dialog per activity, shows it and forwards digit
 * keys. dispatchKeyEvent builds up to four digits, and updateNameChannels looks the number up and
 * fades the panel in. show starts a 100 ms poll whose ticks reach playTimer on the main thread.
 * nStartTime is the shared countdown start: key handlers restart it, and playTimer, play and
 * showControl reset it to -1. Hiding fades the panel out and dismisses the dialog, which stops the
 * poll.
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.playback.PlaybackManager;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChannelNumberDialog extends EventDialog {
    private static final String TAG = ChannelNumberDialog.class.getSimpleName();

    /**
     * Dialog reused by dispatch across digit presses; it is replaced when the activity changes and
     * dropped by clearInstance.
     */
    private static ChannelNumberDialog instance;
    public View mMainView;
    private ImageView channelImage;
    private TextView channelName;
    private TextView channelNumber;

    /**
     * Bound to the main looper, so playTimer and the delayed dismiss run on the UI thread even
     * though the ticks come from the executor thread.
     */
    private final Handler monitorHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            playTimer();
        }
    };
    /**
     * Created anew by each show and shut down by dismiss, so polling runs only while the dialog is
     * shown.
     */
    private ScheduledExecutorService myScheduledExecutorService;
    /**
     * Kept in one field so showControl(true) can cancel the same delayed dismiss that
     * showControl(false) posted.
     */
    private final Runnable dismissRunnable = this::dismiss;
    /**
     * Idle time in milliseconds after the last key press before playback starts; read from
     * resources in onCreate.
     */
    long dilay = 0;

    /**
     * Time of the last relevant key press in epoch milliseconds; -1 means no countdown is running.
     */
    private long nStartTime = -1;

    /**
     * Channel matching the typed digits, or null when nothing matches or nothing is typed.
     */
    private ChannelList channelList = null;

    public ChannelNumberDialog(EventsHandler context) {
        super(context, R.style.MenuDialogTheme);
    }

    /**
     * Metrics page that was current when the panel faded in from hidden; it is restored when the
     * panel hides.
     */
    protected String current = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_channel_number);

        dilay = WinTools.getContext().getResources().getInteger(R.integer.channel_number_change_delay);

        mMainView = findViewById(R.id.main);
        init();
        channelImage = findViewById(R.id.channel_image);
        channelNumber = findViewById(R.id.channel_number);
        channelName = findViewById(R.id.channel_name);
        // The panel starts fully transparent, so isVisibleChannel is false until the first digit
        // fades it in.
        findViewById(R.id.main).setAlpha(0);
    }

    /**
     * Any nonzero alpha counts as visible, including a panel that is still fading.
     */
    protected boolean isVisibleChannel() {
        return mMainView.getAlpha() != 0f;
    }

    /**
     * Resets the countdown first so the poll cannot start the same channel again; both callbacks
     * raise hide_channel, which onEvent turns into hiding the panel.
     */
    protected void play() {
        if ( channelList != null) {
            nStartTime = -1;
            PlaybackManager.getPlaybackManager().playbackChannel(channelList,
                    () -> {
                        action("hide_channel", 0L);
                    },
                    () -> {
                        action("hide_channel", 0L);
                    }
            );
        }
    }

    /**
     * Example: if the delay is 2000 ms and the last key came at time T, the first tick after
     * T+2000 plays the matched channel, so the start can lag by up to one 100 ms period. With no
     * match, the panel just hides.
     */
    private void playTimer() {
        if (nStartTime == -1)
            return;

        if (System.currentTimeMillis() - nStartTime > dilay) {
            nStartTime = -1;
            if (channelList != null) {
                Log.i(TAG, "play: " + channelList.name);

                Metrics.event("play_channel", channelList.id, "", "offer");

                play();
            } else {
                showControl(false);
            }

        }
    }

    @Override
    public void dismiss() {
        myScheduledExecutorService.shutdown();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // завелим таймер проверки закрытия окна
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Zero initial delay and 100 ms between runs; each run only posts a message.
        myScheduledExecutorService.scheduleWithFixedDelay(
                () -> {
                    monitorHandler.sendMessage(monitorHandler.obtainMessage());
                },
                0, // дилей до первого запуска в миллесекундах
                100,
                TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onEvent(String event, long param, Intent intent) {
        super.onEvent(event, param, intent);

        // Each of these events closes the panel and cancels any pending channel switch.
        if ("hide_channel".equals(event) ||
                "playback_object_type".equals(event) ||
                "createPlayer".equals(event) ||
                "resume_activity".equals(event)) {
            showControl(false);
        }
    }

    public void showControl(boolean visible) {
        Log.i(TAG, "showControl: " + visible + " alpha: " + mMainView.getAlpha());
        // Showing cancels a pending delayed dismiss and any running fade before fading to full
        // opacity.
        if (visible) {
            mMainView.setVisibility(View.VISIBLE);
            monitorHandler.removeCallbacks(dismissRunnable);
            mMainView.animate().cancel();
            if (mMainView.getAlpha() == 0) {
                current = Metrics.getCurrentPage();
                if (!"channel_number".equals(current)) {
                    Metrics.pageIndex("channel_number");
                }
                mMainView.animate().alpha(1f).setDuration(500).start();
                mMainView.bringToFront();
            } else if (mMainView.getAlpha() < 1f) {
                mMainView.animate().alpha(1f).setDuration(500).start();
            }
        } else {
            // Hiding always clears the digits and the countdown, but only a fully opaque panel is
            // faded and dismissed. With a recorded page, the dismiss comes 500 ms later; otherwise
            // it happens at once.
            nStartTime = -1;
            channelNumber.setText("");
            if (mMainView.getAlpha() == 1f) {
                if (current != null) {
                    if (!current.equals( Metrics.getCurrentPage())) {
                        Metrics.back(current);
                    }

                    mMainView.animate().alpha(0f).setDuration(500).start();
                    mMainView.setVisibility(View.GONE);
                    monitorHandler.postDelayed(dismissRunnable, 500);
                } else {
                    mMainView.setAlpha( 0f);
                    mMainView.setVisibility(View.GONE);
                    dismiss();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases skip the digit logic and go straight to the base dialog.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }

        Log.i(TAG, "dispatchKeyEvent: " + event.getKeyCode());

        // Any key press while the panel shows restarts the countdown, so the switch waits until
        // keys stop.
        if (isVisibleChannel()) {
            nStartTime = System.currentTimeMillis();
        }

        String channelNumber = (String) this.channelNumber.getText();

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                nStartTime = System.currentTimeMillis();

                // Input is capped at four digits; a fifth digit is still consumed but ignored.
                if (channelNumber.length() < 4) {
                    // Maps the key code to its digit character: KEYCODE_7 minus KEYCODE_0 is 7,
                    // and adding '0' gives '7'.
                    channelNumber += (char) (event.getKeyCode() - KeyEvent.KEYCODE_0 + '0');
                    this.channelNumber.setText(channelNumber);
                    updateNameChannels();
                }
                return true;

            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back deletes the last digit; with no digits, it falls through so the base dialog
                // handles it.
                if (isVisibleChannel()) {
                    nStartTime = System.currentTimeMillis();
                    if (!channelNumber.isEmpty()) {
                        this.channelNumber.setText(channelNumber.substring(0, channelNumber.length() - 1));
                        updateNameChannels();
                        return true;
                    }
                }
                // выходим если ничего не происходит
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter plays the match at once instead of waiting for the delay, and the key is
                // consumed even when nothing matched.
                if (isVisibleChannel()) {
                    Log.i(TAG, "Visible: " + mMainView.getAlpha());
                    nStartTime = System.currentTimeMillis();
                    if (ChannelNumberDialog.this.channelNumber != null && channelList != null) {

                        Metrics.event("play_channel", channelList.id, "", "offer");
                        play();
                    }
                    return true;
                }
        }

        // While the panel shows, every other key is swallowed; otherwise the base dialog decides.
        if (isVisibleChannel() || super.dispatchKeyEvent(event)) {
            return true;
        }

        return false;
    }

    private void updateNameChannels() {
        Activity context = WinTools.CurrentActivity();
        if (context == null)
            return;

        // Clears the previous match and logo first, so a failed lookup leaves no stale channel for
        // playTimer or Enter to play.
        channelList = null;
        // todo нужен ли сброс картинки???
        channelImage.setImageBitmap(null);
        channelImage.setBackground(null);

        String channelNumber = (String) this.channelNumber.getText();
        if (channelNumber.isEmpty()) {
            channelName.setText("");
        } else {
            ChannelList channelList = ChannelList.getNumber(Integer.parseInt(channelNumber));
            if (this.channelList != null
                    && channelList != null
                    && this.channelList.getId() == channelList.getId()
            )
                return;

            if (channelList != null) {
                this.channelList = channelList;
                channelList.image(channelImage, 160, 90);
                channelName.setText(this.channelList.name);

                this.channelNumber.setTextColor(context.getResources().getColor(R.color.focusing_label_focus));
                channelName.setTextColor(context.getResources().getColor(R.color.textLabel));

                channelName.setSelected(true);
                channelName.requestFocus();
            } else {
                // Unknown numbers show the not-found text, with both labels in the live color.
                this.channelNumber.setTextColor(context.getResources().getColor(R.color.live));
                channelName.setTextColor(context.getResources().getColor(R.color.live));

                channelName.setText(WinTools.getString(R.string.not_found_channel));
            }
        }

        // Deleting the last digit hides the panel, which also dismisses the dialog.
        showControl( !channelNumber.isEmpty() );
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Only digit keys open the dialog; other keys, or a call with no activity, return false so the
     * caller handles them.
     */
    public static boolean dispatch(KeyEvent event) {
        if (event.getKeyCode() >= KeyEvent.KEYCODE_0
                && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
            if (WinTools.getActivity() == null) return false;
            if (instance != null) {
                if (instance.getActivity() != WinTools.getActivity()) {
                    instance = new ChannelNumberDialog(WinTools.getActivity());
                }
            } else {
                instance = new ChannelNumberDialog(WinTools.getActivity());
            }
            if (!instance.isShowing()) {
                instance.show();
            }
            return instance.dispatchKeyEvent(event);
        }
        return false;
    }

}
