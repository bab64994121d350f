/*
 * Each test records how many metrics hits the stub server already holds, then opens a screen or
 * starts playback. It waits until a hit with the expected name and parameters appears after that
 * index, then checks that the server marked the hit sig_ok. The helper scans only from the
 * recorded index, so hits from earlier tests or earlier steps are ignored.
 */
package ag.counters;

import static org.junit.Assert.*;

import ag.a24h.AppTest;
import ag.a24h.api.ApiTest;
import ag.a24h.api.ChannelsTest;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.views.AgreementActivity;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.Test;
import stub.server.StubServer;

/** Metrics: what the screens and the player report reaches the metrics server, signed. */
public class MetricsTest extends AppTest {

    /** The first metrics hit received after index from, with that name and those params, or null. */
    private static JsonObject received(int from, String name, String... params) {
        List<String> all = StubServer.metricsReceived();
        for (String s : all.subList(from, all.size())) {
            JsonObject m = JsonParser.parseString(s).getAsJsonObject();
            if (!name.equals(m.get("name").getAsString())) continue;
            JsonObject p = m.getAsJsonObject("params");
            boolean ok = true;
            // params alternate key and value, and both sides are compared as strings, so ("cn",
            // "4") matches a numeric cn of 4 as well as the text "4".
            for (int i = 0; i < params.length; i += 2)
                ok &= p.has(params[i]) && params[i + 1].equals(p.get(params[i]).getAsString());
            if (ok) return m;
        }
        return null;
    }

    @Test
    public void pageOpenedIsReportedSigned() {
        // The count is taken before the action, so only the hits that the action causes are
        // searched.
        int from = StubServer.metricsReceived().size();
        start(AgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", ""));
        // Hits arrive asynchronously, so this polls for one. The next line searches again because
        // the hit found here is not kept.
        assertTrue(waitFor(() -> received(from, "event", "p", "agreement", "t", "init") != null));
        assertTrue(received(from, "event", "p", "agreement", "t", "init").get("sig_ok").getAsBoolean());
    }

    @Test
    public void playbackStartIsReportedSigned() {
        ApiTest.newDevice();
        int from = StubServer.metricsReceived().size();
        assertEquals(StartType.ok, ChannelsTest.play(ChannelsTest.channel(4)).await());
        assertTrue(waitFor(() -> received(from, "playback_start", "cn", "4") != null));
        assertTrue(received(from, "playback_start", "cn", "4").get("sig_ok").getAsBoolean());
    }
}
