/*
 * Filter predicate that lets settings through only when the driver loyalty flag is false, and
 * drops them otherwise.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyDisabledGate :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        return !t.isDriverLoyaltyEnabled
    }
}
