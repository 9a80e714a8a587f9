/*
 * Filter that passes only the StoreMandatory update type and drops every other update type without
 * logging.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.login.UpdateType

object StoreMandatoryCheck :
    FilterPredicate<UpdateType> {
    override fun test(t: UpdateType): Boolean {
        return t == UpdateType.StoreMandatory
    }
}
