package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.google.android.gms.maps.model.LatLng

/** A circle MapState shows, as the outline points the map draws. */
class CircleState(
    val id: String,
    val points: List<LatLng>,
    val fillColor: MutableState<Color> = mutableStateOf(Color(0x33000000)),
    val strokeColor: MutableState<Color> = mutableStateOf(Color(0xFF000000)),
    val strokeWidth: MutableState<Int> = mutableStateOf(2),
)
