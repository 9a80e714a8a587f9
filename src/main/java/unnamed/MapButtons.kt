package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.LocateButtonState

/** The buttons drawn over a map: the locate button, and whether the map is busy loading. */
data class MapButtons(
    val locateButton: LocateButtonState,
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
)
