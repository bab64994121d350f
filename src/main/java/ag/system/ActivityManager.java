/*
 * Holds the process-wide choice of which Activity class fills each screen role, as mutable static
 * fields that other code reads and may replace. The defaults point at the login, player, settings,
 * program and archive screens, and the start and deep-link roles both begin at the login screen.
 */
package ag.system;

import ag.a24h.Login2Activity;
import ag.a24h.PlayActivity;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.ProfileActivity;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.v5.archive.MultiActivity;
import ag.a24h.v5.archive.SingleActivity;
import ag.a24h.v5.program.ProgramActivity;

import android.util.Log;

public class ActivityManager {
    private static final String TAG = ActivityManager.class.getSimpleName();

    public static Class<?> settingsActivity             = Settings2Activity.class;
    public static Class<?> playActivity                 = PlayActivity.class;
    public static Class<?> programActivity              = ProgramActivity.class;
    public static Class<?> multiActivity                = MultiActivity.class;
    public static Class<?> singleActivity               = SingleActivity.class;
    public static Class<?> startActivity                = Login2Activity.class;
    public static Class<?> deepActivity                 = Login2Activity.class;

    /**
     * This field, rowSetActivity and contentCardActivity have no default and stay null until some
     * code assigns them.
     */
    public static Class<?> gridActivity                 ;
    public static Class<?> rowSetActivity               ;
    public static Class<?> profileActivity              = ProfileActivity.class;
    public static Class<?> contentCardActivity          ;

    /**
     * Code outside the package and subclasses reaches this only through the getter and setter
     * below, which store and return it with no checks.
     */
    protected static Class<?> mainActivity              = MainActivity.class;

    public static void setMainActivity(Class<?> v){
        mainActivity =v;
    }

    public static Class<?> getMainActivity(){
       return mainActivity;
    }

    public static void setStartActivity(Class<?> v){
        startActivity = v;
        // The log line calls getName on the new value, so passing null throws here after the field
        // has already been set.
        Log.i(TAG, "startActivity: "+startActivity.getName());
    }

    public static Class<?> getStartActivity(){
        return startActivity;
    }

}
