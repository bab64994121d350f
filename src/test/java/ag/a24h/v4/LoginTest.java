package ag.a24h.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h.Login2Activity;
import ag.a24h.R;
import ag.a24h.api.Users;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.v4.login.LoginCodeFragment;
import ag.a24h.v4.login.LoginPhoneFragment;
import ag.a24h.views.AgreementActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stub.server.StubServer;

/** Login2Activity speaks the v4 login fragments' protocol: phone step, agreement, SMS code, code step, signed in. */
public class LoginTest extends AppTest {
    @Test
    public void phoneAndCodeStepsSignIn() {
        String phone = "7997" + (1000000 + (System.nanoTime() / 1000) % 9000000);
        Login2Activity login = start(Login2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Login2Activity.class)).get();
        settle(1500);
        // the v4 phone step in the start screen's view (its older host layout is not in the tree)
        login.getSupportFragmentManager().beginTransaction().replace(R.id.MainView, new LoginPhoneFragment()).commitNow();
        type(login, phone.substring(1)); // the country prefix is the fragment's own
        login.findViewById(R.id.nextButton).performClick(); // Next
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent agreement = started();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        AgreementActivity terms = start(AgreementActivity.class, agreement).get();
        settle(300);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER); // OK
        assertTrue(terms.isFinishing());
        assertEquals(ActivityResult.login_next.index(), shadowOf(terms).getResultCode());
        shadowOf(login).receiveResult(agreement, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue("the code step follows the SMS", waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.MainView) instanceof LoginCodeFragment));
        type(login, "000000"); // a wrong code is refused
        login.findViewById(R.id.nextButton).performClick();
        settle(500);
        assertNotEquals(phone, Users.user == null ? null : Users.user.phone);
        for (int i = 0; i < 6; i++) key(login, KeyEvent.KEYCODE_DEL);
        type(login, StubServer.lastCode(phone));
        login.findViewById(R.id.nextButton).performClick();
        assertTrue("signed in as the phone's account", waitFor(() -> Users.user != null && phone.equals(Users.user.phone)));
    }

    private static void type(Login2Activity login, String digits) {
        for (char c : digits.toCharArray()) key(login, KeyEvent.KEYCODE_0 + (c - '0'));
    }

    private static void key(Login2Activity login, int code) {
        long now = SystemClock.uptimeMillis();
        login.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        login.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        settle(30);
    }
}
