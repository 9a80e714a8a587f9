package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

/**
 * The airport zones: the feature flags' airport polygons, encoded polylines separated by commas; none while the
 * flag is empty.
 */
object ZonePolygons {
    fun getPolygons(): List<List<LatLng>> =
        resolve(FeatureHubRepository::class.java).airportPolygons.split(",").filter { it.isNotBlank() }.map { PolyUtil.decode(it) }
}
