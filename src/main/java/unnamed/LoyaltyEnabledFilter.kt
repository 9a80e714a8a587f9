/*
 * Filter predicate that lets settings through only when the driver loyalty flag is true, and drops
 * them otherwise.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyEnabledFilter :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        return t.isDriverLoyaltyEnabled
    }
}
