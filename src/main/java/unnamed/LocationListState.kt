/*
 * Holds a location list screen's state: items, header params, button params and visibility are
 * Compose state that can be changed in place, while source and error flag need copy.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.LocationListItem

data class LocationListState(
    val locationListTypes: MutableState<List<LocationListItem>> = mutableStateOf(ArrayList()),
    val locationListSource: String = "",
    val locationsFloatingButtonParams: MutableState<FloatingButtonParams?> = mutableStateOf(null),
    val isOnError: Boolean = false,
    val headerTitleParams: MutableState<HeaderTitleParams?> = mutableStateOf(null),
    val isVisible: MutableState<Boolean> = mutableStateOf(true)
)
