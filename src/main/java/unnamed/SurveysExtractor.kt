/*
 * Maps a survey response to its list of driver surveys and returns that list as the stream value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.DriverSurvey

object SurveysExtractor :
    MapFunction<DriverSurveyResponse, List<DriverSurvey>> {
    override fun apply(t: DriverSurveyResponse): List<DriverSurvey> {
        return t.surveys
    }
}
