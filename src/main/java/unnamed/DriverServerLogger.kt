/*
 * Logs the start of loading the driver from the server each time it is triggered.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

object DriverServerLogger :
    ActionConsumer<Unit> {
    override fun accept(t: Unit) {
        AppLogger.log("startup-flow load driver from server")
    }
}
