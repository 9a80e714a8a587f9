/*
 * Filter that passes a device check result only when it equals MALICIOUS, and logs the comparison
 * outcome on every call, whether true or false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object MaliciousAppCheck :
    FilterPredicate<DeviceCheckResult> {
    override fun test(t: DeviceCheckResult): Boolean {
        val isMaliciousAppDetected: Boolean = t == DeviceCheckResult.MALICIOUS
        AppLogger.log("isMalicousAppDeteted = $isMaliciousAppDetected")
        return isMaliciousAppDetected
    }
}
