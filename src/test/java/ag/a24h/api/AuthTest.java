package ag.a24h.api;

import static org.junit.Assert.*;

import ag.a24h.DeviceActivity;
import ag.a24h.views.AgreementActivity;
import ag.common.data.DataSource;
import ag.common.tools.GlobalVar;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import stub.server.StubServer;

/** Sign-in and device registration, and the failures the start path branches on. */
public class AuthTest extends ApiTest {

    @Test
    public void signInByCode() {
        newDevice();
        String guestToken = Auth.getCurrentToken().access_token;
        assertTrue(self().is_guest);
        String phone = newPhone();
        sendCode(phone);
        assertNotNull(token(phone, StubServer.lastCode(phone)).await());
        Users u = self();
        assertEquals(phone, u.phone);
        assertFalse(u.is_guest);
        assertNotEquals(guestToken, Auth.getCurrentToken().access_token);
        assertEquals(Auth.getCurrentToken().access_token, GlobalVar.GlobalVars().getPrefStr("token"));
    }

    @Test
    public void wrongCodeIsRefused() {
        newDevice();
        String phone = newPhone();
        sendCode(phone);
        String code = StubServer.lastCode(phone);
        Got<Auth.Token> wrong = token(phone, code.equals("0000") ? "1111" : "0000");
        assertNull(wrong.await());
        assertEquals(400, wrong.code);
        assertEquals("Wrong_code", wrong.message.error_code);
        assertFalse(wrong.message.getMessage().isEmpty());
        assertTrue(self().is_guest);
    }

    @Test
    public void knownDeviceIsUsedAgain() {
        newDevice();
        String id = GlobalVar.GlobalVars().getPrefStr("device_id_24h");
        assertEquals(id, Device.getDevice().id);
        String first = Auth.getCurrentToken().access_token;
        boolean[] done = {false};
        Device.deviceCheck(() -> done[0] = true);
        assertTrue(waitFor(() -> done[0]));
        assertEquals(id, GlobalVar.GlobalVars().getPrefStr("device_id_24h"));
        assertNotEquals(first, Auth.getCurrentToken().access_token);
    }

    @Test
    public void deviceOverTheLimitOpensTheDeviceScreen() {
        newDevice();
        start(AgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", ""));
        Got<Device> added = new Got<>();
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
        DataSource.getTransport().setApi("http://127.0.0.1:1/");
        try {
            Got<Users> user = new Got<>();
            Users.self(new Users.UserLoad() {
                @Override public void onLoad(Users u) { user.ok(u); }
                @Override public void onError(int c, Message m) { user.fail(c, m); }
            });
            assertNull(user.await());
            assertEquals(0, user.code);
            assertNotNull(user.message);
        } finally {
            DataSource.getTransport().setApi(null);
        }
    }
}
