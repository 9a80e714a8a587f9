package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText

/** An error shown as an optional image with its description, a title and a message. */
class ErrorImageState(
    val image: MutableState<Int?> = mutableStateOf(null),
    val imageDescription: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val message: MutableState<NativeText> = mutableStateOf(NativeText.empty)
)
