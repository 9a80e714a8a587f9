/*
 * Ignores its nullable Unit input and only writes a fixed debug message.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer
import unnamed.AppLogger

object UpcomingTimerLogger : Consumer<Unit?> {
    override fun accept(mr: Unit?) {
        AppLogger.d("OFFER_LOG_TAG", "on start upcoming timer")
    }
}
