/*
 * RxJava function that wraps a list of DriverSurvey in a StartupResult.Survey; an empty list is
 * wrapped in the same way.
 */
package unnamed

import com.veldevia.dbx_lib.model.DriverSurvey
import io.reactivex.rxjava3.functions.Function

object SurveyListMapper : Function<List<DriverSurvey>, StartupResult.Survey> {
    override fun apply(t: List<DriverSurvey>): StartupResult.Survey = wrapSurveyList(t)
    fun wrapSurveyList(it: List<DriverSurvey>) = StartupResult.Survey(it)
}
