package unnamed

import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object MaliciousAppResultMapper :
    MapFunction<DeviceCheckResult, StartupResult.MaliciousAppDetected> {
    override fun apply(t: DeviceCheckResult): StartupResult.MaliciousAppDetected {
        // The check result is ignored; only the result type carries meaning.
        return StartupResult.MaliciousAppDetected()
    }
}
