/*
 * Maps component design roles to Material 3 color scheme and shape keys, plus fixed sizes and
 * opacities; many entries just alias an earlier entry, so changing one base key changes every
 * alias that chains to it.
 */
package unnamed

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens

internal object ComponentTokens {
    val activeColor = ColorSchemeKeyTokens.Primary
    val onPrimaryIconColor = ColorSchemeKeyTokens.OnPrimary
    val primaryColor = ColorSchemeKeyTokens.Primary
    val secondaryColor = ColorSchemeKeyTokens.Secondary

    val iconColor = onPrimaryIconColor
    val iconContainerSize = Dimension.of(40.0f)
    val iconSize = Dimension.of(40.0f)
    val onPrimaryColor = ColorSchemeKeyTokens.OnPrimary
    val stateLayerOpacity = 0.12f

    val onSurfaceColor = ColorSchemeKeyTokens.OnSurface
    val disabledColor = onSurfaceColor
    val disabledOpacity = 0.38f
    val selectedIconColor = iconColor
    val selectedIconSize = Dimension.of(24.0f)
    val selectedContainerShape = ShapeKeyTokens.CornerFull
    val leadingIconColor = iconColor

    /**
     * Aliases must follow the values they copy, because object properties initialize top to
     * bottom; focusColor chains back through these entries to activeColor, which is Primary.
     */
    val accentColor = activeColor
    val accentIconColor = leadingIconColor
    val highlightColor = accentColor
    val indicatorColor = highlightColor
    val focusColor = indicatorColor

    /**
     * trackColor and tintColor chain back to iconColor, which is OnPrimary.
     */
    val tintColor = accentIconColor
    val trackColor = tintColor

    val containerHighestColor = ColorSchemeKeyTokens.SurfaceContainerHighest
}
