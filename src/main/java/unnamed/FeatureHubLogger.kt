/*
 * RxJava consumer that logs, at warning level, that the feature hub call ran; it never inspects
 * the response.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object FeatureHubLogger : ThrowingConsumer<FeatureHubResponse> {
    override fun accept(t: FeatureHubResponse) = logFeatureHubExecuted(t)
    fun logFeatureHubExecuted(it: FeatureHubResponse) {
        Logger.warn("startup-flow get feature hub executed")
    }
}
