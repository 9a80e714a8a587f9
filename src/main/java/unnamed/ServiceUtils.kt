package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import androidx.core.content.ContextCompat

object ServiceUtils {
    /**
     * Starts the service in the foreground and binds [connection] to it, so the caller hears
     * onServiceConnected once it runs.
     */
    @JvmStatic
    fun startService(context: Context, connection: ServiceConnection, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
