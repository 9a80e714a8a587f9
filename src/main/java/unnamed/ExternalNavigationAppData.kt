/*
 * Bundles a LatLng coordinate with an accompanying direction string as one value.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng

data class ExternalNavigationAppData(
    val latLng: LatLng,
    val directionString: String
)
