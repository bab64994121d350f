package ag.service;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.Login2Activity;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h.api.ApiTest;
import ag.a24h.api.Auth;
import ag.a24h.api.models.system.property.AutoStart;
import ag.a24h.dialog.DebtDialog;
import ag.a24h.dialog.TimeZoneDialog;
import ag.a24h.start.StartBase;
import ag.common.tools.GlobalVar;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** AutoStartReceiver: the boot start (setting "start with the TV") and the debt reminder DebtDialog schedules. */
public class AutoStartReceiverTest extends StartBase {

    @Test
    public void bootStartsTheLauncherOnlyWhenAutoStartIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        AutoStart.set(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle(); // the receiver has had the broadcast
        assertNull(started());

        AutoStart.set(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle(); // the receiver has had the broadcast
        Intent start = started();
        assertNotNull(start);
        assertEquals(Login2Activity.class.getName(), start.getComponent().getClassName());
    }

    /** An account in debt: the start shows the debt; "remind" sets the DEBT alarm and goes on; when it fires the debt shows again. */
    @Test
    public void debtReminderFiresAndShowsTheDebtAgain() throws Exception {
        coldStart();
        ApiTest.signIn("79990000002");
        String token = Auth.getCurrentToken().access_token;
        coldStart();
        GlobalVar.GlobalVars().setPrefStr("token", token);
        open(launcher());
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        DebtDialog debt = dialog(DebtDialog.class);
        assertTrue(screen().contains("199"));
        assertFalse(top() instanceof MainActivity);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertFalse(debt.isShowing());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("DEBT alarm", alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 30 * 60_000L);
        alarm.operation.send();
        DebtDialog again = dialog(DebtDialog.class);
        assertNotSame(debt, again);

        // with the app closed the reminder starts it (its start checks the debt)
        close();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = started();
        assertNotNull(start);
        assertEquals(Login2Activity.class.getName(), start.getComponent().getClassName());
    }
}
