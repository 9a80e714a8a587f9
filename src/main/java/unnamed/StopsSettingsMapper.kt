/*
 * Maps an Order to its stopsSettings, dropping everything else about the order.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.StopsSettings

object StopsSettingsMapper : Function<Order, StopsSettings> {
    override fun apply(order: Order): StopsSettings = order.stopsSettings
}
