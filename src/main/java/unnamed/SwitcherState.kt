package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A row of selectable items; hidden until show is set. onItemAction gets each item with its place on screen.
 */
data class SwitcherState(
    val show: MutableState<Boolean> = mutableStateOf(false),
    val items: MutableState<List<SwitcherItemModel>> = mutableStateOf(emptyList()),
    val onItemAction: MutableState<(Pair<SwitcherItemModel, FtuPosition>) -> Unit> = mutableStateOf({})
) {
    /** [show] under the name `OldAppBar` reads it by. */
    val visible: MutableState<Boolean> get() = show
}
