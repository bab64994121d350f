package ag.a24h.start;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import ag.a24h.Login2Activity;
import ag.a24h.R;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.ProfileActivity;
import ag.a24h._leanback.activities.fragments.PhoneFragment;
import ag.a24h._leanback.activities.fragments.MainV3Fragment;
import ag.a24h.api.Auth;
import ag.a24h.api.Users;
import ag.a24h.api.ApiTest;
import ag.a24h.dialog.TimeZoneDialog;
import ag.common.tools.GlobalVar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import stub.server.StubServer;

/** The start job through the manifest's launcher, and the sign-in by phone on its start screen. */
public class StartTest extends StartBase {

    /** The home screen as the start leaves it: the side menu, and the rows with the server's channels. */
    private MainActivity home() {
        MainActivity main = until(MainActivity.class);
        assertTrue("rows", follow(() -> BaseActivity.getStackManager().getCurrentFragment() instanceof MainV3Fragment
                && screen().contains("Первый тестовый")));
        assertTrue("side menu", main.findViewById(R.id.MenuFragment).isShown());
        return main;
    }

    @Test
    public void newDeviceGoesOnAsGuestAndThenStartsAsKnownDevice() {
        coldStart();
        Login2Activity login = (Login2Activity) open(launcher());
        // the device's time zone differs from the account's: the dialog asks OK first
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        home();
        assertTrue(Users.user.is_guest);
        assertNull("no sign-in form for a guest", login.getAuthFragment());
        String token = GlobalVar.GlobalVars().getPrefStr("token", "");
        long user = Users.user.id;
        assertFalse(token.isEmpty());

        // the same device again: its saved sign-in goes straight on to the home screen
        coldStart();
        GlobalVar.GlobalVars().setPrefStr("token", token);
        login = (Login2Activity) relaunch();
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        home();
        assertEquals(user, Users.user.id);
        assertNull(login.getAuthFragment());
    }

    /** A guest signs in from the settings to a phone with an account of its own: that account's profiles are offered. */
    @Test
    public void guestSigningInToAnExistingAccountChoosesAmongItsProfiles() {
        coldStart();
        open(launcher());
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        home();
        HomeBase.readMessages();
        GlobalVar.GlobalVars().action("showSettings", 7); // a guest's "Войти"
        assertTrue(follow(() -> screen().contains("Войти | Войти")));
        // the page may be made once more as the account's data arrives, dropping a CENTER given to the first one: a
        // person presses again
        boolean form = false;
        for (int i = 0; i < 2 && !form; i++) {
            moveTo("enter_button", KEYCODE_DPAD_RIGHT);
            press(KEYCODE_DPAD_CENTER);
            form = follow(() -> active(R.id.phone_container));
        }
        assertTrue("phone form", form);
        type("9990000000");
        press(KEYCODE_DPAD_CENTER);
        assertTrue("code form", follow(() -> active(R.id.code_container)));
        type(StubServer.lastCode("79990000000"));
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        ProfileActivity picker = until(ProfileActivity.class);
        assertTrue(follow(() -> screen().contains("Папа") && screen().contains("Дети")));
        assertFalse(Users.user.is_guest);

        // none of this account's profiles is chosen yet: BACK asks whether to leave
        press(KEYCODE_BACK);
        assertTrue(follow(() -> screen().contains("Выйти из приложения?")));
        assertFalse(picker.isFinishing());
    }

    /** Whether the sign-in form's phone or code field takes keys. */
    private boolean active(int container) {
        Fragment auth = ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.authFragment);
        Fragment field = auth == null ? null : auth.getChildFragmentManager().findFragmentById(container);
        return field instanceof PhoneFragment && ((PhoneFragment) field).isActive();
    }

    /** Guests not allowed by the link (no_guest): the start screen asks for the phone and the SMS code. */
    @Test
    public void phoneSignInRefusesAWrongCodeAndTakesTheRightOne() {
        coldStart();
        String phone = ApiTest.newPhone();
        Login2Activity login = (Login2Activity) open(deepLink("a24h://open/settings/3?no_guest=1"));
        assertTrue("phone form", follow(() -> login.getAuthFragment() != null && screen().contains("+7 (000) 000-00-00")
                && login.findViewById(R.id.phone_container).findViewById(R.id.keyboardConteiner).hasFocus())); // its keyboard takes the digits
        type(phone.substring(1));
        assertTrue("on to next", follow(() -> "btnNext".equals(focused())));
        press(KEYCODE_DPAD_CENTER);
        assertTrue("code sent", follow(() -> StubServer.lastCode(phone) != null && screen().contains("000 000")
                && login.findViewById(R.id.code_container).findViewById(R.id.keyboardConteiner).hasFocus()));
        String code = StubServer.lastCode(phone);

        type(code.equals("000000") ? "111111" : "000000");
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("refused", follow(() -> screen().contains("Неверный код")));
        assertFalse(Auth.isAuth());

        moveTo("", KEYCODE_DPAD_UP);
        type(code);
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertEquals(phone, Users.user.phone);
        assertFalse(Users.user.is_guest);
        assertEquals("the sign-in is kept for the next start", Auth.getCurrentToken().access_token, GlobalVar.GlobalVars().getPrefStr("token"));
    }
}
