/*
 * Maps any device check result to a new RepackagedApk startup result, without inspecting the input
 * value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object RepackagedApkResultMapper :
    MapFunction<DeviceCheckResult, StartupResult.RepackagedApk> {
    override fun apply(t: DeviceCheckResult): StartupResult.RepackagedApk {
        return StartupResult.RepackagedApk()
    }
}
