/*
 * Picks one of two ways to refresh the recommendations by platform level, then stops itself
 * whatever happens. On Android 8 and later the whole job goes to AndroidTVWrapper; below that,
 * recommend reads the favourite ids and posts a notification for each known channel, up to six. No
 * state is kept between runs: each start rebuilds the cards from the current favourites.
 */
package ag.service;

import ag.a24h.R;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.common.wrapper.AndroidTVWrapper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * Refreshes the app's recommendations on the TV home screen: the user's favourite channels, each
 * opening the channel through its deep link. From Android 8 on they are the app's home-screen
 * row (AndroidTVWrapper); before that they are recommendation notifications, which the launcher
 * shows as a row of cards. The service stops itself when done.
 */
public class UpdateRecommendationsService extends Service {
    private static final String TAG = UpdateRecommendationsService.class.getSimpleName();
    /**
     * Counts only posted cards: null ids and ids without a channel do not use up a place.
     */
    public static final int MAX_RECOMMENDATIONS = 6;
    private static final String CHANNEL = "recommendations";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "update");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                AndroidTVWrapper.AndroidTVFavoritesChannels(null, null);
            else
                recommend();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Stops only if no newer start request came in; START_NOT_STICKY keeps the system from
        // restarting the service after its process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void recommend() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        // Notifications on Android 8+ need a channel; the lookup keeps it from being made twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Long[] favourites = UsersChannel.getFavorites();
        int n = 0;
        if (favourites != null) {
            for (Long id : favourites) {
                if (id == null) continue;
                ChannelList channel = ChannelList.get(id);
                if (channel == null) continue;
                Intent open = new Intent(Intent.ACTION_VIEW, channel.getDeeplLink(0, "recommendation"));
                open.setPackage(getPackageName());
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE is only passed from API 23, where it exists.
                int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
                Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                        .setSmallIcon(R.drawable.ic_push_channel)
                        .setContentTitle(channel.name)
                        .setContentText(getString(R.string.app_name))
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) channel.getId(), open, piFlags))
                        .build();
                manager.notify(TAG, (int) channel.getId(), notification);
                // Counted after notify, so the loop ends after the sixth card.
                if (++n >= MAX_RECOMMENDATIONS) break;
            }
        }
        Log.i(TAG, "recommendations: " + n);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
