/*
 * RxJava consumer that logs, at info level, that the startup flow loads the current order from the
 * server; it never reads the SystemSettings value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object CurrentOrderLoadLogger : ThrowingConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) = logCurrentOrderLoad(t)
    fun logCurrentOrderLoad(it: SystemSettings) {
        Logger.info("startup-flow load current order from server")
    }
}
