package ag.common.wrapper;

import ag.a24h.R;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.common.tools.GlobalVar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

/**
 * Android TV home screen: a channel row of the app ("preview channel") that lists the user's
 * favourite TV channels, each opening the channel through its deep link, and the "Play next" row,
 * where the film or episode being watched is kept with its position. Works from Android 8 on a
 * device with the TV launcher; elsewhere, or when the launcher's provider refuses, nothing happens.
 */
public class AndroidTVWrapper extends Wrapper {
    private static final String TAG = AndroidTVWrapper.class.getSimpleName();
    private static final String PREF_CHANNEL = "tv_preview_channel_id";
    private static final int MAX_PROGRAMS = 30;

    private static boolean available() {
        Context context = context();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * Creates the app's row on the home screen once (and asks the launcher to show it), then
     * fills it with the favourite channels.
     */
    public static void initChannels() {
        if (!available())
            return;
        try {
            long channelId = channelId();
            if (channelId < 0) {
                Context context = context();
                ContentValues values = new ContentValues();
                values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
                values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, context.getString(R.string.app_name));
                values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI,
                        "content://" + context.getPackageName() + "/home");
                Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
                if (uri == null)
                    return;
                channelId = ContentUris.parseId(uri);
                GlobalVar.GlobalVars().setPrefLong(PREF_CHANNEL, channelId);
                TvContract.requestChannelBrowsable(context, channelId);
                Log.i(TAG, "preview channel: " + channelId);
            }
            AndroidTVFavoritesChannels(null, null);
        } catch (RuntimeException e) {
            // no launcher provider, or it refused the app
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the row's programs: the given channels, or the user's favourites when null (the
     * channel list must be loaded). The runnable, if any, runs afterwards.
     */
    public static void AndroidTVFavoritesChannels(ChannelList[] channels, Runnable done) {
        try {
            if (!available() || channelId() < 0)
                return;
            Context context = context();
            long channelId = channelId();
            ContentResolver resolver = context.getContentResolver();
            if (channels == null)
                channels = favourites();
            resolver.delete(TvContract.buildPreviewProgramsUriForChannel(channelId), null, null);
            int weight = channels.length;
            for (ChannelList channel : channels) {
                if (channel == null) continue;
                ContentValues values = new ContentValues();
                values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
                values.put(TvContract.PreviewPrograms.COLUMN_TYPE, TvContract.PreviewPrograms.TYPE_CHANNEL);
                values.put(TvContract.PreviewPrograms.COLUMN_TITLE, channel.name);
                values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, channel.getCommonLogo().toString());
                values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, TvContract.PreviewPrograms.ASPECT_RATIO_16_9);
                values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, channel.getDeeplLink(0, "android_tv").toString());
                values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, "channel_" + channel.getId());
                values.put(TvContract.PreviewPrograms.COLUMN_WEIGHT, weight--);
                resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, values);
            }
            Log.i(TAG, "programs: " + channels.length);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (done != null)
                done.run();
        }
    }

    /**
     * The player's position (ms) for the content being watched: it is put into (or updated in)
     * the "Play next" row so the user can go on from the home screen. Live channels (an absolute
     * clock time) are left out.
     */
    public static void Notify(long position) {
        Content content = Content.getCurrent();
        if (content == null || !available() || position > 100_000_000_000L)
            return;
        try {
            Context context = context();
            ContentResolver resolver = context.getContentResolver();
            String providerId = "content_" + content.getStringId();
            ContentValues values = new ContentValues();
            values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, TvContract.WatchNextPrograms.TYPE_MOVIE);
            values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE);
            values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, content.name);
            values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, content.getCover16x9());
            values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, content.getDeepLink("android_tv").toString());
            values.put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, providerId);
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, (int) Math.min(position, Integer.MAX_VALUE));
            if (content.duration > 0)
                values.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, (int) Math.min(content.duration * 1000, Integer.MAX_VALUE));
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis());

            long id = findWatchNext(resolver, providerId);
            if (id >= 0)
                resolver.update(TvContract.buildWatchNextProgramUri(id), values, null, null);
            else
                resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static long findWatchNext(ContentResolver resolver, String providerId) {
        try (Cursor cursor = resolver.query(TvContract.WatchNextPrograms.CONTENT_URI,
                new String[]{TvContract.WatchNextPrograms._ID, TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID},
                null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (providerId.equals(cursor.getString(1)))
                        return cursor.getLong(0);
                }
            }
        }
        return -1;
    }

    private static long channelId() {
        return GlobalVar.GlobalVars().getPrefLong(PREF_CHANNEL, -1);
    }

    private static ChannelList[] favourites() {
        ArrayList<ChannelList> list = new ArrayList<>();
        Long[] favourites = UsersChannel.getFavorites();
        if (favourites != null) {
            for (Long id : favourites) {
                if (id == null) continue;
                ChannelList channel = ChannelList.get(id);
                if (channel != null) list.add(channel);
                if (list.size() >= MAX_PROGRAMS) break;
            }
        }
        return list.toArray(new ChannelList[0]);
    }
}
