package unnamed

import android.location.Location

data class CreateOrderRequest(
    val companyUuid: String,
    val classID: String,
    val noteToDriver: String,
    val stops: List<OrderStop>,
) {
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
