/*
 * Sets out how a driver is notified: showing driver messages, sending or showing notifications by
 * type, and dismissing them all. It also answers whether the app is in the foreground or active,
 * and whether a given activity is visible or on top.
 */
package unnamed

import com.veldevia.dbx_lib.features.notifications.NotificationsType.NotificationsTypes
import com.veldevia.dbx_lib.model.DriverMessage
import java.io.Serializable

interface DriverNotifier : NotifierBase {
    fun showDriverMessage(driverMessage: DriverMessage)

    fun sendNotification(notificationType: NotificationsTypes, serializable: Serializable)

    fun isForeground(): Boolean

    fun dismissAll()

    fun showNotification(notificationType: NotificationsTypes, message: String?)

    fun isActivityVisible(activityClass: Class<*>): Boolean

    fun isActivityOnTop(activityClass: Class<*>): Boolean

    fun isActive(): Boolean
}

/** [DriverNotifier.isActive] as a property (StopSoundAlertManager reads it so); DriverNotificationManager answers inBackground. */
val DriverNotifier.isActive: Boolean
    get() = isActive()
