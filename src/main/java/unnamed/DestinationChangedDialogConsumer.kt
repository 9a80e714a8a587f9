/*
 * Logs a fixed message on each emission and ignores the emitted value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

object DestinationChangedDialogConsumer : Consumer<kotlin.Any> {
    override fun accept(it: kotlin.Any) {
        AppLogger.log("destinationChangedDialog")
    }
}
