/*
 * Logs a startup-flow event once the charging engine response arrives; the response itself is
 * ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

object ChargingEngineLogger : ActionConsumer<ApiResponse> {
    override fun accept(t: ApiResponse) {
        AppLogger.logEvent("startup-flow getChargingEngine executed")
    }
}
