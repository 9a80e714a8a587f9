package unnamed

import androidx.compose.ui.input.pointer.d

/**
 * Whether deep press is supported; always false.
 */
fun isDeepPressSupported(): Boolean = false

/**
 * Returns true if this pointer event is a deep press, i.e. its [d] value is 2.
 */
fun d.isDeepPress(): Boolean = d() == 2
