package ag.a24h.api.v3.tools;

import ag.a24h.api.models.contents.ScheduleContent;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Keeps the schedules loaded per channel and depth for a while (TTL ms), so moving through the
 * guide does not ask again; a schedule older than that is loaded anew.
 */
public class ScheduleManager {
    public static long TTL = 5 * 60 * 1000L;

    private static class Item {
        final ScheduleContent[] list;
        final long time;

        Item(ScheduleContent[] list, long time) {
            this.list = list;
            this.time = time;
        }
    }

    private static final HashMap<String, Item> cache = new HashMap<>();

    private static String key(long channel, int numDay) {
        return channel + "_" + numDay;
    }

    public static synchronized ScheduleContent[] get(long channel, int numDay) {
        Item item = cache.get(key(channel, numDay));
        if (item == null) return null;
        if (SystemClock.elapsedRealtime() - item.time > TTL) {
            cache.remove(key(channel, numDay));
            return null;
        }
        return item.list;
    }

    public static synchronized void put(long channel, ScheduleContent[] list, int numDay) {
        cache.put(key(channel, numDay), new Item(list, SystemClock.elapsedRealtime()));
    }
}
