/*
 * Pauses playback after a configured idle time and asks the user to continue. idleStart is static,
 * so a clearTimeout call from anywhere resets the idle clock for every instance. update must be
 * called repeatedly to check the limit; once it passes in full screen, update latches timeoutPause
 * and calls showTimeOut. showTimeOut pauses the player and shows a dialog whose accept and cancel
 * both lead to resume.
 */
package ag.a24h._leanback.playback;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.models.system.TimeOut;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.view.InflateException;

public class TimeoutControl {
    private static final String TAG = TimeoutControl.class.getSimpleName();
    public static long idleStart;
    protected boolean timeoutPause = false;

    public TimeoutControl() {
        clearTimeout();
    }

    public static void clearTimeout() {
        idleStart = System.currentTimeMillis();
    }

    public void update() {
        // TimeOut.current() is taken as hours: a value of 2 gives 2 * 60 * 60 * 1000 = 7,200,000
        // ms, and zero or less turns the check off.
        int timeOutVideoMS = TimeOut.current() * 60 * 60 * 1000;
        if (timeOutVideoMS > 0 && System.currentTimeMillis() - idleStart > timeOutVideoMS)
            if (ScreenState.isFullScreen() && !timeoutPause) {
                timeoutPause = true;
                showTimeOut();
            }
    }

    protected void showTimeOut() {
        GlobalVar.GlobalVars().hideError(4);
        GlobalVar.GlobalVars().action("player_pause", 0);
        try {
            // Without an activity the player is still paused, but no dialog is shown.
            if (WinTools.getActivity() != null) {
                Metrics.pageIndex("confirm_pause");
                BaseDialog.alert(WinTools.getString(R.string.settings_video_timeout_title),
                        WinTools.getString(R.string.settings_video_timeout_message),
                        WinTools.getString(R.string.settings_video_timeout_button),
                        new BaseDialog.ConfirmAction() {
                            // Accept and cancel are handled alike: both reset the idle clock,
                            // clear the latch and resume playback.
                            @Override
                            public void onAccept() {
                                TimeoutControl.clearTimeout();
                                TimeoutControl.this.timeoutPause = false;
                                TimeoutControl.this.resume();
                            }

                            @Override
                            public void onCancel() {
                                TimeoutControl.clearTimeout();
                                TimeoutControl.this.timeoutPause = false;
                                TimeoutControl.this.resume();
                            }
                        })
                        .showDialog();
            }
        } catch (InflateException | VerifyError e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the idle clock and logs the resume only if the dialog's page is still current. It
     * then restarts the player and returns the metrics page to play when it is not already there.
     */
    protected void resume() {
        clearTimeout();
        if ("confirm_pause".equals(Metrics.getCurrentPage()))
            Metrics.event("confirm_pause_resume");
        GlobalVar.GlobalVars().action("player_play", 0);
        if (!"play".equals(Metrics.getCurrentPage()))
            Metrics.back("play");
    }
}
