package ag.advertising;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.playback.PlaybackTest;
import ag.a24h._leanback.playback.players.PlayerSelector;
import ag.a24h._leanback.playback.players.PlayerValvoro;
import ag.a24h.api.Message;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.events.ActivityResult;
import ag.advertising.utils.XMLTransport;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import android.app.Activity;
import android.content.Intent;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import stub.server.StubServer;

/** An ad break before a channel: the stand-in's VAST, AdStarter, AdPlayActivity with AdManager and the ad fragments. */
public class AdBreakTest extends AppTest {
    @Test
    public void preRollPlaysThenTheChannel() {
        MainActivity main = PlaybackTest.home();
        AdManager.setLastTimeAdvertising(0); // no break for a long time: channel 2's ad links ask for one
        int tracked = StubServer.metricsReceived().size();
        ChannelList channel = ChannelList.get(2);
        GlobalVar.GlobalVars().action("start_object", channel.getId(), channel);
        Intent[] ad = new Intent[1];
        assertTrue("break", waitFor(() -> (ad[0] = started()) != null));
        assertEquals(AdPlayActivity.class.getName(), ad[0].getComponent().getClassName());
        assertEquals("the VAST's one ad", 1, AdStarter.preloadsAds.length);
        // the break plays the ad's video to its end, with the VAST's pixels, and returns
        Activity player = start(AdPlayActivity.class, ad[0]).get();
        assertTrue("ad played", waitFor(player::isFinishing));
        assertEquals(ActivityResult.ad_return.index(), shadowOf(player).getResultCode());
        assertTrue("pixels", waitFor(() -> {
            java.util.List<String> all = StubServer.metricsReceived(); // one copy: events go on arriving
            String pixels = String.valueOf(all.subList(tracked, all.size()));
            return pixels.contains("ad_impression") && pixels.contains("ad_complete");
        }));
        // then the channel starts, without another break
        shadowOf(main).receiveResult(ad[0], shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue("channel", waitFor(() -> PlaybackTest.playing(2)
                && PlayerSelector.getPlayerSelector().getVideoHolder() instanceof PlayerValvoro));
        assertNull(started());
    }

    @Test
    public void redirectLoopEndsInAnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", x -> { // /a and /b send each other on
            x.getResponseHeaders().add("Location", base + ("/a".equals(x.getRequestURI().getPath()) ? "/b" : "/a"));
            x.sendResponseHeaders(302, -1);
            x.close();
        });
        server.start();
        try {
            int[] code = {0};
            XMLTransport.getInstance().api(base + "/a", new ResponseObject.LoaderAll() {
                @Override public void onLoad(String response) { }
                @Override public void onError(int c, Message m) { code[0] = c; }
            });
            assertTrue(waitFor(() -> code[0] == 302));
        } finally {
            server.stop(0);
        }
    }
}
