/*
 * Filter that passes a device check result only when it equals ROOTED; the comparison outcome is
 * logged on every call before it is returned.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object RootedDeviceCheck : FilterPredicate<DeviceCheckResult> {
    override fun test(check: DeviceCheckResult): Boolean {
        val isRootedDevice: Boolean = check == DeviceCheckResult.ROOTED
        AppLogger.log("isRootedDevice = $isRootedDevice")
        return isRootedDevice
    }
}
