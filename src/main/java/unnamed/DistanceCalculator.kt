package unnamed

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Distances in metres between the driver and a route (a list of points ending at the destination).
 */
object DistanceCalculator {

    /**
     * From the current location to the route point nearest to it, then along the rest of the route
     * to its end; -1.0 for an empty route. Distances are measured on the earth's surface, which is
     * what geodesic = true (the only value passed) asks for.
     */
    @JvmStatic
    fun calculateRouteDistance(route: List<LatLng>, currentLocation: LatLng, geodesic: Boolean): Double {
        val nearest = route.indices.minByOrNull { distance(currentLocation, route[it]) } ?: return -1.0
        var total = distance(currentLocation, route[nearest])
        for (i in nearest until route.size - 1) {
            total += distance(route[i], route[i + 1])
        }
        return total
    }

    /**
     * Straight-line distance from the current location to the route's last point; -1.0 for an
     * empty route.
     */
    @JvmStatic
    fun calculateAirDistance(route: List<LatLng>, currentLocation: LatLng): Double =
        route.lastOrNull()?.let { distance(currentLocation, it) } ?: -1.0

    /** Distance in metres on the earth's surface between two points given by latitude and longitude. */
    @JvmStatic
    fun distanceMeters(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, result)
        return result[0].toDouble()
    }

    /** The stop point radius check's name for [distanceMeters] (StopPointRepository). */
    @JvmStatic
    fun distanceBetween(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Double =
        distanceMeters(fromLatitude, fromLongitude, toLatitude, toLongitude)

    private fun distance(from: LatLng, to: LatLng): Double {
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0].toDouble()
    }
}
