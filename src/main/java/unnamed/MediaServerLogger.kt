/*
 * Logs the start of loading media from the server; the settings value passed in is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object MediaServerLogger :
    ActionConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) {
        AppLogger.log("startup-flow load media from server")
    }
}
