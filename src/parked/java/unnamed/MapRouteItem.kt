/*
 * Data class that wraps one map coordinate and compares by its LatLng.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng

data class MapRouteItem(val latlng: LatLng)
