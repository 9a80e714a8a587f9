/*
 * Logs each Int it receives under the pick-up radius message.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer

object PickUpRadiusLogger : Consumer<Int> {
    override fun accept(it: Int) = log("pick up radius to check: {}", it)
}
