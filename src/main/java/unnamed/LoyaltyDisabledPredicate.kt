/*
 * Returns true exactly when the settings report driver loyalty as disabled, so a filter keeps only
 * those settings.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyDisabledPredicate :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        return !t.isDriverLoyaltyEnabled
    }
}
