package unnamed

import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.StopsSettings

object StopsSettingsMapper : FH0<Order, StopsSettings> {
    override fun apply(order: Order): StopsSettings = order.stopsSettings
}
