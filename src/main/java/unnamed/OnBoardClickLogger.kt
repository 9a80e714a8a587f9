package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs each click flag by putting the Boolean into the message placeholder.
 */
object OnBoardClickLogger : Consumer<kotlin.Boolean> {
    override fun accept(it: kotlin.Boolean) {
        AppLogger.logFormat("on board clicked. had pickup users ? {}", it)
    }
}
