package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.maps.model.LatLng
import com.veldevia.gettdesign.R

/**
 * What the redesigned future order details screen shows: a spinner until the first details
 * arrive, then the order (DetailsUiStateMapper builds it).
 */
sealed class DetailsUiState {

    data object Loading : DetailsUiState()

    /**
     * [restrictions] are title and subtitle of each restriction of the order. [isReserved] picks
     * the action button: cancel for a reserved order, accept otherwise.
     */
    class Loaded(
        val title: ScreenTitle,
        val items: List<StopInfoItem>,
        val restrictions: List<Pair<String, String>>,
        val isReserved: Boolean,
        val mapState: MutableState<DetailsMapState>,
    ) : DetailsUiState()
}

/**
 * The map of the details screen: the route positions (pickup, destination, stops), the locate and
 * expand buttons and whether those controls show.
 */
class DetailsMapState(
    val route: List<LatLng>,
    val locateButton: LocateButton = LocateButton(),
    val expandButton: ExpandButton? = ExpandButton(),
    val isControlsVisible: MutableState<Boolean> = mutableStateOf(true),
) {
    class LocateButton(val states: MutableState<LocateButtonStates> = mutableStateOf(LocateButtonStates()))

    /** isLocating is true while the camera follows the driver rather than the route. */
    class LocateButtonStates(val isLocating: MutableState<Boolean> = mutableStateOf(false))

    class ExpandButton(val iconRes: MutableState<Int> = mutableStateOf(R.drawable.ic_operation_full_screen))
}
