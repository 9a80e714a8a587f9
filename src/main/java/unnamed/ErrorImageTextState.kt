/*
 * Groups the Compose-observable title, subtitle, optional image resource id and content
 * description of an error view. Each starts empty, and the image stays null until set.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText

data class ErrorImageTextState(
    val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val image: MutableState<Int?> = mutableStateOf(null),
    val contentDesc: MutableState<NativeText> = mutableStateOf(NativeText.empty)
)
