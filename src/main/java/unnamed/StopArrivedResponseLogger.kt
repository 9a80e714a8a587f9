/*
 * Logs each ApiResponse under a stop-point-arrived message; as a consumer it passes nothing on and
 * leaves the response unchanged.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object StopArrivedResponseLogger : ThrowingConsumer<ApiResponse> {
    override fun accept(t: ApiResponse) = logStopArrivedResponse(t)

    private fun logStopArrivedResponse(t: ApiResponse) {
        Logger.logFormat("on stop point arrived response: {}", t)
    }
}
