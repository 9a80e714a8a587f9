/*
 * RxJava consumer that logs a warning that an update is available; it ignores the Int it receives.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object GoogleUpdateAvailableLogger : ThrowingConsumer<Int> {
    override fun accept(t: Int) = logGoogleUpdateAvailable(t)
    fun logGoogleUpdateAvailable(it: Int) {
        Logger.warn("google update available")
    }
}
