package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a fixed message for each Boolean, whatever its value.
 */
object NoMoreUsersDialogConsumer : Consumer<kotlin.Boolean> {
    override fun accept(it: kotlin.Boolean) {
        AppLogger.log("noMoreUsersToPickupDialog view model")
    }
}
