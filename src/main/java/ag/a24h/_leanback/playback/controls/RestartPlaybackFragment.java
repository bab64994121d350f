/*
 * Shows a full-screen prompt that offers to start the current playback again, then hides itself.
 * Two events open it: "start_history" carries a schedule item and opens the prompt only when that
 * item has history, while "start_history_library" opens it directly. Once shown, the prompt takes
 * focus and a hide timer runs. Back or the timer closes it; Enter first restarts the live schedule
 * item or the current VOD content, then closes it. The isShow flag links showButton to hide so the
 * closing work runs once per showing.
 */
package ag.a24h._leanback.playback.controls;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class RestartPlaybackFragment extends Base24hFragment {
    final static protected String TAG = "RestartPlaybackFragment";

    /**
     * Set by showButton and cleared in hide's deferred body, so when hide runs twice (Back, then
     * the timer) the second call returns early.
     */
    protected boolean isShow = false;
    /**
     * Last item received with "start_history", possibly null; Enter replays it in live mode.
     */
    protected ScheduleContent scheduleContent;
    protected long contentId;
    private final android.os.Handler mHideHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_restart_playback, container, false);

        init();
        return mMainView;
    }

    /**
     * Returns false outside full screen even if the view is still visible; otherwise returns true
     * only while the prompt is VISIBLE.
     */
    public boolean isActive() {
        boolean isFull = ScreenState.isFullScreen();
        if (!isFull) return false;

        return mMainView.getVisibility() == View.VISIBLE;

    }

    @Override
    protected void onEvent(final String key, final long value, Intent data) {
        super.onEvent(key, value, data);
        // Events that arrive in windowed mode are dropped, so the prompt never opens there.
        if (!ScreenState.isFullScreen()) {
            return;
        }
        switch (key) {
            case "start_history":
                ScheduleContent p = (ScheduleContent) data.getSerializableExtra("obj");
                // Stored before the null check, so a null item also clears the previous one, and a
                // later Enter in live mode then only hides the prompt.
                scheduleContent = p;
                if (p == null) break;
                Metrics.page("history", p.getId());

                Log.i(TAG, "current_schedule:" + Arrays.toString(scheduleContent.history));
                showSchedule(scheduleContent);
                break;

            case "start_history_library":
                Metrics.page("history_library", value);
                this.contentId = value;
                showButton();
                break;
        }
    }


    /**
     * The prompt is shown only for items whose history is non-null.
     */
    protected void showSchedule(ScheduleContent item) {
        if (item.getHistory() != null)
            showButton();
    }

    /**
     * isShow is set before any timer is posted, so a later hide from the timer or a key passes its
     * check.
     */
    protected void showButton() {
        isShow = true;
        Log.i(TAG, "restart visible");
        mMainView.setVisibility(View.VISIBLE);
        mMainView.requestFocus();
        mMainView.animate().alpha(1f).setDuration(500).start();

        // Focus is requested again at 100 and 200 ms. The 5 s hide timer starts from the 200 ms
        // callback, so the prompt closes about 5.2 s after showing. Timers from earlier calls are
        // cancelled.
        mHideHandler.removeCallbacksAndMessages(null);
        mHideHandler.postDelayed(() -> {

                    mMainView.requestFocus();
                    mHideHandler.postDelayed(() -> {
                        hide();
                    }, 5000);
                }
                , 200);

        // This request goes through a separate Handler, so the removeCallbacksAndMessages call
        // above does not cancel it.
        new android.os.Handler().postDelayed(() -> {
                    mMainView.requestFocus();
                    Log.i(TAG, "restart focus");
                }
                , 100);
    }


    /**
     * The fade is started for 500 ms, but the deferred body runs after 100 ms. It sets the view
     * GONE, resets its alpha to 1 and hands focus back with "focus_playback".
     */
    protected void hide() {

        mMainView.animate().alpha(0f).setDuration(500).start();
        new android.os.Handler().postDelayed(() -> {
                    if (!isShow) return;
                    isShow = false;

                    // The metrics page is moved back to "play" only when it is not already there.
                    if (!"play".equals(ag.counters.Metrics.getCurrentPage()))
                        Metrics.back("play");
                    Log.i(TAG, "hide");
                    mMainView.setVisibility(View.GONE);
                    mMainView.setAlpha(1f);
                    action("focus_playback",0);
                }
                , 100);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only key-down events are handled; key-up events go straight to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();

            Log.i(TAG, "keyCode: " + code);
            if (GlobalVar.isBack(event)) {
                Metrics.event("skip");
                hide();
                result = true;
            }
            if (GlobalVar.isEnter(event)) {
                Metrics.event("restart");

                // For trailer and pack shot types nothing is restarted, and the prompt just
                // closes.
                switch (PlaybackObjectType.getPlaybackObjectType()) {
                    case live:
                        if (scheduleContent != null) {
                            // History is cleared on the stored item before playBackInternal is
                            // called on it, and any error from that call is ignored.
                            scheduleContent.history = null;
                            scheduleContent.playBackInternal((error)->{});
                        }
                        break;
                    case vod:
                        // VOD restarts the current content through the current library, passing
                        // true and position 0.
                        Library.getCurrent().startPlayBack(Content.getCurrent(),
                                true, 0, (error)->{});
                        break;
                }

                hide();
                result = true;
            }
        }
        // Back and Enter are consumed here; all other keys go to the base class.
        return result || super.dispatchKeyEvent(event);
    }


}
