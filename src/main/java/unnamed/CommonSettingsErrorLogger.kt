/*
 * RxJava error consumer that logs a warning when the Common Settings request fails.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object CommonSettingsErrorLogger : ThrowingConsumer<Throwable> {
    override fun accept(t: Throwable) = logCommonSettingsError(t)
    fun logCommonSettingsError(it: Throwable) {
        // The message is appended as is, so a throwable without a message prints the text null.
        Logger.warn("startup-flow get Common Settings failed. " + it.message)
    }
}
