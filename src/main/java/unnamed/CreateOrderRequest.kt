package unnamed

import android.location.Location
import com.veldevia.dbx_lib.model.Passenger

/**
 * An order the driver creates for a business (plan ride): the business it is charged to, the ride
 * class, a note to the driver and its stops in ride order.
 */
data class CreateOrderRequest(
    val businessId: String,
    val classId: String,
    val noteToDriver: String,
    val stops: List<Stop>,
) {
    /** One stop: its address, its type ("origin", "destination" …), who is picked up or dropped off there, and where. */
    data class Stop(
        val address: String,
        val type: String,
        val actions: MutableList<StopContact>,
        val location: Location,
    )

    /** A rider at a stop: the action there ("pick_up", "drop_off") and the rider. */
    data class StopContact(
        val type: String,
        val user: Passenger,
    )

    fun getStopsCoordinates(): String {
        val stringBuilder = StringBuilder()
        val stopsCopy: List<Location> = stops.map { it.location }
        for (stop in stopsCopy) {
            // Each stop appends "lat-lon-", e.g. (1.5, 2.5) gives "1.5-2.5-"; no stops gives an
            // empty string.
            stringBuilder.append("${stop.latitude}-${stop.longitude}-")
        }
        return stringBuilder.toString()
    }
}
