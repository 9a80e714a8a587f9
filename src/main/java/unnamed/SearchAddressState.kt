package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/**
 * The address search screen: the search field, the rows below it (recent places or autocomplete
 * predictions) and what a tapped row hands back.
 */
class SearchAddressState(
    val textFieldState: MutableState<TextFieldState> = mutableStateOf(TextFieldState()),
    val locationListState: MutableState<LocationListState> = mutableStateOf(LocationListState()),
    val onItemSelected: (LocationActionResult) -> Unit = {}
) : AlignedRiderState()
