package notifications;

import android.app.NotificationChannel;

/**
 * Makes the SDK's notification channels (API 26 and later).
 */
public final class NotificationChannelFactory {
    private NotificationChannelFactory() {
    }

    /**
     * Callable only on API 26 or later, where NotificationChannel exists.
     */
    public static NotificationChannel create(String channelId, String channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
