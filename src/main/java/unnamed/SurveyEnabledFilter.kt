/*
 * RxJava predicate that passes a DriverInfo only when its isSurveyEnabled() returns true.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object SurveyEnabledFilter : Predicate<DriverInfo> {
    override fun test(t: DriverInfo): Boolean = isSurveyEnabled(t)
    fun isSurveyEnabled(it: DriverInfo) = it.isSurveyEnabled()
}
