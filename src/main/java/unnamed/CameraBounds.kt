package unnamed

import com.google.android.gms.maps.model.LatLngBounds

/**
 * Bounds the map camera should show, the padding around them in pixels, and whether the camera
 * moves there animated.
 */
data class CameraBounds(
    val bounds: LatLngBounds,
    val padding: Int = 0,
    val shouldAnimateCamera: Boolean = true
) {
    /** The bounds, as the map view reads them. */
    val latLngBounds: LatLngBounds get() = bounds

    val animate: Boolean get() = shouldAnimateCamera
}
