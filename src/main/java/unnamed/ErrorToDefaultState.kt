/*
 * Replaces any error with a new default StopDepartedResponse, discarding the throwable without
 * logging it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object ErrorToDefaultState : Function<Throwable, StopDepartedResponse> {
    override fun apply(t: Throwable) = toDefaultState(t)

    @Suppress("UNUSED_PARAMETER")
    private fun toDefaultState(t: Throwable) = StopDepartedResponse()
}
