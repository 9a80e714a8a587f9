/*
 * Filter that passes a device check result only when it equals REPACKAGED, and logs the comparison
 * result each time it is called.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object RepackagedApkCheck :
    FilterPredicate<DeviceCheckResult> {
    override fun test(t: DeviceCheckResult): Boolean {
        val isRepackagedApk: Boolean = t == DeviceCheckResult.REPACKAGED
        AppLogger.log("isRepackagedApk = $isRepackagedApk")
        return isRepackagedApk
    }
}
