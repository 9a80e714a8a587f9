/*
 * Shared dimension, shape and text defaults for a component. textStyle combines the private
 * typography values with a color chosen by the caller.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComponentDefaults {

    fun textStyle(color: Color): TextStyle {
        // The private values below are already initialized, because the object finishes
        // initializing before textStyle can be called.
        return TextStyle(
                color = color,
                fontSize = textSize,
                fontWeight = fontWeight,
                letterSpacing = letterSpacing,
                textAlign = textAlign,
                lineHeight = lineHeight,

                )
    }

    val collapsedHeight = 112.dp
    val expandedHeight = 280.dp
    val touchTargetSize: Dp = 48.dp
    val strokeWidth = 3.dp
    val dividerThickness = 4.dp
    val shape = MaterialShapes.ShapeTokens.defaultShape()
    private val textAlign = TextDefaults.DefaultTextAlign

    val iconSize = 12.dp

    val spacing = 8.dp

    val contentPadding: Dp = 24.dp

    /**
     * Kept private, so callers can change the color only, not size, weight or spacing.
     */
    private val textSize = 14.sp
    private val fontWeight = FontWeight.Normal
    private val lineHeight = 20.sp
    private val letterSpacing = 0.1.sp

}
