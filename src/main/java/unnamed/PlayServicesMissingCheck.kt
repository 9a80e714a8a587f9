/*
 * Filter that passes a device check result only when it equals MISSING_PLAY_SERVICES; the boolean
 * is logged before it is returned, so both outcomes appear in the log.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.DeviceCheckResult

object PlayServicesMissingCheck :
    FilterPredicate<DeviceCheckResult> {
    override fun test(t: DeviceCheckResult): Boolean {
        val isPlayServicesMissing: Boolean =
            t == DeviceCheckResult.MISSING_PLAY_SERVICES
        AppLogger.log("isPlayServicesMissing = $isPlayServicesMissing")
        return isPlayServicesMissing
    }
}
