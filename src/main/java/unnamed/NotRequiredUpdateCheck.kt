/*
 * Filter that passes only the NotRequired update type; it logs the same comparison it returns, so
 * every tested value leaves a log line.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.UpdateType

object NotRequiredUpdateCheck :
    FilterPredicate<UpdateType> {
    override fun test(t: UpdateType): Boolean {
        AppLogger.logFormat(
            "UpdateType.NotRequired - {}",
            t == UpdateType.NotRequired
        )
        return t == UpdateType.NotRequired
    }
}
