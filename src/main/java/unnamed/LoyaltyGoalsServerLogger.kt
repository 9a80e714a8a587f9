/*
 * Logs the start of loading loyalty goals from the server; the settings it receives are not read.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyGoalsServerLogger :
    ActionConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) {
        AppLogger.log("startup-flow load loyalty goals from server")
    }
}
