package unnamed;

import android.app.Notification;

/**
 * Provides access to Notification.Builder objects for generating notifications.
 */
public interface NotificationBuilderProvider {

    /**
     * Create a {@link Notification.Builder}.
     */
    Notification.Builder createNotificationBuilder();
}
