package ag.a24h.api;

import static org.junit.Assert.assertTrue;

import ag.a24h.AppTest;

/**
 * Base of the data-layer tests: requests go through the app's models to the stand-in server, and
 * the answers come back on the main looper, which waitFor runs.
 */
public abstract class ApiTest extends AppTest {
    private static long phones = 0;

    /** What a model's loader got: the item on onLoad, or the code and message on onError. */
    public static class Got<T> {
        public T item;
        public int code;
        public Message message;
        public boolean done;

        public void ok(T t) {
            item = t;
            done = true;
        }

        public void fail(int c, Message m) {
            code = c;
            message = m;
            done = true;
        }

        /** Waits for the answer and returns the item. */
        public T await() {
            assertTrue("no answer", waitFor(() -> done));
            return item;
        }
    }

    /** A new phone number, so each test signs in as a user of its own. */
    public static String newPhone() {
        return "7988" + String.format("%07d", (System.nanoTime() / 1000 + ++phones) % 10_000_000L);
    }

    /** Starts as the app does on a new device: registers it (a guest account) and takes its token. */
    public static void newDevice() {
        Auth.setToken(null);
        Device.device = null;
        boolean[] done = {false};
        Device.deviceCheck(() -> done[0] = true);
        assertTrue("device registration", waitFor(() -> done[0]) && Auth.isAuth());
    }

    /** Asks the stand-in to "send" the sign-in code by SMS. */
    public static void sendCode(String phone) {
        Got<String> sent = new Got<>();
        Auth.otps(phone, new ag.common.data.ResponseObject.LoaderAll() {
            @Override public void onLoad(String r) { sent.ok(r); }
            @Override public void onError(int c, Message m) { sent.fail(c, m); }
        });
        assertTrue("code sent: " + sent.code + " " + (sent.message == null || sent.message.error == null ? "" : sent.message.error.message), sent.await() != null);
    }

    /** Sign-in with the phone and a code, as the login screen does. */
    public static Got<Auth.Token> token(String phone, String code) {
        Got<Auth.Token> token = new Got<>();
        Auth.loginAll(phone, code, new Auth.accessToken() {
            @Override public void onLoad(Auth.Token t) { token.ok(t); }
            @Override public void onError(int c, Message m) { token.fail(c, m); }
        });
        return token;
    }

    /** A new device, then sign-in by the SMS code the stand-in "sent" to the phone. */
    public static String signIn(String phone) {
        newDevice();
        sendCode(phone);
        assertTrue("signed in", token(phone, stub.server.StubServer.lastCode(phone)).await() != null && Auth.isAuth());
        return phone;
    }

    /** Signs in as a new user of its own. */
    public static String signIn() {
        return signIn(newPhone());
    }

    public static Users self() {
        Got<Users> got = new Got<>();
        Users.self(new Users.UserLoad() {
            @Override public void onLoad(Users u) { got.ok(u); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        return got.await();
    }
}
