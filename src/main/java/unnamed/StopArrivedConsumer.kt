/*
 * Consumer that calls trackAppClose on the injected AnalyticsTracker for each EmptyState and
 * ignores the value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

class StopArrivedConsumer(private val analyticsTracker: AnalyticsTracker) : Consumer<EmptyState> {
    override fun accept(it: EmptyState) {
        analyticsTracker.trackAppClose()
    }
}
