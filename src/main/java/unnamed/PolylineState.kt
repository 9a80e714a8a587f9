package unnamed

import com.google.android.gms.maps.model.LatLng

/** A polyline MapState shows, named by id. */
class PolylineState(
    val id: String,
    val points: List<LatLng>,
    val polyLinesColor: androidx.compose.runtime.MutableState<String> = androidx.compose.runtime.mutableStateOf(""),
    val lineColor: androidx.compose.runtime.MutableState<com.veldevia.gettdesign.util.GettColorAsState> =
        androidx.compose.runtime.mutableStateOf(com.veldevia.gettdesign.util.GettColorAsState.IconPrimary),
    val width: androidx.compose.runtime.MutableState<Int> = androidx.compose.runtime.mutableStateOf(10),
) {
    /** The line's colour role, as the map view draws it. */
    val color get() = lineColor
}
