package unnamed

import com.veldevia.dbx_lib.model.DriverSurvey

object SurveyListMapper : Function<List<DriverSurvey>, StartupResult.Surveys> {
    override fun apply(t: List<DriverSurvey>): StartupResult.Surveys = wrapSurveyList(t)
    /**
     * Wraps the list as given; an empty list still yields Surveys.
     */
    fun wrapSurveyList(it: List<DriverSurvey>) = StartupResult.Surveys(it)
}
