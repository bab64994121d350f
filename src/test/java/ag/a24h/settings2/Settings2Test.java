package ag.a24h.settings2;

import static ag.a24h._leanback.settings.SettingsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h.R;
import ag.a24h.api.ApiTest;
import ag.a24h.api.Language;
import ag.a24h.api.Users;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.home.HomeActivity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older settings activity (ActivityManager.settingsActivity) on the routes the app opens it by. */
public class Settings2Test extends AppTest {
    /** A new account each test: promo codes are spent once per account. */
    @Before
    public void signIn() {
        ApiTest.signIn();
        ApiTest.self();
    }

    private static Intent page(int page) {
        return new Intent(RuntimeEnvironment.getApplication(), Settings2Activity.class).putExtra("page", page);
    }

    @Test
    public void payResultOpensPaymentPageThatEndsUnpaid() {
        Settings2Activity host = start(Settings2Activity.class, page(0)).get();
        Intent child = page(2);
        host.startActivityForResult(child, 101); // a screen that answers "pay" (start_payment)
        started();
        shadowOf(host).receiveResult(child, ActivityResult.start_payment.index(), new Intent().putExtra("price", 199f));
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent pay = started(); // EventsActivity.startPay: no saved pay form → the linked card page
        assertEquals(304, pay.getIntExtra("page", 0));
        Settings2Activity payment = start(Settings2Activity.class, pay).get();
        assertTrue(waitFor(() -> shown("199")));
        assertTrue("declined", waitFor(() -> shown("Платёж не прошёл"))); // the pay system declines a few seconds later
        assertNotEquals(ActivityResult.payment_success.index(), shadowOf(payment).getResultCode());
    }

    @Test
    public void promoCodeIsCheckedByServer() {
        assertTrue(promo("WELCOME").startsWith("411 Приветственный бонус")); // the ok page with the bonus
        assertEquals("412 Промокод не найден", promo("WRONG")); // the fail page with the server's reason
    }

    /** Page 4: the code typed on its on-screen keyboard's Latin keys, Next, then accept on the confirmation page; the page that answers. */
    private String promo(String code) {
        Settings2Activity page = start(Settings2Activity.class, page(4)).get();
        TextView value = page.findViewById(R.id.value);
        assertFalse("Next without a code", page.findViewById(R.id.btnNext).isFocusable());
        key(page, "EN");
        for (int i = 1; i <= code.length(); i++) {
            String typed = code.substring(0, i);
            key(page, code.substring(i - 1, i));
            // each key reaches the field through the bus before the next is pressed (deliveries can overtake one another)
            assertTrue("typed " + typed, waitFor(() -> typed.equals(value.getText().toString())));
        }
        assertTrue(page.findViewById(R.id.btnNext).requestFocus());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent confirm = started();
        assertEquals(401, confirm.getIntExtra("page", 0));
        start(Settings2Activity.class, confirm);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent answer = started();
        start(Settings2Activity.class, answer);
        return answer.getIntExtra("page", 0) + " " + answer.getStringExtra("message");
    }

    /** CENTER on the on-screen key labelled label, once it shows, with the focus put on it. */
    private static void key(Settings2Activity page, String label) {
        assertTrue("key " + label, waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) if (v.isShown() && label.contentEquals(((TextView) v).getText()) && ((View) v.getParent()).requestFocus()) return true;
            return false;
        }));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void languagePageSetsTheAudioOrder() {
        Users.Network.load(null); // the languages to choose from, as the start loads them
        assertTrue(waitFor(() -> Users.network != null));
        start(Settings2Activity.class, page(8));
        assertTrue(waitFor(() -> shown("Язык звука 1")));
        assertEquals("ru", Language.getAudio(0).code);
        ArrayList<View> found = new ArrayList<>();
        WindowManagerGlobal.getInstance().getWindowViews().get(0).findViewsWithText(found, "Язык звука 1", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick(); // the first place of the audio order: its languages to choose from
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // English
        assertEquals("en", Language.getAudio(0).code);
    }

    @Test
    public void finishOfFirstStartOpensHome() {
        start(Settings2Activity.class, page(0).putExtra("FirstStart", true)).get().finish();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        start(Settings2Activity.class, page(0)).get().finish();
        assertEquals(null, started());
    }
}
