/*
 * Compares the account's UTC offset with the device's raw offset and, when they differ, shows a
 * TimeZoneDialog whose dismissal runs the given continuation. A true result means runnable has run
 * or will run from the dialog, while false means the caller must continue on its own.
 */
package ag.a24h.Managers;

import ag.a24h.api.Users;
import ag.a24h.dialog.TimeZoneDialog;
import ag.common.tools.WinTools;

import android.util.Log;

import java.util.TimeZone;

public class TimeZoneManger extends Manager{

    private static final String TAG = TimeZoneManger.class.getSimpleName();


    public static boolean checkTimeZone(Runnable runnable) {
        if (Users.user != null && Users.user.timezone != null) {
            // The difference is in seconds, server time minus device time, and the check only
            // proceeds when it is under 86400 seconds. For example, a device 1000 s behind the
            // server passes.
            long checkDiff = Users.network.timestamp - System.currentTimeMillis() / 1000;

            Log.i(TAG, " checkDiff:" + checkDiff );
            if(Math.abs(checkDiff) < 60 * 60 * 24) {
                TimeZone timezone = TimeZone.getDefault();
                Log.i(TAG, " user timezone:" + Users.user.timezone_utcoffset + " device offset: " + timezone.getRawOffset() / 1000);
                // getRawOffset is in milliseconds and excludes DST, so UTC+3 gives 10800 seconds
                // after the division, and a summer-time shift is not counted.
                if (Users.user.timezone_utcoffset != timezone.getRawOffset() / 1000) {
                    try {
                        TimeZoneDialog timeZoneDialog = new TimeZoneDialog(WinTools.getActivity());
                        timeZoneDialog.setOnDismissListener(dialogInterface -> runnable.run());
                        timeZoneDialog.show();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                        runnable.run();
                    }
                    return true;
                }
            }
        }
        return false;
    }

}
