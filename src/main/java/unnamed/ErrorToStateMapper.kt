/*
 * Replaces any error with a StopDepartedResponse typed as BaseResponse, so SpecialStateFilter's
 * test returns true for it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object ErrorToStateMapper : Function<Throwable, BaseResponse> {
    override fun apply(t: Throwable) = toStateOnError(t)

    @Suppress("UNUSED_PARAMETER")
    private fun toStateOnError(t: Throwable) = StopDepartedResponse()
}
