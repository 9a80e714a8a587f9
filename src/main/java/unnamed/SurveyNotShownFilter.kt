/*
 * RxJava predicate that inverts its Boolean, so only false values pass, and logs the inverted
 * result.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object SurveyNotShownFilter : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = isSurveyNotShown(t)
    fun isSurveyNotShown(it: Boolean): Boolean {
        Logger.log("shouldGetSurvey false - {}", !it)
        return !it
    }
}
