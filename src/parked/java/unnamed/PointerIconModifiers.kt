package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerHoverIconModifierElement
import androidx.compose.ui.input.pointer.StylusHoverIconModifierElement

/**
 * Applies [icon] as the pointer hover icon of this modifier.
 */
fun Modifier.pointerHoverIcon(
    icon: ColorPalette3,
    overrideDescendants: Boolean = false
) = then(PointerHoverIconModifierElement(icon, overrideDescendants))

/**
 * Applies [icon] as the stylus hover icon of this modifier, with the given [touchBoundsExpansion].
 */
fun Modifier.stylusHoverIcon(
    icon: ColorPalette3,
    overrideDescendants: Boolean,
    touchBoundsExpansion: BoundsExpansion?
) = then(
    StylusHoverIconModifierElement(
        icon,
        overrideDescendants,
        touchBoundsExpansion
    )
)
