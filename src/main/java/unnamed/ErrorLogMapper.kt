/*
 * Logs an incoming error and then returns a new default ApiResponse, so a stream using it as a
 * fallback emits a value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object ErrorLogMapper : Function<Throwable, ApiResponse> {
    override fun apply(t: Throwable) = logErrorAndReturnEmpty(t)

    private fun logErrorAndReturnEmpty(t: Throwable): ApiResponse {
        Logger.logError("error arrived: {}", t)
        return ApiResponse()
    }
}
