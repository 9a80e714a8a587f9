package unnamed

import androidx.compose.runtime.MutableState
import com.veldevia.dbx_lib.utils.NativeText

/**
 * One switcher item: its label, whether it is selected, and what a tap does.
 */
data class SwitcherItemModel(
    val label: MutableState<NativeText>,
    val isSelected: MutableState<Boolean>,
    val onClick: (SwitcherItemModel) -> Unit
)
