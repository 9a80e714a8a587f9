package unnamed

import io.reactivex.rxjava3.core.Observable

/** The startup sequence as the login screen drives it. */
interface StartupCallbacks {

    /** Runs the startup checks; each result tells the screen what to show next. */
    fun start(): Observable<StartupResult>

    fun cancel()

    /** Drops the state of the previous run, so the next start() begins from the first step. */
    fun reset()

    fun rejectNonMandatoryUpdate()

    /** The driver's answer (1 or 2) to the survey with this id. */
    fun onSurveyResponse(surveyId: Int, answer: Int)

    /** All surveys are answered; startup goes on. */
    fun onStartupComplete()
}
