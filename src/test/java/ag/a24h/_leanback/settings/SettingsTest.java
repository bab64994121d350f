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
import ag.a24h.api.Device;
import ag.a24h.api.Language;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.system.property.PlayerType;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.PasswordDialog;
import ag.a24h.dialog.TimeZoneDialog;
import ag.common.system.PaymentJSInterface;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.FrameLayout;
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
        GlobalVar.GlobalVars().setPrefBoolean(ParentalSettings.PREF_ON, true); // the PIN protection on, as the PIN page leaves it
        parentalControlValues();
        assertTrue(waitFor(() -> shown("Профили\nВыключено")));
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

    /** The 18+ channels guard goes to the device's settings on the server, which the next start restores. */
    @Test
    public void channelsGuardIsSavedOnTheDevice() {
        home();
        assertTrue(waitFor(Users::set));
        ParentalSettings.setAccess(true); // the PIN was entered a moment ago
        Device before = Device.getDevice();
        parentalControlValues();
        for (int i = 0; i < 3; i++) step(KeyEvent.KEYCODE_DPAD_DOWN); // down to "channels"
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("on", waitFor(ParentalSettings::ageAgeAccess));
        // the server answers the save with the device, whose settings a start writes back into the preferences
        assertTrue("saved", waitFor(() -> Device.getDevice() != before && Device.getDevice().getSettings().parentalControl == Boolean.TRUE));
        assertTrue(ParentalSettings.ageAgeAccess());
    }

    @Test
    public void generalValuesAreChosenShownAndApplied() {
        Users.Network.load(null); // as the start loads it
        assertTrue(waitFor(() -> Users.network != null));
        home();
        GlobalVar.GlobalVars().action("showSettings", 1); // the general page
        assertTrue(waitFor(() -> shown("Тип потока")));
        waitOut(1000); // the menu column takes no keys for a second after it is made
        focusSecond("Язык");
        assertTrue("a row shows its value", shown("Тип потока\nИнтернет"));
        step(KeyEvent.KEYCODE_DPAD_DOWN);
        step(KeyEvent.KEYCODE_DPAD_DOWN);
        step(KeyEvent.KEYCODE_DPAD_RIGHT); // the stream types, on "Интернет"
        ViewGroup types = (ViewGroup) focus().getParent(); // in the rows the autoplay values had
        View content = types;
        while (content.getId() != R.id.value_content) content = (View) content.getParent();
        assertTrue("whole, under the frame", underFrame(types, content.findViewById(R.id.value_focus)));
        step(KeyEvent.KEYCODE_DPAD_UP);
        step(KeyEvent.KEYCODE_DPAD_UP);
        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("stored", waitFor(() -> Stream.StreamType.currentType() == 3));
        assertTrue("and shown", waitFor(() -> shown("Тип потока\nСеть оператора")));
        step(KeyEvent.KEYCODE_DPAD_LEFT);
        step(KeyEvent.KEYCODE_DPAD_DOWN); // the focus is back on the rows
        assertTrue(texts(SettingsDialog.getSelf().getCurrentFocus()).contains("Формат экрана"));

        for (int i = 0; i < 3; i++) step(KeyEvent.KEYCODE_DPAD_UP); // the languages
        step(KeyEvent.KEYCODE_DPAD_RIGHT);
        step(KeyEvent.KEYCODE_DPAD_RIGHT); // the interface languages the network offers
        assertTrue(waitFor(() -> shown("English")));
        step(KeyEvent.KEYCODE_DPAD_DOWN);
        keys(KeyEvent.KEYCODE_DPAD_CENTER); // English on a Russian TV: the texts turn English at once
        assertTrue("the language applies", waitFor(() -> shown("Stream type\nOperator network") && shown("Interface language\nEnglish")));
        assertTrue("the guide's days in English", TimeFunc.dayHumanFormat().format(15 * 86_400_000L).endsWith("January"));
        Language.setLanguage(Language.getList()[0]); // Russian again, and no network, for the tests after this one
        assertTrue(waitFor(() -> shown("Тип потока\nСеть оператора")));
        assertTrue("and in Russian", TimeFunc.dayHumanFormat().format(15 * 86_400_000L).endsWith("января"));
        Users.network = null;
    }

    /** The player row says what "on" does (PlayerSelector then makes ExoPlayer), and the time-zone row shows the time zones. */
    @Test
    public void playerAndTimeZoneRows() {
        home();
        GlobalVar.GlobalVars().action("showSettings", 1); // the general page
        assertTrue(waitFor(() -> shown("Дополнительно")));
        waitOut(1000); // the menu column takes no keys for a second after it is made
        focusSecond("Язык");
        for (int i = 0; i < 6; i++) step(KeyEvent.KEYCODE_DPAD_DOWN);
        step(KeyEvent.KEYCODE_DPAD_RIGHT); // the advanced rows
        step(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(texts(SettingsDialog.getSelf().getCurrentFocus()).contains("ExoPlayer"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(PlayerType::current));
        step(KeyEvent.KEYCODE_DPAD_LEFT); // back to "Дополнительно"
        step(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(texts(SettingsDialog.getSelf().getCurrentFocus()).contains("Часовой пояс"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimeZoneDialog && texts(focus()).contains("OK")));
    }

    @Test
    public void restrictionsReachTheServer() {
        home();
        assertTrue(waitFor(Users::set));
        GlobalVar.GlobalVars().action("showSettings", 5); // the restrictions page
        assertTrue(waitFor(() -> shown("Восстановить PIN-код")));
        waitOut(1000); // the menu column takes no keys for a second after it is made
        focusSecond("Профиль по умолчанию");
        // its pane takes the focus once the profiles have come (a RIGHT before leaves the pane empty)
        assertTrue("profiles listed", waitFor(() -> shown("Последний профиль")));
        step(KeyEvent.KEYCODE_DPAD_RIGHT);
        step(KeyEvent.KEYCODE_DPAD_DOWN);
        keys(KeyEvent.KEYCODE_DPAD_CENTER); // "ask every time" → the first profile
        Profiles chosen = Profiles.getCurrent(); // the guest account's one profile
        assertTrue("the device starts with it", waitFor(() -> Device.getDevice().currentProfile() != null
                && chosen.id.equals(Device.getDevice().currentProfile().id)));
        assertTrue(GlobalVar.GlobalVars().getPrefBoolean("autologin", false));

        step(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) step(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue("asks to send", waitFor(() -> shown("Отправить СМС на номер")));
        keys(KeyEvent.KEYCODE_DPAD_CENTER); // restore the PIN
        assertTrue("sent by SMS", waitFor(() -> shown("Код отправлен")));
        keys(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(() -> !shown("Код отправлен")));

        step(KeyEvent.KEYCODE_DPAD_UP);
        step(KeyEvent.KEYCODE_DPAD_UP);
        step(KeyEvent.KEYCODE_DPAD_RIGHT); // parental control
        for (int i = 0; i < 7; i++) step(KeyEvent.KEYCODE_DPAD_DOWN); // down to "change the PIN"
        step(KeyEvent.KEYCODE_DPAD_RIGHT);
        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("PIN asked", waitFor(SettingsTest::pinAsked));
        type("5678");
        assertTrue("changed on the server", waitFor(() -> "5678".equals(Users.user.parental_code)));
        assertTrue(ParentalSettings.isOn());
    }

    @Test
    public void packetPurchaseEndsUnpaid() {
        home();
        GlobalVar.GlobalVars().action("showPackets", 0);
        assertTrue(waitFor(() -> shown("Восстановить покупки") && texts(focus()).contains("Кино")));
        // the two packets show, and no more cards; the focused one is framed (the activity's frame is under the dialog)
        View packets = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> cards(packets) == 2 && packets.findFocus() != null
                && ((FrameLayout) packets.findFocus().findViewById(R.id.card)).getForeground().getCurrent() instanceof GradientDrawable));
        press(KeyEvent.KEYCODE_DPAD_CENTER); // the first packet (Кино, 199 ₽): its agreement comes first
        assertTrue(waitFor(() -> shown("Принять") && texts(focus()).contains("Принять")));
        press(KeyEvent.KEYCODE_DPAD_CENTER); // accept: the purchase is asked for
        // the server's refusal shows over the packets dialog, not on the message line under it
        assertTrue(waitFor(() -> focus() != null && texts(focus().getRootView()).contains("недостаточно средств")));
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

    /** The restrictions page, into the values of its parental control row. */
    private static void parentalControlValues() {
        GlobalVar.GlobalVars().action("showSettings", 5); // the restrictions page
        assertTrue(waitFor(() -> shown("Родительский контроль")));
        waitOut(1000); // the menu column takes no keys for a second after it is made
        focusSecond("Профиль по умолчанию");
        step(KeyEvent.KEYCODE_DPAD_DOWN); // parental control
        step(KeyEvent.KEYCODE_DPAD_RIGHT); // its values
    }

    /** Whether a shown window holds a text containing part. */
    public static boolean shown(String part) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) if (texts(root).contains(part)) return true;
        return false;
    }

    private static int cards(View v) {
        int count = v.isShown() && v.getId() == R.id.card ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) count += cards(((ViewGroup) v).getChildAt(i));
        return count;
    }
}
