/*
 * Returns true exactly when the settings report driver loyalty as enabled; the settings object is
 * not changed.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyEnabledGate :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        return t.isDriverLoyaltyEnabled
    }
}
