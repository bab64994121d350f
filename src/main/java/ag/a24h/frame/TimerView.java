/*
 * Shows the current time as text, refreshed by a java.util.Timer. The timer fires after 1 s and
 * then every 5 s, posting a message to mHandler. showDate then runs on the handler's thread. It
 * writes the time to the fragment's own view and to the activity's timerChannel view when that
 * exists, but only when the formatted text has changed. A "previewTime" event with a nonzero value
 * in a nonzero seek mode also refreshes it. The timer is replaced in onCreateView and cancelled in
 * onDestroyView.
 */
package ag.a24h.frame;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsHandler;
import ag.a24h.tools.DataMain;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends Base24hFragment {
    private TextView t;

    private Timer mTimer;

    /**
     * Moves timer ticks from the Timer thread to this handler's looper, where the views can be
     * touched.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            showDate();
        }
    };

    private void showDate() {
        try {
            String now = TimeFunc.dataShort().format(System.currentTimeMillis());
            // Comparing with LastStr skips view updates while the formatted text is unchanged.
            if (!LastStr.equals(now)) {
                t.setText(now);
                LastStr = now;
                // The activity-level view is optional; it is updated only when the activity has
                // one.
                if (getActivity() != null && getActivity().findViewById(R.id.timerChannel) != null) {
                    TextView textNumber = getActivity().findViewById(R.id.timerChannel);
                    textNumber.setText(now);
                }
            }
        }catch (IllegalArgumentException | OutOfMemoryError | ArrayIndexOutOfBoundsException error){
            error.printStackTrace();
        }
    }

    /**
     * Starts empty, so the first tick always writes the time.
     */
    private String LastStr = "";

    @Override
    protected void onEvent(String key, long nProgress, Intent data) {
        switch (key) {
            case "previewTime":
                if (nProgress != 0 && DataMain.instance().getSeekMode() != 0) {
                    showDate();
                }
                break;
            case "progress":
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View back = inflater.inflate(R.layout.fragment_timer_view, container, false);

        t = back.findViewById(R.id.timerView);
        // Any earlier timer is cancelled, so a recreated view has only one timer running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The message code 1 matches the removeMessages(1) call in
                            // onDestroyView.
                            mHandler.obtainMessage(1).sendToTarget();
                        } catch (OutOfMemoryError error) {
                            EventsHandler activity = WinTools.getActivity();
                            if (activity != null) {
                                activity.freeMemory();
                            }
                        }
                    }
                },
                1000,
                5 * 1000
        );
        return back;
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Queued ticks are removed, so showDate does not run after the view is destroyed.
        mHandler.removeMessages(1);
        super.onDestroyView();
    }

}
