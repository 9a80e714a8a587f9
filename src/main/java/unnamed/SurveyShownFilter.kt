/*
 * RxJava predicate that passes only true values and logs each value as it is tested.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object SurveyShownFilter : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = isSurveyShown(t)
    fun isSurveyShown(it: Boolean): Boolean {
        Logger.log("shouldGetSurvey true - {}", it)
        return it
    }
}
