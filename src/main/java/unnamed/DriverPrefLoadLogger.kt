/*
 * Logs that the driver is being loaded from preferences; the Driver passed in is not read.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.Driver

object DriverPrefLoadLogger : ActionConsumer<Driver> {
    override fun accept(t: Driver) {
        AppLogger.log("startup-flow load driver from pref")
    }
}
