/*
 * A pointer handler that runs tap detection and does nothing with each tap it detects, so taps go
 * no further.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler

object TapHandler : PointerInputEventHandler {
    // Taps are consumed without any further action
    private fun onTap(tap: Offset) {
    }

    override suspend fun PointerInputScope.invoke() = detectTapGestures(onTap = { onTap(it) } )
}
