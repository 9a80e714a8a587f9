/*
 * Consumer for RxJava chains that logs each response paired with its time string, formatting the
 * whole pair into one message.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object AddTimeLogger : ThrowingConsumer<Pair<ApiResponse, String>> {
    override fun accept(t: Pair<ApiResponse, String>) = logAddTime(t)

    private fun logAddTime(t: Pair<ApiResponse, String>) {
        Logger.logFormat("add time: {}", t)
    }
}
