/*
 * Uses AgreementActivity, started with an empty url extra, as the screen that WinTools dialogs
 * attach to. askExit clicks the screen's back button and waits for the ConfirmMoreDialog it
 * raises. Confirming that dialog must finish the activity with the exit_app result, while closing
 * it with BACK must leave the activity running. The alert test checks that WinTools keeps the
 * dialog it shows, that the message text is set, and that the positive button reaches the listener
 * and closes the alert.
 */
package ag.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h.R;
import ag.a24h._leanback.dialog.ConfirmMoreDialog;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.views.AgreementActivity;
import ag.common.tools.WinTools;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app-wide alert and the exit question, on a screen whose back button asks it. */
public class WinToolsTest extends AppTest {

    private static ActivityController<AgreementActivity> agreement() {
        return start(AgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", ""));
    }

    private static Dialog askExit(AgreementActivity activity) {
        activity.findViewById(R.id.btnBack).performClick();
        // ShadowDialog only reports the most recent dialog, so the wait checks that dialog's type.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmMoreDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitConfirmedLeavesTheApp() {
        AgreementActivity activity = agreement().get();
        askExit(activity).findViewById(R.id.button_ok).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(ActivityResult.exit_app.index(), shadowOf(activity).getResultCode());
    }

    @Test
    public void exitClosedStays() {
        AgreementActivity activity = agreement().get();
        Dialog dialog = askExit(activity);
        // A dialog handles BACK on the key's UP after a tracked DOWN, so both events are
        // dispatched to make one full press.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> !dialog.isShowing())); // its dismiss listeners have run with it
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alertShowsAndAnswers() {
        agreement();
        // -99 matches none of DialogInterface's button constants, so the later check can only pass
        // once the listener has run.
        int[] pressed = {-99};
        Dialog alert = WinTools.alert("Ошибка", "Нет сигнала", (d, which) -> pressed[0] = which);
        assertTrue(alert.isShowing());
        assertSame(alert, WinTools.getAlertDialog());
        assertEquals("Нет сигнала", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> pressed[0] == DialogInterface.BUTTON_POSITIVE));
        assertFalse(alert.isShowing());
    }
}
