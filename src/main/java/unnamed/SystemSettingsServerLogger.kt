/*
 * Logs the start of loading system settings from the server each time it is triggered.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

object SystemSettingsServerLogger :
    ActionConsumer<Unit> {
    override fun accept(t: Unit) {
        AppLogger.log("startup-flow load system settings from server")
    }
}
