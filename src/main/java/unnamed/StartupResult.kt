package unnamed

import com.veldevia.dbx_lib.model.DriverSurvey

/** Outcome of one step of the startup sequence, as LoginViewModel handles it. */
sealed class StartupResult {

    /** Startup done: open the main screen; data is the screen's origin extra. */
    class SuccessMain(private val data: String) : StartupResult() {
        fun getData(): String = data
    }

    /** Startup done on a first run: show the walkthrough. */
    class SuccessWalkthrough(private val data: WalkthroughAction) : StartupResult() {
        fun getData(): WalkthroughAction = data
    }

    class StoreMandatoryUpdate : StartupResult()

    class StoreNonMandatoryUpdate : StartupResult()

    class DeviceNotSupported : StartupResult()

    class Survey(private val data: List<DriverSurvey>) : StartupResult() {
        fun getData(): List<DriverSurvey> = data
    }

    class RootedDevice : StartupResult()

    class RepackagedApk : StartupResult()

    class XposedInstalled : StartupResult()

    class MaliciousInstalled : StartupResult()

    class PlayServicesMissing(private val errorCode: Int) : StartupResult() {
        fun getErrorCode(): Int = errorCode
    }

    class ChargingEngineFileDownloadError : StartupResult()

    /** The results of the startup mappers (HandlerFactory, GoogleUpdateNotAvailableMapper, StartupResultMapper,
     * IntegerToStateMapper); the startup flow makes none of them. */
    class GoogleUpdateAvailable : StartupResult()

    class GoogleUpdateNotAvailable : StartupResult()

    class Completed : StartupResult()

    class State3 : StartupResult()
}
