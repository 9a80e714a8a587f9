package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs each Boolean flag by putting it into the message placeholder.
 */
object ResumeButtonLogger : Consumer<kotlin.Boolean> {
    override fun accept(it: kotlin.Boolean) {
        AppLogger.logFormat("is resume ride button enabled? : {}", it)
    }
}
