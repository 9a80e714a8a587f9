/*
 * Turns boost zones into polygon results for a map. Each zone's encoded polyline is decoded with
 * PolyUtil. On success, the points, a label point and the day or night colour set become a
 * BoostPolygonResult. When decoding throws or yields no points, a failure result carries the
 * polyline and the error text instead. The label point is the vertex average when it lies inside
 * the polygon; otherwise it is found by stepping outwards from the bounding-box center.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil

/**
 * Builds polygons for zones.
 */
class ZonePolylineMapper : ZoneParser {
    /**
     * Returns one result per zone, in input order. A zone that fails to decode gives a failure
     * entry rather than an exception, so the other zones still produce polygons.
     */
    override fun buildPolylines(zones: List<BoostZone>, isNightMode: Boolean): List<BoostPolygonResult> {
        return zones.map { zone ->
            val polyline = zone.polyline
            // points stays null when decode throws. localizedMessage is null on success, so an
            // empty decode produces the failure text "error: null".
            var points: List<LatLng>? = null
            val localizedMessage: String? = try {
                points = PolyUtil.decode(zone.polyline)
                null
            } catch (e: Exception) {
                e.localizedMessage
            }
            if (!points.isNullOrEmpty()) {
                val labelPoint = findLabelPoint(points)
                val colors = zone.colors
                // Only the colours differ between the two branches: the night fields or the day
                // fields are picked for the fill, the stroke and the label text and background.
                if (isNightMode) {
                    BoostPolygonResult(
                        points,
                        colors.nightFillColor,
                        colors.nightStrokeColor,
                        ZoneMarkerData(
                            labelPoint,
                            zone.title,
                            zone.description,
                            colors.nightLabelTextColor,
                            colors.nightLabelBackgroundColor
                        )
                    )
                } else {
                    BoostPolygonResult(
                        points,
                        colors.dayFillColor,
                        colors.dayStrokeColor,
                        ZoneMarkerData(
                            labelPoint,
                            zone.title,
                            zone.description,
                            colors.dayLabelTextColor,
                            colors.dayLabelBackgroundColor
                        )
                    )
                }
            } else {
                BoostPolygonResult.failure(Throwable("Polyline: " + polyline + ", error: " + localizedMessage))
            }
        }
    }

    /**
     * The containment test is geodesic (the final argument is true). The vertex average of a
     * concave shape, such as an L, can land outside it, so that case falls back to
     * findInteriorPoint.
     */
    fun findLabelPoint(polygon: List<LatLng>): LatLng {
        val averagePoint = averagePoint(polygon)
        return if (!PolyUtil.containsLocation(averagePoint, polygon, true)) findInteriorPoint(polygon) else averagePoint
    }

    /**
     * Walks outwards from the bounds' center in four directions, in up to ten steps,
     * until a point inside the polygon is found; otherwise returns the last point tried.
     */
    fun findInteriorPoint(points: List<LatLng>): LatLng {
        // The bounding box of all vertices gives the start point and the step sizes.
        val builder = LatLngBounds.builder()
        for (point in points) {
            builder.include(point)
        }
        val bounds = builder.build()
        val center = bounds.center
        if (PolyUtil.containsLocation(center, points, true)) {
            return center
        }
        // This corner takes the northeast latitude and the southwest longitude, so it is the
        // northwest corner.
        val cornerPoint = LatLng(bounds.northeast.latitude, bounds.southwest.longitude)
        val divisor = 10.0
        // stepX is a tenth of the box's north-south height and is used for the north and south
        // probes. stepY is a tenth of its east-west width and is used for east and west. Example:
        // a box 2000 m tall and 1000 m wide gives stepX 200 and stepY 100, so at i = 3 the probes
        // are 600 m north, 300 m east, 600 m south and 300 m west.
        val stepX = SphericalUtil.computeDistanceBetween(cornerPoint, bounds.southwest) / divisor
        val stepY = SphericalUtil.computeDistanceBetween(cornerPoint, bounds.northeast) / divisor
        var i = 1
        var candidate: LatLng
        while (true) {
            val step = i.toDouble()
            val distanceX = stepX * step
            // Headings 0, 90, 180 and 270 are north, east, south and west; each round tries them
            // in that order.
            candidate = SphericalUtil.computeOffset(center, distanceX, 0.0)
            if (PolyUtil.containsLocation(candidate, points, true)) {
                return candidate
            }
            val distanceY = step * stepY
            candidate = SphericalUtil.computeOffset(center, distanceY, 90.0)
            if (PolyUtil.containsLocation(candidate, points, true)) {
                return candidate
            }
            candidate = SphericalUtil.computeOffset(center, distanceX, 180.0)
            if (PolyUtil.containsLocation(candidate, points, true)) {
                return candidate
            }
            candidate = SphericalUtil.computeOffset(center, distanceY, 270.0)
            // The west probe ends the loop on a hit or after round 10. The value returned is then
            // that probe, inside the polygon or not.
            if (PolyUtil.containsLocation(candidate, points, true) || i == 10) {
                break
            }
            i++
        }
        return candidate
    }

    /**
     * Takes the plain arithmetic mean of latitudes and of longitudes. buildPolylines calls it only
     * with non-empty lists, so count is never zero there.
     */
    fun averagePoint(points: List<LatLng>): LatLng {
        val sums = doubleArrayOf(0.0, 0.0)
        val size = points.size
        for (i in 0 until size) {
            sums[0] += points[i].latitude
            sums[1] += points[i].longitude
        }
        val count = points.size.toDouble()
        sums[0] = sums[0] / count
        sums[1] /= count
        return LatLng(sums[0], sums[1])
    }
}
