package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.LatLng
import com.veldevia.dbx_lib.composeables.MarkerIcon

/** A marker of the offer's map: its key, position, icon and anchor (0..1 of the icon). */
class MarkerState(
    val key: String,
    val cameraPositionState: MutableState<LatLng>,
    val markerIcon: MutableState<MarkerIcon>,
    val anchor: Offset,
)
