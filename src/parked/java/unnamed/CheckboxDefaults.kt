package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Default checkbox colors, derived from the theme.
 */
object CheckboxDefaults {
    /**
     * Creates a [CheckboxColors] that represents the default colors used in a checkbox.
     *
     * Unspecified parameters will use default values.
     *
     * @param checkedColor the color used for the checkbox when checked
     * @param uncheckedColor the color used for the checkbox when unchecked
     * @param checkmarkColor the color used for the checkmark inside the checkbox
     * @param disabledCheckedColor the color used for the checkbox when disabled and checked
     * @param disabledUncheckedColor the color used for the checkbox when disabled and unchecked
     */
    @Composable
    fun colors(
        checkedColor: ThemeColor = ThemeDefaults.colors.accent,
        uncheckedColor: ThemeColor = ThemeDefaults.colors.onSurface.copy(alpha = 0.6f),
        checkmarkColor: ThemeColor = ThemeDefaults.colors.surface,
        disabledCheckedColor: ThemeColor = ThemeDefaults.colors.onSurface.copy(alpha = AlphaDefaults.disabled),
        disabledUncheckedColor: ThemeColor = checkedColor.copy(alpha = AlphaDefaults.disabled)
    ): CheckboxColors {
        // Keyed on all five colors, so the set is rebuilt only when one changes. Because
        // disabledUncheckedColor defaults from checkedColor, overriding checkedColor also changes
        // it.
        return remember(checkedColor, uncheckedColor, checkmarkColor, disabledCheckedColor, disabledUncheckedColor) {
            // Arguments are positional, so their order must match CheckboxColorSet's parameters.
            // The alpha 0 copies are fully transparent versions of the same colors.
            CheckboxColorSet(
                checkmarkColor,
                checkmarkColor.copy(alpha = 0f),
                checkedColor,
                checkedColor.copy(alpha = 0f),
                disabledCheckedColor,
                disabledCheckedColor.copy(alpha = 0f),
                disabledUncheckedColor,
                checkedColor,
                uncheckedColor,
                disabledCheckedColor,
                disabledUncheckedColor
            )
        }
    }
}
