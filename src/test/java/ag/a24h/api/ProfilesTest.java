package ag.a24h.api;

import static org.junit.Assert.*;

import org.junit.Test;

/** The profiles of an account: a created profile is listed, renamed and deleted on the server. */
public class ProfilesTest extends ApiTest {

    private static Profiles[] list() {
        Got<Profiles[]> got = new Got<>();
        Profiles.list(new Profiles.LoadProfiles() {
            @Override public void onLoad(Profiles[] p) { got.ok(p); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        return got.await();
    }

    private static Profiles named(String name) {
        for (Profiles p : list()) if (name.equals(p.name)) return p;
        return null;
    }

    private static Profiles.LoadProfile into(Got<Profiles> got) {
        return new Profiles.LoadProfile() {
            @Override public void onLoad(Profiles p) { got.ok(p); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        };
    }

    @Test
    public void createRenameDelete() {
        signIn();
        int before = list().length;
        Got<Profiles> created = new Got<>();
        Profiles.create("Kid " + before, 1, false, into(created));
        assertNotNull(created.await());
        assertEquals(before + 1, list().length);
        Profiles kid = named("Kid " + before);
        assertNotNull(kid);

        Got<Profiles> renamed = new Got<>();
        kid.changeName("Junior", into(renamed));
        renamed.await();
        assertNull(named("Kid " + before));
        assertEquals(kid.id, named("Junior").id);

        Got<Profiles> deleted = new Got<>();
        named("Junior").delete(into(deleted));
        deleted.await();
        assertNull(named("Junior"));
        assertEquals(before, list().length);
    }
}
