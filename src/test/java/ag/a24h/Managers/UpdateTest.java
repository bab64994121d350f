package ag.a24h.Managers;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import ag.a24h.R;
import ag.a24h.SelfUpdateActivity;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h.dialog.NetworkConnectionErrorDialog;
import ag.a24h.dialog.TimeZoneDialog;
import ag.a24h.start.StartBase;
import ag.common.tools.GlobalVar;
import android.content.Intent;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

/** The update check (UpdateManager, App, SelfUpdateActivity) once the server offers a newer version. */
public class UpdateTest extends StartBase {

    @After
    public void currentVersionAgain() {
        StubServer.setAppVersion(1, "1.0");
    }

    /** On a new device's start (R.bool.self_update): the offer once, "later" goes on to the home screen; the store opens its page. */
    @Test
    public void startOffersTheUpdateAndTheStoreOpensItsPage() {
        coldStart();
        GlobalVar.GlobalVars().setPrefStr("token", "");
        StubServer.setAppVersion(2, "2.0");
        open(launcher());
        dialog(NetworkConnectionErrorDialog.class);
        assertTrue(screen().contains("2"));
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertEquals("offered once", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NetworkConnectionErrorDialog).count());

        // the offer comes again on the next start (a known device now); the store branch leaves the start there
        relaunch();
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        dialog(NetworkConnectionErrorDialog.class);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("store page", follow(() -> !outside.isEmpty()));
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), outside.get(0).getDataString());
        assertFalse(top() instanceof MainActivity);
    }

    /** The settings' update page: nothing newer, then a newer build is downloaded and handed to the installer. */
    @Test
    public void updatePageDownloadsTheNewerBuildAndInstallsIt() {
        SelfUpdateActivity page = (SelfUpdateActivity) open(new Intent(RuntimeEnvironment.getApplication(), SelfUpdateActivity.class));
        assertTrue("nothing newer", follow(() -> screen().contains(page.getString(R.string.app_update_none, 1))));
        assertFalse(page.findViewById(R.id.btnNext).isEnabled());
        close();

        StubServer.setAppVersion(2, "2.0");
        SelfUpdateActivity newer = (SelfUpdateActivity) open(new Intent(RuntimeEnvironment.getApplication(), SelfUpdateActivity.class));
        assertTrue("offered", follow(() -> newer.findViewById(R.id.btnNext).isEnabled()));
        moveTo("btnNext", KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("installer", follow(() -> !outside.isEmpty()));
        assertEquals("application/vnd.android.package-archive", outside.get(0).getType());
    }
}
