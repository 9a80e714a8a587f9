/*
 * RxJava predicate that passes only UpdateType.Link. Each time it is tested, it logs the outcome
 * of the comparison.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.features.login.UpdateType

object LinkUpdateTypeFilter : Predicate<UpdateType> {
    override fun test(t: UpdateType): Boolean = isLinkUpdate(t)
    fun isLinkUpdate(it: UpdateType): Boolean {
        Logger.log("UpdateType.Link - {}", it == UpdateType.Link)
        return it == UpdateType.Link
    }
}
