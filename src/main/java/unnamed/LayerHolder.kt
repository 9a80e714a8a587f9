package unnamed

import androidx.compose.ui.graphics.layer.GraphicsLayer

/**
 * Holds a [GraphicsLayer] that can be read and replaced.
 */
interface LayerHolder {
    var layer: GraphicsLayer
}
