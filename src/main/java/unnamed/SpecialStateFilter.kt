/*
 * Passes a response only when it is a StopDepartedResponse, dropping every other BaseResponse
 * subtype.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

internal object SpecialStateFilter : Predicate<BaseResponse> {
    override fun test(t: BaseResponse) = isSpecialState(t)

    private fun isSpecialState(t: BaseResponse) = t is StopDepartedResponse
}
