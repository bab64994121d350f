/*
 * Tests of GlobalVar's action bus against Settings2Activity opened at page 4, each after a new
 * user signs in. The first sends a key action and expects it in the page's value field. It then
 * sends metrics_back and expects the server to receive a back metric for settings_main_promo_code.
 * The second removes the fragment in main_view, sends the same key and expects the field to stay
 * empty.
 */
package ag.a24h.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h.R;
import ag.a24h.api.ApiTest;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.widgets.keyboard.KeyType;
import ag.a24h.widgets.keyboard.KeyView;
import ag.common.tools.GlobalVar;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import stub.server.StubServer;

/** The action bus: an action sent reaches the fragments registered on it and the activity's call(). */
public class ActionBusTest extends AppTest {

    @Test
    public void actionReachesFragmentAndActivity() {
        ApiTest.signIn();
        // Waits for the user's own profile before the page opens.
        ApiTest.self();
        ActivityController<Settings2Activity> c = start(Settings2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Settings2Activity.class).putExtra("page", 4));
        TextView value = c.get().findViewById(R.id.value);
        GlobalVar.GlobalVars().action("inputKey", KeyEvent.KEYCODE_W, new KeyView("w", KeyEvent.KEYCODE_W, KeyType.CHAR));
        // Delivery is not immediate, so the field is polled. The w key shows in it as W.
        assertTrue(waitFor(() -> "W".equals(value.getText().toString())));

        // Only metrics received after this count is taken can satisfy the check below.
        int before = StubServer.metricsReceived().size();
        GlobalVar.GlobalVars().action("metrics_back", 0);
        assertTrue(waitFor(() -> {
            java.util.List<String> all = StubServer.metricsReceived();
            for (String m : all.subList(before, all.size()))
                if (m.contains("\"p\":\"settings_main_promo_code\"") && m.contains("\"t\":\"back\"")) return true;
            return false;
        }));
    }

    @Test
    public void removedFragmentNoLongerReceives() {
        ApiTest.signIn();
        ApiTest.self();
        ActivityController<Settings2Activity> c = start(Settings2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Settings2Activity.class).putExtra("page", 4));
        TextView value = c.get().findViewById(R.id.value);
        androidx.fragment.app.FragmentManager fm = c.get().getSupportFragmentManager();
        fm.beginTransaction().remove(fm.findFragmentById(R.id.main_view)).commitNow();
        // sent from a thread of its own group, so that the bus's delivery thread is known to have ended
        ThreadGroup bus = new ThreadGroup("bus");
        new Thread(bus, () -> GlobalVar.GlobalVars().action("inputKey", KeyEvent.KEYCODE_W, new KeyView("w", KeyEvent.KEYCODE_W, KeyType.CHAR))).start();
        // activeCount reaches 0 only when the sender thread has ended, along with any thread it
        // started, since new threads join their creator's group.
        assertTrue("delivered", waitFor(() -> bus.activeCount() == 0));
        shadowOf(Looper.getMainLooper()).idle(); // the calls the delivery posted
        // The empty field shows that the removed fragment no longer receives the key.
        assertEquals("", value.getText().toString());
    }
}
