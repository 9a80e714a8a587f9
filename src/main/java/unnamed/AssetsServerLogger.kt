/*
 * Side-effect consumer that logs the start of loading assets from the server; the settings value
 * is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object AssetsServerLogger :
    ActionConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) {
        AppLogger.log("startup-flow load assets from server")
    }
}
