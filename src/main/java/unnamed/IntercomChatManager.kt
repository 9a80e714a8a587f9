package unnamed

import android.app.Application
import com.veldevia.dbx_lib.features.notifications.NotificationsType.NotificationsTypes

/**
 * Takes the push messages that are not Braze's (the chat's): each becomes the driver's new chat
 * message notification, with the message's body.
 */
interface IntercomChatManager {
    fun onPushMessage(application: Application, payload: Map<String, String>)
}

class ChatPushHandler(private val driverNotifier: DriverNotifier) : IntercomChatManager {
    override fun onPushMessage(application: Application, payload: Map<String, String>) {
        Logger.log("chat push received")
        driverNotifier.showNotification(NotificationsTypes.NEW_INTERCOM_MESSAGE, payload["body"])
    }
}
