package unnamed

import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object RootedDeviceResultMapper :
    MapFunction<DeviceCheckResult, StartupResult.RootedDevice> {
    override fun apply(t: DeviceCheckResult): StartupResult.RootedDevice {
        // Input ignored; a new RootedDevice result is built each call.
        return StartupResult.RootedDevice()
    }
}
