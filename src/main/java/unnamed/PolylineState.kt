package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.maps.model.LatLng
import com.veldevia.gettdesign.util.GettColorAsState

/**
 * A polyline MapState shows, named by id; [polyline] is its encoded form (empty when none), drawn
 * in [color], [width] pixels wide.
 */
class PolylineState(
    val id: String,
    val points: List<LatLng>,
    val polyline: MutableState<String> = mutableStateOf(""),
    val color: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.IconPrimary),
    val width: MutableState<Int> = mutableStateOf(8),
) {
    /** The offer's polyline: [polyLinesColor] is its encoded polyline, [lineColor] its colour. */
    constructor(id: String, points: List<LatLng>, polyLinesColor: MutableState<String>, lineColor: MutableState<GettColorAsState>) :
        this(id, points, polyLinesColor, lineColor, mutableStateOf(8))

    /** The id, under the name the route editor focuses the polyline by. */
    val waypoint: String get() = id
}

/** A route's polyline as the route editor builds it: [waypoint] names it, [coordinates] are its points. */
fun RoutePolyline(
    waypoint: String,
    coordinates: List<LatLng>,
    polyline: MutableState<String>,
    color: MutableState<GettColorAsState>
) = PolylineState(waypoint, coordinates, polyline, color)
