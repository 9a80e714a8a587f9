/*
 * Logs the start of loading plan ride data from the server; the settings argument is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object PlanRideDataLogger : ActionConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) {
        AppLogger.log("startup-flow load plan ride data from server")
    }
}
