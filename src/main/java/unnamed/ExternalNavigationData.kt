package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * A place handed to an outside navigation app: where, and the name shown for it.
 */
data class ExternalNavigationData(
    val coordinate: LatLng,
    val coordinateName: String
)
