/*
 * RxJava consumer that logs, at info level, that the startup flow loads the charging engine from
 * the server; it never reads the SystemSettings value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object ChargingEngineLoadLogger : ThrowingConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) = logChargingEngineLoad(t)
    fun logChargingEngineLoad(it: SystemSettings) {
        Logger.info("startup-flow load charging engine from server")
    }
}
