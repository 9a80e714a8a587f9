/*
 * Filter that passes a device check result only when it equals XPOSED; every call logs the boolean
 * before returning it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object XposedCheck :
    FilterPredicate<DeviceCheckResult> {
    override fun test(t: DeviceCheckResult): Boolean {
        val isXposedInstalled: Boolean = t == DeviceCheckResult.XPOSED
        AppLogger.log("isXposedInstalled = $isXposedInstalled")
        return isXposedInstalled
    }
}
