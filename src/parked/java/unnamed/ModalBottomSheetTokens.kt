/*
 * Holds Material 3 token values for the modal bottom sheet: container and accent color roles, a
 * full-corner docked shape, and a 40 by 24 dp drag handle with its colors.
 */
package unnamed

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object ModalBottomSheetTokens {
    val ContainerColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnSurface
    val DragHandleHeight: Dp = 24.0.dp
    val AccentColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.Primary
    /**
     * Each state color aliases the one before it, so all of them resolve to AccentColor. Object
     * properties initialize top to bottom, so reordering these lines could read a property that is
     * not yet set.
     */
    val AccentFocusColor: ColorSchemeKeyTokens = AccentColor
    val AccentHoverColor: ColorSchemeKeyTokens = AccentFocusColor
    val AccentPressedColor: ColorSchemeKeyTokens = AccentHoverColor
    val DockedContainerShape: ShapeKeyTokens = ShapeKeyTokens.CornerFull
    val DragHandleWidth: Dp = 40.0.dp
    val DragHandleColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnSurfaceVariant
    /**
     * Like the accent chain, the drag handle's focus, hover and pressed colors all resolve to
     * DragHandleColor.
     */
    val DragHandleFocusColor: ColorSchemeKeyTokens = DragHandleColor
    val DragHandleHoverColor: ColorSchemeKeyTokens = DragHandleFocusColor
    val DragHandlePressedColor: ColorSchemeKeyTokens = DragHandleHoverColor
}
