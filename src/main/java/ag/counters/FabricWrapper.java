package ag.counters;

import ag.a24h.api.models.Schedule;
import ag.a24h.api.v3.ChannelList;
import ag.common.wrapper.FirebaseWrapper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Content ratings for the analytics service. It is the later form of
 * ag.a24h.common.FabricWrapper (same events: a channel watched rates 5; a programme rates
 * by how long it stays on: 10 after half of it, 5 after a third, 3 after a quarter, 2 after a
 * fifth), now reported through FirebaseWrapper, which sends only when analytics is set up.
 */
public class FabricWrapper {
    private static final String TAG = FabricWrapper.class.getSimpleName();
    public static final String EVENT_RATING = "rate_content";

    /**
     * The programme whose later ratings are pending; a new one replaces it.
     */
    private static Schedule watching;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void ratingChannel(ChannelList channel) {
        if (channel != null)
            rating(channel.name, "channel", String.valueOf(channel.getId()), 5);
    }

    /**
     * Rating 1 means "the programme has started": the real ratings follow while it stays on
     * (duration in seconds).
     */
    public static void ratingProgram(final Schedule item, int i) {
        if (item == null || item.program == null)
            return;
        if (i == 1) {
            handler.removeCallbacksAndMessages(null);
            watching = item;
            final long t = item.duration;
            mark(item, Math.round(t / 2f), 10);
            mark(item, Math.round(t / 3f), 5);
            mark(item, Math.round(t / 4f), 3);
            mark(item, Math.round(t / 5f), 2);
        } else {
            rating(item.program.name, "program", String.valueOf(item.program.id), i);
        }
    }

    private static void mark(final Schedule item, int sec, final int rating) {
        handler.postDelayed(() -> {
            Schedule current = watching;
            if (current != null && current.id != null && current.id.equals(item.id))
                ratingProgram(item, rating);
        }, sec * 1000L);
    }

    private static void rating(String name, String type, String id, int rating) {
        Log.i(TAG, "rating: " + type + "_" + id + " " + rating);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("content_name", name);
            bundle.putString("content_type", type);
            bundle.putString("content_id", type + "_" + id);
            bundle.putLong("rating", rating);
            FirebaseWrapper.logEvent(EVENT_RATING, bundle);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
