/*
 * Holds visibility, default false, and FtuParams as Compose states, so readers recompose on
 * change.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class FtuState(
    val isVisible: MutableState<Boolean> = mutableStateOf(false),
    val ftuParams: MutableState<FtuParams> = mutableStateOf(FtuParams())
)
