package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.IconState
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.LatLng
import com.veldevia.dbx_lib.composeables.MarkerIcon

/** A marker of the offer's map: its key, position, icon and anchor (0..1 of the icon). */
class MarkerState(
    val key: String,
    val cameraPositionState: MutableState<LatLng>,
    val markerIcon: MutableState<MarkerIcon>,
    val anchor: Offset,
) {
    // What the map view reads of a marker.
    val position: MutableState<LatLng> get() = cameraPositionState
    val title: MutableState<String?> = mutableStateOf(null)
    val snippet: MutableState<String?> = mutableStateOf(null)
    val draggable: MutableState<Boolean> = mutableStateOf(false)

    /** The marker's icon as the map view draws it: a drawable with its text on it. */
    val icon: MutableState<IconState>
        get() = mutableStateOf(
            when (val markerIcon = markerIcon.value) {
                is MarkerIcon.Drawable ->
                    if (markerIcon.text.isEmpty()) IconState.ResourceState(markerIcon.resId, key, markerIcon.size)
                    else IconState.ImageTextState(markerIcon.resId, text = markerIcon.text.toNativeTextSimple(), iconAccessibility = key, size = markerIcon.size)
            }
        )
}
