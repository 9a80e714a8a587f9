/*
 * Maps any device check result to a new MaliciousInstalled startup result; the input is not
 * inspected, so the output never depends on which check value arrives.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object MaliciousAppResultMapper :
    MapFunction<DeviceCheckResult, StartupResult.MaliciousInstalled> {
    override fun apply(t: DeviceCheckResult): StartupResult.MaliciousInstalled {
        return StartupResult.MaliciousInstalled()
    }
}
