package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/** A settings screen that is one list of rows under the app bar (the stop-radius settings). */
class SettingsListState : AlignedRiderState() {
    val listItems: MutableState<List<ListItem>> = mutableStateOf(emptyList())
    val statusBarColor get() = statusAndNavigationBarsColor
}

fun <T> mutableState(value: T): MutableState<T> = mutableStateOf(value)
