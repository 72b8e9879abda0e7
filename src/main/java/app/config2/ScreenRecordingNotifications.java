package app.config2;

import notifications.NotificationChannelFactory;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import attachments.AttachmentRegistry;

import com.instabug.library.R;

/**
 * Provides helper method to handle Screen Recorder Notifications
 */
public abstract class ScreenRecordingNotifications {

    /**
     * Starts a foreground service notification for screen recording.
     *
     * @param service  the service instance
     * @param stringId the string resource id for the notification content
     */
    public static void startRecordingForeground(Service service, int stringId, int requestId, int type) {
        // The notification is posted under this fixed channel, which is created on first use on
        // API 26 and above.
        String channelId = "ibg-screen-recording";
        // Importance 2 is passed as the channel importance and only applies when the channel is
        // first created.
        NotificationCompat.Builder builder = createNotificationBuilder(service, channelId, 2);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ibg_core_ic_instabug_logo);
        // The notification text uses the SDK locale rather than the system locale.
        String notificationText = LocalizedStrings.getString(AttachmentRegistry.getLocale(service.getApplicationContext()), stringId, service.getApplicationContext());
        builder.setContentText(notificationText);
        // On API 29 and above the type argument is passed to startForeground as the foreground
        // service type; older versions use the call without a type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(requestId, builder.build(), type);
        } else {
            service.startForeground(requestId, builder.build());
        }
    }

    /**
     * Creates a NotificationCompat.Builder with notification channel for API 26+.
     *
     * @param context    the application context
     * @param channelId  the notification channel id
     * @param importance the notification channel importance
     * @return a configured NotificationCompat.Builder
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context, String channelId, int importance) {
        NotificationCompat.Builder builder;
        // Notification channels exist only from API 26, so older versions use the constructor
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureNotificationChannel(context, channelId, importance);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    /**
     * Ensures a notification channel exists (required for API 26+).
     *
     * @param context    the application context
     * @param channelId  the notification channel id
     * @param importance the notification channel importance
     */
    private static void ensureNotificationChannel(Context context, String channelId, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationChannel existingChannel = notificationManager.getNotificationChannel(channelId);
            // Creates the channel only when it is missing. An existing channel keeps its earlier
            // importance, because a changed argument is not applied to it.
            if (existingChannel == null) {
                String channelName = "Screen Recording Service";
                NotificationChannel channel = NotificationChannelFactory.create(channelId, channelName, importance);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
