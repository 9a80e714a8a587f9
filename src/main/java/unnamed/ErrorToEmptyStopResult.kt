/*
 * Replaces any error with a new default ApiResponse without logging, matching ErrorToEmptyResult's
 * result exactly.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object ErrorToEmptyStopResult : Function<Throwable, ApiResponse> {
    override fun apply(t: Throwable) = toEmptyStopResult(t)

    @Suppress("UNUSED_PARAMETER")
    private fun toEmptyStopResult(t: Throwable) = ApiResponse()
}
