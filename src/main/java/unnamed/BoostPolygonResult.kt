package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * One boost zone ready to draw: its polygon points, fill and stroke colours (colour strings) and
 * its label; error is set when the zone could not be parsed.
 */
class BoostPolygonResult(
    val points: List<LatLng>,
    val fillColor: String,
    val strokeColor: String,
    val zoneMarkerData: ZoneMarkerData,
    val error: Throwable? = null
) {
    companion object {
        /** A zone that could not be drawn: no points, only the [error]. */
        fun failure(error: Throwable) =
            BoostPolygonResult(emptyList(), "", "", ZoneMarkerData(LatLng(0.0, 0.0), "", "", "", ""), error)
    }
}
