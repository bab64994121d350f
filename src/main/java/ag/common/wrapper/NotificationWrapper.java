/*
 * Holds at most one waiting push message in a static slot, and a new setPushNotification call
 * replaces it. runNotification checks the message's start time, the pause since the last shown
 * message and a repeated id. It then records the time and id and empties the slot before choosing
 * the dialog or the system notification. The three static fields are the only state shared between
 * these calls.
 */
package ag.common.wrapper;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.api.models.system.PushNotification;
import ag.common.tools.WinTools;
import ag.system.ActivityManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

/**
 * Push messages. A message handed to the app (the "notification" deep link) waits here until
 * runNotification, which OnlineChecker calls every minute, can show it: as a dialog while the
 * main screen is in front, otherwise as a system notification that opens the app on the same deep
 * link. Between two messages at least {@link #PAUSE} ms pass; clearNotificationTime lifts the
 * pause (on a new main screen or sign-in).
 */
public class NotificationWrapper extends Wrapper {
    private static final String TAG = NotificationWrapper.class.getSimpleName();
    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    public static final long PAUSE = 5 * 60 * 1000L;

    private static PushNotification pushNotification;
    /**
     * With 0, the pause is already over on the first call, because now minus 0 is far more than
     * PAUSE.
     */
    private static long notificationTime = 0;
    /**
     * -1 starts the check; an id of 0 is never treated as a repeat.
     */
    private static long lastShownId = -1;

    public static void setPushNotification(PushNotification notification) {
        Log.i(TAG, "setPushNotification: " + (notification == null ? null : notification.title));
        pushNotification = notification;
    }

    public static void clearNotificationTime() {
        notificationTime = 0;
    }

    public static void runNotification() {
        // Read once, so all the checks below apply to this one message.
        PushNotification notification = pushNotification;
        if (notification == null)
            return;
        long now = System.currentTimeMillis();
        // a message may be timed (seconds); it waits until then
        if (notification.time > 0 && notification.time * 1000L > now)
            return;
        // For example, with notificationTime 1,000,000 and now 1,200,000 the gap is 200,000 <
        // 300,000, so the call returns and the message stays waiting.
        if (now - notificationTime < PAUSE)
            return;
        // A message whose non-zero id was already shown is dropped without being shown.
        if (notification.getId() != 0 && notification.getId() == lastShownId) {
            pushNotification = null;
            return;
        }

        Context context = context();
        // Without a context the message stays in the slot for a later call.
        if (context == null)
            return;
        // Only the exact main activity class counts as the main screen, and it must be active.
        boolean inFront = WinTools.getActivity() != null && WinTools.isActive()
                && WinTools.getActivity().getClass() == ActivityManager.getMainActivity();
        // The state changes before anything is shown, so a show that fails still starts the pause,
        // and that message is not tried again.
        notificationTime = now;
        lastShownId = notification.getId();
        pushNotification = null;
        if (inFront)
            showDialog(notification);
        else
            showSystem(context, notification);
    }

    protected static void showDialog(final PushNotification notification) {
        // With a link, OK opens it and close does nothing; without one, there is only an OK alert.
        final boolean hasLink = notification.link != null && !notification.link.isEmpty();
        String title = notification.title == null ? "" : notification.title;
        String text = notification.text == null ? "" : notification.text;
        try {
            if (hasLink) {
                BaseDialog.confirm(title, text, WinTools.getString(R.string.dialog_ok), WinTools.getString(R.string.dialog_close),
                        new BaseDialog.ConfirmAction() {
                            @Override
                            public void onAccept() {
                                openLink(notification.link);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            } else {
                BaseDialog.alert(title, text, WinTools.getString(R.string.dialog_ok), null).show();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    protected static void openLink(String link) {
        // With no activity in front, the link is ignored.
        Context context = WinTools.getActivity();
        if (context == null)
            return;
        Intent intent = new Intent(context, ActivityManager.getMainActivity());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        context.startActivity(intent);
    }

    /**
     * A system notification on the app's channel; choosing it starts the app on the
     * "notification" deep link, which hands the message back to setPushNotification.
     */
    protected static void showSystem(Context context, PushNotification notification) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null)
                return;
            String channelId = value(R.string.default_notification_channel_id);
            // Channels exist only from Android 8, and this one is created on first use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent intent = new Intent(context, ActivityManager.getStartActivity());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("content://" + context.getPackageName() + "/notification"));
            // The whole message goes along as JSON so the deep link can rebuild it.
            intent.putExtra("notification", new Gson().toJson(notification));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_IMMUTABLE is added only from API 23, where it exists. FLAG_UPDATE_CURRENT puts
            // this message's extras into an existing PendingIntent with the same request code.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            // The id, cast to int, is both the request code and the notification id, so a message
            // with the same id replaces the earlier notification.
            PendingIntent pending = PendingIntent.getActivity(context, (int) notification.getId(), intent, flags);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_push_channel)
                    .setContentTitle(notification.title)
                    .setContentText(notification.text)
                    .setAutoCancel(true)
                    .setContentIntent(pending);
            manager.notify((int) notification.getId(), builder.build());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
