/*
 * Logs each Boolean it receives under the in-stop-radius message.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer

object InRadiusLogger : Consumer<Boolean> {
    override fun accept(it: Boolean) = log("driver in stop radius? : {}", it)
}
