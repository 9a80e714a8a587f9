package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.veldevia.dbx_lib.services.RidesService

/**
 * Binds a screen to RidesService and unbinds it again. Binding creates the service when it is not
 * running yet.
 */
class ServiceConnector {

    fun bind(context: Context, connection: ServiceConnection): Boolean =
        context.bindService(Intent(context, RidesService::class.java), connection, Context.BIND_AUTO_CREATE)

    fun unbind(context: Context, connection: ServiceConnection) {
        try {
            context.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            // Not bound: nothing to undo.
            Logger.log("unbind: service was not bound")
        }
    }
}
