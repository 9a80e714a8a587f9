package unnamed

import com.google.android.gms.maps.model.LatLng

/** A circle MapState shows, as the outline points the map draws. */
class CircleState(
    val id: String,
    val points: List<LatLng>,
    val fillColor: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color> =
        androidx.compose.runtime.mutableStateOf(androidx.compose.ui.graphics.Color.Transparent),
    val strokeColor: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color> =
        androidx.compose.runtime.mutableStateOf(androidx.compose.ui.graphics.Color.Black),
    val strokeWidth: androidx.compose.runtime.MutableState<Int> = androidx.compose.runtime.mutableStateOf(2),
)
