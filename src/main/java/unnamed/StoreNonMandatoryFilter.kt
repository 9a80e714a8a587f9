/*
 * RxJava predicate that passes only UpdateType.StoreNonMandatory; unlike the Link filter, it logs
 * nothing.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.features.login.UpdateType

object StoreNonMandatoryFilter : Predicate<UpdateType> {
    override fun test(t: UpdateType): Boolean = isStoreNonMandatory(t)
    fun isStoreNonMandatory(it: UpdateType) = it == UpdateType.StoreNonMandatory
}
