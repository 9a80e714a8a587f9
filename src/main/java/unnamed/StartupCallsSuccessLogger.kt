/*
 * RxJava consumer that logs, at info level, that the startup calls finished successfully; it
 * ignores the Unit value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object StartupCallsSuccessLogger : ThrowingConsumer<Unit> {
    override fun accept(t: Unit) = logStartupCallsSuccess(t)
    fun logStartupCallsSuccess(it: Unit) {
        Logger.info("FINISH STARTUP CALLS SUCCESS")
    }
}
