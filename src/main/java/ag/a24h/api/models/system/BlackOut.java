package ag.a24h.api.models.system;

import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.platform.Configuration;
import ag.a24h.api.v3.ChannelList;
import ag.common.tools.GlobalVar;

import android.util.Log;

/**
 * Catch-up blackout: a programme whose rights forbid catch-up ("is_catchup_available": false)
 * may not be watched from the archive, except for a safe area at its start and end. The players
 * ask checkBlackOut with the playback position; entering the blackout sends "startBlackOut",
 * leaving it restarts the channel at that moment. One state for the whole app (the older
 * v4/player/BlackOut has the same API and is not used any more).
 */
public class BlackOut {
    private static final String TAG = "BlackOut";
    protected static boolean isBlackOut = false;

    public static boolean getIsBlackOut() {
        return isBlackOut;
    }

    public static void setIsBlackOut(boolean value) {
        isBlackOut = value;
    }

    /**
     * time in seconds.
     */
    public static boolean isBlackOutNow(long time) {
        ScheduleContent schedule = ScheduleContent.getScheduleContentCurrent();
        if (schedule == null || schedule.isCatchupAvailable)
            return false;
        long safeStart = schedule.startTime() + Configuration.getCatchupBlackoutSafeArea();
        long safeEnd = schedule.endTime() - Configuration.getCatchupBlackoutSafeArea();
        return safeStart < time && time < safeEnd;
    }

    /**
     * progress in milliseconds. Live playback is never under blackout.
     */
    public static boolean checkBlackOut(long progress) {
        if (ChannelList.playbackLive)
            return false;
        ScheduleContent schedule = ScheduleContent.getScheduleContentCurrent();
        if (schedule == null)
            return false;
        if (schedule.isCatchupAvailable && !isBlackOut)
            return false;
        long time = progress / 1000;
        boolean now = isBlackOutNow(time);
        if (now == isBlackOut)
            return isBlackOut;
        isBlackOut = now;
        Log.i(TAG, "isBlackOut:" + isBlackOut);
        if (now) {
            GlobalVar.GlobalVars().action("startBlackOut", 0);
        } else {
            ChannelList channel = ChannelList.getCurrent();
            if (channel != null)
                channel.startPlayBack(time, false, null, null, null);
        }
        return isBlackOut;
    }
}
