package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

/**
 * Encoded route polylines as the route validation reads them (EtaRouteMonitor): decoded to points,
 * checked against a position, and a leg joined to the route at a stop.
 */
object PolylineDecoder {

    @JvmStatic
    fun decode(encodedPath: String): List<LatLng> = PolyUtil.decode(encodedPath)

    /** Whether [point] lies within [toleranceInMeters] of the [path] (PolyUtil.isLocationOnPath). */
    @JvmStatic
    fun isNearPath(point: LatLng, path: List<LatLng>, geodesic: Boolean, toleranceInMeters: Double): Boolean =
        PolyUtil.isLocationOnPath(point, path, geodesic, toleranceInMeters)

    /**
     * The route [routePolyLine] and the leg [legPolyLine] joined at [stop] (connectEncodedPolylines);
     * null when either is missing, "" when they can't be joined there.
     */
    @JvmStatic
    fun mergeLegPolyLine(routePolyLine: String?, legPolyLine: String?, stop: LatLng): String? {
        if (routePolyLine == null || legPolyLine == null) return null
        return connectEncodedPolylines(routePolyLine, legPolyLine, stop)
    }
}
