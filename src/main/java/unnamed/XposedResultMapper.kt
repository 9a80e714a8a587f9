/*
 * Maps any device check result to a new XposedInstalled startup result and ignores the value it
 * receives.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object XposedResultMapper :
    MapFunction<DeviceCheckResult, StartupResult.XposedInstalled> {
    override fun apply(t: DeviceCheckResult): StartupResult.XposedInstalled {
        return StartupResult.XposedInstalled()
    }
}
