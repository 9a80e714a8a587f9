/*
 * Replaces any error with a new default ApiResponse; the throwable is dropped unlogged, unlike
 * ErrorLogMapper.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object ErrorToEmptyResult : Function<Throwable, ApiResponse> {
    override fun apply(t: Throwable) = toEmptyResult(t)

    @Suppress("UNUSED_PARAMETER")
    private fun toEmptyResult(t: Throwable) = ApiResponse()
}
