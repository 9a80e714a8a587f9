package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The value in a Compose state of its own. */
fun <T> T.asState(): MutableState<T> = mutableStateOf(this)
