/*
 * Logs each Int it receives under the force-depart radius message.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer

object ForceDepartRadiusLogger : Consumer<Int> {
    override fun accept(it: Int) = log("radius to force depart stop: {}", it)
}
