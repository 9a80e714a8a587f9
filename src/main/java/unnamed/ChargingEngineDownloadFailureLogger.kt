/*
 * RxJava consumer that logs a warning that the Charging Engine file download failed; it ignores
 * the Unit value it receives.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object ChargingEngineDownloadFailureLogger : ThrowingConsumer<Unit> {
    override fun accept(t: Unit) = logDownloadFailure(t)
    fun logDownloadFailure(it: Unit) {
        Logger.warn("FINISH STARTUP CALLS FAILURE - Failed to download Charging Engine file")
    }
}
