/*
 * Collects Material 3 floating action button design tokens: colour, shape and typography keys,
 * elevation levels and dp sizes. The focus, hover and pressed icon and label colours form a chain
 * of aliases that all resolve to OnPrimaryContainer.
 */
package unnamed

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.material3.tokens.TypographyKeyTokens
import androidx.compose.ui.unit.dp

internal object FabTokens {
    val ContainerColor = ColorSchemeKeyTokens.PrimaryContainer
    val ContainerElevation = Elevation.Level3
    val ContainerHeight = 56.0.dp
    val ContainerShape = ShapeKeyTokens.CornerLarge
    val HoverElevation = Elevation.Level3
    val IconColor = ColorSchemeKeyTokens.OnPrimaryContainer
    /**
     * Each alias reads an earlier property; object properties initialize in declaration order, so
     * pointing at a later one would see it uninitialized.
     */
    val FocusIconColor = IconColor
    val RaisedElevation = Elevation.Level4
    val HoverIconColor = FocusIconColor
    val PressedIconColor = HoverIconColor
    val LabelTextColor = PressedIconColor
    val IconSize = 24.0.dp
    val FocusLabelTextColor = LabelTextColor
    val LabelTextFont = TypographyKeyTokens.LabelLarge
    val LoweredContainerElevation = Elevation.Level1
    val LoweredFocusElevation = Elevation.Level1
    val LoweredHoverElevation = Elevation.Level2
    val LoweredPressedElevation = Elevation.Level1
    val PressedContainerElevation = Elevation.Level3
    val HoverLabelTextColor = FocusLabelTextColor
    val PressedLabelTextColor = HoverLabelTextColor
}
