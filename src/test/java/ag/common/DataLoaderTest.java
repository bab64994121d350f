/*
 * Both tests sign in, hand GlobalDataLoader a recording Loader and wait until it reports either
 * onLoad or an error. After a successful pass the rows, packets and full channel list must all be
 * set. When the transport is pointed at port 1 on the local host, an error must arrive and onLoad
 * must not. Because the same singleton loader is started in each test, the tests rely on the
 * shared transport being set back afterwards.
 */
package ag.common;

import static org.junit.Assert.*;

import ag.a24h.AppTest;
import ag.a24h.api.ApiTest;
import ag.a24h.api.Message;
import ag.a24h.api.RowSets;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataSource;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The start's data load: GlobalDataLoader runs its tasks one after another to onLoad, or stops at a failure. */
public class DataLoaderTest extends AppTest {

    static class Result implements DataLoader.Loader {
        final List<String> info = new ArrayList<>();
        boolean loaded;
        /**
         * Integer.MIN_VALUE means onError has not run yet, so any real code, zero or negative
         * included, ends the wait.
         */
        int error = Integer.MIN_VALUE;

        @Override public void onLoad() { loaded = true; }
        @Override public void onInfo(String message) { info.add(message); }
        @Override public void onError(int code, Message message) { error = code; }
    }

    @Test
    public void globalDataLoadsToOnLoad() {
        ApiTest.signIn();
        Result result = new Result();
        GlobalDataLoader.getInstance().start(result);
        assertTrue(waitFor(() -> result.loaded || result.error != Integer.MIN_VALUE));
        assertTrue("error " + result.error, result.loaded);
        // Progress messages are expected on the way, so an empty list means onInfo was never
        // called.
        assertFalse(result.info.isEmpty());
        assertNotNull(RowSets.getRowSets());
        assertNotNull(Packet.packets);
        assertNotNull(ChannelList.getAllChannelList());
    }

    @Test
    public void failedTaskStopsTheLoad() {
        ApiTest.signIn();
        Result result = new Result();
        DataSource.getTransport().setApi("http://127.0.0.1:1/");
        try {
            GlobalDataLoader.getInstance().start(result);
            assertTrue(waitFor(() -> result.error != Integer.MIN_VALUE));
        } finally {
            // This runs even when the wait above fails, so the port-1 address is not left set on
            // the shared transport.
            DataSource.getTransport().setApi(null);
        }
        assertFalse("the failure ended the pass", result.loaded);
    }
}
