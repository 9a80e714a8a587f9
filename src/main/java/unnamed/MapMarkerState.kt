package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.LatLng
import com.veldevia.dbx_lib.composeables.IconState
import com.veldevia.dbx_lib.composeables.MarkerIcon

/** A marker MapState shows, named by id (the map view draws it as its MarkerData). */
class MapMarkerState(
    val id: String,
    val position: MutableState<LatLng>,
    val icon: MutableState<IconState> = mutableStateOf(IconState.None),
    val title: MutableState<String?> = mutableStateOf(null),
    val snippet: MutableState<String?> = mutableStateOf(null),
    val draggable: MutableState<Boolean> = mutableStateOf(false),
    val anchor: Offset = Offset(0.5f, 1f),
) {
    /** The offer's marker: [key], position, [markerIcon] and [anchor] (0..1 of the icon). */
    constructor(key: String, cameraPositionState: MutableState<LatLng>, markerIcon: MutableState<MarkerIcon>, anchor: Offset) :
        this(key, cameraPositionState, mutableStateOf(markerIcon.value.toIconState(key)), anchor = anchor)

    val cameraPositionState: MutableState<LatLng> get() = position
}
