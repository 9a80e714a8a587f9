/*
 * Provides a Shape outline as wide as the component, stretched vertically by OutlineOffset.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal object OffsetOutlineProvider : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The outline reaches past the top and bottom edges by the same offset
        val panels: Float = with(density) { OutlineOffset.toPx() }
        // The offset is converted to pixels with the given density; for a 100 by 40 size and an
        // offset of 8 px, the rectangle runs from (0, -8) to (100, 48).
        return Outline.Rectangle(
            Rect(
                left = 0f,
                top = -panels,
                right = size.width,
                bottom = size.height + panels
            )
        )
    }
}
