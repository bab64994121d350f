package ag.a24h._leanback.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.R;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.PaymentActivity;
import ag.a24h._leanback.dialog.SettingsDialog;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.PasswordDialog;
import ag.common.system.PaymentJSInterface;
import ag.common.tools.GlobalVar;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings dialog (showSettings → SettingsDialog → Settings3Fragment → SettingsMenuFragment) and the
 * packets dialog (showPackets → PacketsDialog → SettingsPacketsFragment) on MainActivity, by the remote's keys.
 */
public class SettingsTest extends HomeBase {
    @Test
    public void restrictionNeedsPinAndThenGuardsSettings() {
        home();
        assertTrue(waitFor(Users::set)); // the account has a PIN
        ParentalSettings.setPassword(null); // the PIN protection on, as the PIN page leaves it
        GlobalVar.GlobalVars().action("showSettings", 5); // the restrictions page
        assertTrue(waitFor(() -> shown("Родительский контроль")));
        waitOut(1000); // the menu column takes no keys for a second after it is made
        focusSecond("Профиль по умолчанию");
        step(KeyEvent.KEYCODE_DPAD_DOWN); // parental control
        step(KeyEvent.KEYCODE_DPAD_RIGHT); // its values
        assertTrue(shown("Настройки"));
        for (int i = 0; i < 5; i++) step(KeyEvent.KEYCODE_DPAD_DOWN); // down to "settings"
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("PIN asked", waitFor(SettingsTest::pinAsked));
        type("1111"); // a wrong PIN changes nothing
        assertTrue("refused", waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.settings_password_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ParentalSettings.settingsAccess());
        type(Users.user.parental_code);
        assertTrue("the right PIN switches the restriction", waitFor(ParentalSettings::settingsAccess));

        GlobalVar.GlobalVars().action("exit_settings", 0);
        assertTrue(waitFor(() -> !SettingsDialog.IsShow()));
        GlobalVar.GlobalVars().action("showSettings", 0); // now the PIN comes first
        assertTrue("PIN first", waitFor(SettingsTest::pinAsked));
        assertFalse(SettingsDialog.IsShow());
        type(Users.user.parental_code);
        assertTrue(waitFor(SettingsDialog::IsShow));
    }

    @Test
    public void packetPurchaseEndsUnpaid() {
        home();
        GlobalVar.GlobalVars().action("showPackets", 0);
        assertTrue(waitFor(() -> shown("Восстановить покупки") && texts(focus()).contains("Кино")));
        press(KeyEvent.KEYCODE_DPAD_CENTER); // the first packet (Кино, 199 ₽): its agreement comes first
        assertTrue(waitFor(() -> shown("Принять") && texts(focus()).contains("Принять")));
        press(KeyEvent.KEYCODE_DPAD_CENTER); // accept: the purchase is asked for
        assertTrue(waitFor(() -> shown("Оплата не прошла")));
        assertNull(Billing.getInstance().getActivePurchase(11));
    }

    @Test
    public void cardFormEndsUnpaid() {
        home();
        GlobalVar.GlobalVars().action("showSettings", 3); // payment
        assertTrue(waitFor(() -> shown("Банковская карта")));
        waitOut(1000); // the menu column takes no keys for a second after it is made
        focusSecond("Банковская карта");
        press(KeyEvent.KEYCODE_DPAD_CENTER); // the bank card form
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = started();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        PaymentActivity pay = start(PaymentActivity.class, next).get();
        WebView web = pay.findViewById(R.id.wb);
        // Robolectric's WebView runs no script: the test plays payment.html and the form it opens
        PaymentJSInterface page = (PaymentJSInterface) shadowOf(web).getJavascriptInterface("android");
        assertTrue("the server gave the form's address", waitFor(() -> !page.getPaymentUrl().isEmpty()));
        page.start();
        page.error(); // what the stand-in's card form reports
        assertTrue(waitFor(() -> shown("Оплата не прошла")));
        press(KeyEvent.KEYCODE_DPAD_CENTER); // leave
        assertTrue(waitFor(pay::isFinishing));
        assertEquals(ActivityResult.hide_dialog.index(), shadowOf(pay).getResultCode());
    }

    /**
     * RIGHT on the menu column: it sends focus_second, which the bus delivers later (on its own thread, then the
     * main looper): the next key waits till the section's first row has the focus, or it would move the menu column.
     */
    static void focusSecond(String firstRow) {
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("focus on " + firstRow, waitFor(() -> texts(SettingsDialog.getSelf().getCurrentFocus()).contains(firstRow)));
    }

    static boolean pinAsked() {
        return ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    static void type(String digits) {
        for (char c : digits.toCharArray()) press(KeyEvent.KEYCODE_0 + (c - '0'));
    }

    /** Whether a shown window holds a text containing part. */
    public static boolean shown(String part) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) if (root.isShown() && has(root, part)) return true;
        return false;
    }

    private static boolean has(View v, String part) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }
}
