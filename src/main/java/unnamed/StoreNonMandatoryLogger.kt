/*
 * RxJava consumer that logs whether the received UpdateType equals StoreNonMandatory, printing
 * true or false. It neither filters nor changes the value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.features.login.UpdateType

object StoreNonMandatoryLogger : ThrowingConsumer<UpdateType> {
    override fun accept(t: UpdateType) = logStoreNonMandatoryUpdate(t)
    fun logStoreNonMandatoryUpdate(it: UpdateType) {
        Logger.log("UpdateType.StoreNonMandatory - {}", it == UpdateType.StoreNonMandatory)
    }
}
