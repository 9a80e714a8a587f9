/*
 * Binds a service given a callback Messenger and a ServiceConnection.
 */
package unnamed

import android.content.ServiceConnection
import android.os.Messenger

interface ServiceMessengerBinder {
    fun bindService(callback: Messenger, serviceConnection: ServiceConnection)
}
