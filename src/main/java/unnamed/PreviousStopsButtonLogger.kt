package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs each Boolean by putting it into the message's placeholder, once per emission.
 */
object PreviousStopsButtonLogger : Consumer<kotlin.Boolean> {
    override fun accept(it: kotlin.Boolean) {
        AppLogger.logFormat("should show mark previous stops button: {}", it)
    }
}
