/*
 * Decides whether the current catch-up position falls inside the blackout window of the guide
 * entry and keeps the blackout state in static fields. isBlackOutNow reads the current schedule
 * from DataMain and tests a time in seconds against that entry's start and end, each narrowed by
 * the configured safe area. checkBlackOut turns a millisecond progress into seconds and does
 * nothing during live playback. On a change of state it either fires the "startBlackOut" action or
 * resumes playback of the current channel at that time.
 */
package ag.a24h.v4.player;

import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.platform.Configuration;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;

import android.util.Log;

public class BlackOut {
    private static final String TAG = "BlackOut";
    /**
     * Shared state, changed by checkBlackOut and setIsBlackOut; it is compared on each check so
     * that actions fire only on a transition.
     */
    protected static boolean isBlackOut = false;

    protected static Schedule currentSchedule = null;

    /**
     * time is in epoch seconds, which is why it is multiplied by 1000 for formatting. Example:
     * start 1000, end 4600 and safe area 60 give a window of 1060..4540 with both ends excluded,
     * so 1060 is not a blackout.
     */
    public static boolean isBlackOutNow(long time) {
        currentSchedule = DataMain.instance().getGuide();

        if (currentSchedule == null) {
            return false;
        }
        if (currentSchedule.isCatchupAvailable) {
            return false;
        }
        long safeStart = currentSchedule.startTime() + Configuration.getCatchupBlackoutSafeArea();
        long safeEnd = currentSchedule.endTime() - Configuration.getCatchupBlackoutSafeArea();

        Log.i(TAG, "Name:" + currentSchedule.program.name);
        Log.i(TAG, "Start:" + TimeFunc.fullDate().format(safeStart * 1000));
        Log.i(TAG, "Progress:" + TimeFunc.fullDate().format(time * 1000));
        Log.i(TAG, "End:" + TimeFunc.fullDate().format(safeEnd * 1000));

        return safeStart < time && time < safeEnd;
    }

    public static boolean getIsBlackOut() {
        return isBlackOut;
    }

    public static void setIsBlackOut(boolean isBlackOut) {
        BlackOut.isBlackOut = isBlackOut;
    }

    public static boolean checkBlackOut(long progress) {
        if (Channel.bPlaybackLive) {
            return false;
        }
        currentSchedule = DataMain.instance().getGuide();

        if (currentSchedule == null) {
            return false;
        }
        // Once a blackout has started, the check still runs on catch-up entries, so isBlackOutNow
        // returns false and playback resumes below.
        if (currentSchedule.isCatchupAvailable && !isBlackOut) {
            return false;
        }
        long time = progress / 1000;

        boolean isBlackOutNow = isBlackOutNow(time);
        // With no change, the state is returned and no action fires.
        if (isBlackOutNow == isBlackOut) {
            return isBlackOut;
        }

        if (isBlackOutNow) {
            isBlackOut = true;
            GlobalVar.GlobalVars().action("startBlackOut", 0);
        } else {
            isBlackOut = false;
            Channel.current.playBack(time, false, false, false, null);
        }
        Log.i(TAG, "isBlackOut:" + isBlackOut);

        return isBlackOut;
    }
}
