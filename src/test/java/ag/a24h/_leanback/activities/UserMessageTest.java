/*
 * Checks the account's welcome message end to end. The home screen opens, and the main looper's
 * clock moves a minute ahead so the delayed check shows the message as a ConfirmDialog. CENTER
 * then closes the dialog, and the server is polled through messages() until it lists no messages.
 */
package ag.a24h._leanback.activities;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h._leanback.dialog.ConfirmDialog;
import ag.a24h.api.Message;
import ag.a24h.api.models.UserMessage;
import android.app.Dialog;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The user messages the home screen checks a minute after it shows (EventsActivity): an alert whose OK deletes the message. */
public class UserMessageTest extends HomeBase {
    /**
     * Returning true makes HomeBase's signIn skip readMessages, so the welcome message is still on
     * the server when the screen checks.
     */
    @Override
    protected boolean keepMessages() {
        return true;
    }

    @Test
    public void messageShowsAndOkDeletesItOnTheServer() {
        home();
        // Moves only the looper's clock, not the wall clock, so the minute passes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue("alert", waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(texts(alert.getWindow().getDecorView()), texts(alert.getWindow().getDecorView()).startsWith("Добро пожаловать | Спасибо, что вы с нами."));
        press(KEYCODE_DPAD_CENTER);
        assertTrue("closed", waitFor(() -> !alert.isShowing()));
        assertTrue("deleted", waitFor(() -> messages() == 0));
    }

    private static int messages() {
        // Starts at -1, so a load that never answers returns -1 rather than zero; the assertion
        // that calls this passes only on an answered empty list.
        int[] count = {-1};
        UserMessage.loadAll(new UserMessage.Loader() {
            @Override
            public void onLoad(UserMessage[] list) {
                count[0] = list.length;
            }

            @Override
            public void onError(int code, Message message) {}
        });
        waitFor(() -> count[0] >= 0);
        return count[0];
    }
}
