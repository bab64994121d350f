/*
 * Runs as a foreground service that keeps the PlayerEventManager media session alive behind a
 * low-priority media notification. onCreate sets up the session and creates the "media_channel"
 * channel on API 26+. It then builds a notification with previous, pause and next buttons that
 * send media button intents, and starts in the foreground with it. onDestroy releases the manager,
 * and onBind returns null, so the service can be started but not bound.
 */
package ag.a24h._leanback.system.media;

import ag.a24h.R;
import ag.common.tools.WinTools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

/**
 * Сервис для управления медиа сессией.
 * Показывает уведомление с кнопками управления плеером.
 */
public class MediaSessionService extends Service {
    protected static final String TAG = "MediaSessionService";
    // Идентификатор уведомления для привязки к сервису
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The session has to exist before createMediaNotification reads its token.
        PlayerEventManager.getInstance(this).initMediaSession();
        // On API 26+ the channel must exist before the notification that names "media_channel" is
        // posted.
        createNotificationChannel();
        Notification notification = createMediaNotification();
        startForeground(1, notification);
    }

    private Notification createMediaNotification() {
        Log.i(TAG, "createMediaNotification");
        MediaSessionCompat mediaSession = PlayerEventManager.getInstance(this).getMediaSession();

        // Создаем PendingIntent для каждого действия

        return new NotificationCompat.Builder(this, "media_channel")
                .setSmallIcon(R.drawable.ic_push_channel)
                .setContentTitle(WinTools.getString(R.string.app_name))
                .setContentText(WinTools.getString(R.string.menu_air))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setColor(ContextCompat.getColor(WinTools.getContext(), R.color.splash_color))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken()))
                .addAction(new NotificationCompat.Action(
                        R.drawable.lb_ic_skip_previous,
                        WinTools.getString(R.string.lb_playback_controls_hidden),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)))
                .addAction(new NotificationCompat.Action(
                        R.drawable.pause,
                        WinTools.getString(R.string.lb_playback_controls_pause),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE)))
                .addAction(new NotificationCompat.Action(
                        R.drawable.lb_ic_skip_next,
                        WinTools.getString(R.string.lb_playback_controls_fast_forward),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)))
                .build();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id here has to match the one passed to NotificationCompat.Builder above.
            NotificationChannel channel = new NotificationChannel(
                    "media_channel",
                    WinTools.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // The channel is created only when the service returns a NotificationManager.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }
    @Override
    public void onDestroy() {
        // The manager is released before super.onDestroy() so the session is shut down while the
        // service still exists.
        PlayerEventManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
