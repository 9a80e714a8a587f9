/*
 * Maps any device check result to a new RootedDevice startup result; the input value plays no part
 * in the output.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object RootedDeviceResultMapper :
    MapFunction<DeviceCheckResult, StartupResult.RootedDevice> {
    override fun apply(t: DeviceCheckResult): StartupResult.RootedDevice {
        return StartupResult.RootedDevice()
    }
}
