/*
 * Channel tests: the channel list with its categories, and what playback does when a paid
 * channel's access changes between loading and playing. channel() loads the user's channel access,
 * then the channel list, both with the reload flag, and looks the id up among what ChannelList has
 * loaded. play() collects the StartType handed to the start callback. The paid test turns setPaid
 * on only while the list loads, then expects a subscription_needed metric for channel 3.
 */
package ag.a24h.api;

import static org.junit.Assert.*;

import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import stub.server.StubServer;

/** Channels: the list and its categories, and a paid channel's stream. */
public class ChannelsTest extends ApiTest {

    /** A channel of the loaded list, with the user's access to the channels loaded as at start. */
    public static ChannelList channel(long id) {
        Got<UsersChannel[]> access = new Got<>();
        UsersChannel.load(true, new UsersChannel.Loader() {
            @Override public void onLoad(UsersChannel[] l) { access.ok(l); }
            @Override public void onError(int c, Message m) { access.fail(c, m); }
        });
        // The access answer is awaited before the list is requested, so the two loads never
        // overlap.
        access.await();
        Got<ChannelList[]> got = new Got<>();
        ChannelList.load(true, new ChannelList.Loader() {
            @Override public void onLoad(ChannelList[] l) { got.ok(l); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        got.await();
        // Read through ChannelList.get rather than from got.item, which would return null for an
        // unknown id.
        return ChannelList.get(id);
    }

    public static Got<StartType> play(ChannelList channel) {
        Got<StartType> got = new Got<>();
        // Only the result callback is collected. await fails the test if it is never called.
        channel.startPlayBack(0, true, null, null, got::ok);
        return got;
    }

    @Test
    public void channelsAndCategories() {
        newDevice();
        Got<ChannelList[]> channels = new Got<>();
        ChannelList.load(true, new ChannelList.Loader() {
            @Override public void onLoad(ChannelList[] l) { channels.ok(l); }
            @Override public void onError(int c, Message m) { channels.fail(c, m); }
        });
        Set<Long> ids = new HashSet<>();
        for (ChannelList c : channels.await()) ids.add(c.getId());
        // containsAll rather than equality, so extra channels from the server do not fail the
        // test.
        assertTrue(ids.containsAll(java.util.Arrays.asList(1L, 2L, 3L, 4L, 5L)));

        CategoryList.clear();
        Got<CategoryList[]> categories = new Got<>();
        CategoryList.load(new CategoryList.Loader() {
            @Override public void onLoad(CategoryList[] l) { categories.ok(l); }
            @Override public void onError(int c, Message m) { categories.fail(c, m); }
        });
        assertTrue(categories.await().length > 1);
        for (CategoryList c : categories.item)
            assertTrue(c.name, ids.containsAll(java.util.Arrays.asList(c.channels)));
        assertTrue(java.util.Arrays.asList(CategoryList.getCategory(3).channels).contains(1L));
    }

    @Test
    public void paidChannelNeedsSubscription() {
        newDevice();
        assertEquals(StartType.access, play(channel(3)).await());

        // bought when the list was loaded, lapsed since: the server refuses the stream
        int from = StubServer.metricsReceived().size();
        // The paid flag is on only during the load, and the finally block turns it off even if the
        // load throws. The list therefore holds access that the server no longer grants when
        // playback starts.
        StubServer.setPaid(11, true);
        ChannelList paid;
        try {
            paid = channel(3);
        } finally {
            StubServer.setPaid(11, false);
        }
        // The start still reports access. The refusal shows up only in the metric checked below.
        assertEquals(StartType.access, play(paid).await());
        assertTrue(waitFor(() -> {
            java.util.List<String> all = StubServer.metricsReceived();
            // Only metrics that arrived after from are searched, so one sent earlier cannot pass
            // the check. It is polled because metrics reach the server later.
            for (String m : all.subList(from, all.size()))
                if (m.contains("\"t\":\"subscription_needed\"") && m.contains("\"v\":\"3\"")) return true;
            return false;
        }));
    }
}
