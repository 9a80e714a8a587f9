/*
 * Filter that passes a device check result only when it equals VALID, and logs the comparison
 * outcome whether the check passed or not.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object ValidityCheckPassedCheck :
    FilterPredicate<DeviceCheckResult> {
    override fun test(t: DeviceCheckResult): Boolean {
        val isValidityCheckPassed: Boolean = t == DeviceCheckResult.VALID
        AppLogger.log("isValidityCheckPassed = $isValidityCheckPassed")
        return isValidityCheckPassed
    }
}
