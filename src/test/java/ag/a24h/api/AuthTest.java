/*
 * Tests of device registration and of the failures the API layer reports, each starting from
 * newDevice(), which registers a guest device and stores its token. The first checks that a second
 * deviceCheck keeps the stored device id but gets a new token. The second adds devices until the
 * server refuses one, then checks that DeviceActivity was started. The third points the transport
 * at an unreachable address and checks that the loader ends in onError.
 */
package ag.a24h.api;

import static org.junit.Assert.*;

import ag.a24h.DeviceActivity;
import ag.a24h.views.AgreementActivity;
import ag.common.data.DataSource;
import ag.common.tools.GlobalVar;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;

/** Device registration, and the failures the start path branches on. */
public class AuthTest extends ApiTest {

    @Test
    public void knownDeviceIsUsedAgain() {
        newDevice();
        String id = GlobalVar.GlobalVars().getPrefStr("device_id_24h");
        assertEquals(id, Device.getDevice().id);
        // Kept to compare with the token that the second deviceCheck obtains.
        String first = Auth.getCurrentToken().access_token;
        boolean[] done = {false};
        Device.deviceCheck(() -> done[0] = true);
        assertTrue(waitFor(() -> done[0]));
        assertEquals(id, GlobalVar.GlobalVars().getPrefStr("device_id_24h"));
        // The same id with a different access token shows that the known device was signed in
        // again rather than registered anew.
        assertNotEquals(first, Auth.getCurrentToken().access_token);
    }

    @Test
    public void deviceOverTheLimitOpensTheDeviceScreen() {
        newDevice();
        start(AgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", ""));
        Got<Device> added = new Got<>();
        // Stops at the first failure or after five adds. done is reset each turn so that await
        // waits for the new answer instead of returning at once on the last one.
        for (int i = 0; i < 5 && added.code == 0; i++) {
            added.done = false;
            Device.add("serial-" + System.nanoTime(), new Device.loadDevice() {
                @Override public void onLoad(Device d) { added.ok(d); }
                @Override public void onError(int c, Message m) { added.fail(c, m); }
            });
            added.await();
        }
        assertEquals(400, added.code);
        assertEquals("Device_limit", added.message.error_code);
        Intent next = started();
        assertNotNull(next);
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noAnswerEndsInOnError() {
        newDevice();
        // Port 1 on loopback gets no answer. The finally block undoes the address even when an
        // assertion fails.
        DataSource.getTransport().setApi("http://127.0.0.1:1/");
        try {
            Got<Users> user = new Got<>();
            Users.self(new Users.UserLoad() {
                @Override public void onLoad(Users u) { user.ok(u); }
                @Override public void onError(int c, Message m) { user.fail(c, m); }
            });
            assertNull(user.await());
            // Code 0 with a message: a failure that carries no HTTP status.
            assertEquals(0, user.code);
            assertNotNull(user.message);
        } finally {
            DataSource.getTransport().setApi(null);
        }
    }
}
