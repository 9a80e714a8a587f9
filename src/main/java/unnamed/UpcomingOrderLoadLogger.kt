/*
 * RxJava consumer that logs, at info level, that the startup flow loads the upcoming order from
 * the server; it never reads the SystemSettings value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object UpcomingOrderLoadLogger : ThrowingConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) = logUpcomingOrderLoad(t)
    fun logUpcomingOrderLoad(it: SystemSettings) {
        Logger.info("startup-flow load upcoming order from server")
    }
}
