/*
 * Passes settings whose driver loyalty flag is set and rejects the rest, for use as a filtering
 * stage in a stream.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyEnabledPredicate :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        return t.isDriverLoyaltyEnabled
    }
}
