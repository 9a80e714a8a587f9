/*
 * Rotates content by degrees through a graphics layer, adding no layer when degrees is zero.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.rotate(degrees: Float): Modifier {
    if (degrees == 0f) {
        // Early return for no-op rotation
        return this
    }

    return this.graphicsLayer(rotationZ = degrees)
}
