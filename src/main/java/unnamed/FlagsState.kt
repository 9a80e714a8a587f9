package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/** The feature flags screen: the search field over the list of flag rows, under the app bar. */
class FlagsState(
    val searchState: MutableState<TextFieldState> = mutableStateOf(TextFieldState()),
    val flags: MutableState<List<ListItem>> = mutableStateOf(emptyList()),
) : AlignedRiderState() {
    fun searchField(): MutableState<TextFieldState> = searchState
    fun flagItems(): MutableState<List<ListItem>> = flags
}
