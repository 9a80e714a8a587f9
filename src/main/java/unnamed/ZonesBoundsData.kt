/*
 * Carries map bounds, padding and whether the camera move should animate.
 */
package unnamed

import com.google.android.gms.maps.model.LatLngBounds

data class ZonesBoundsData(
    val bounds: LatLngBounds,
    val padding: Int,
    val shouldAnimateCamera: Boolean
)
