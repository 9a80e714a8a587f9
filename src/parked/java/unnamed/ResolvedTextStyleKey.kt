package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection

/**
 * Keeps the inputs of a text measurement together with the value computed from them.
 */
class ResolvedTextStyleKey(
    private var layoutDirection: LayoutDirection,
    private var density: DensityConverter,
    private var fontFamilyResolver: FontFamily.Resolver,
    private var resolvedStyle: TextStyle,
    private var typeface: Any,
) {
    /**
     * The value computed from the current inputs.
     */
    var cacheKey: Long = computeCacheKey()
        /**
         * Only update changes it, and only after an input actually changed.
         */
        private set

    /**
     * Computes the value from [resolvedStyle], [density] and [fontFamilyResolver].
     *
     * @return The computed value.
     */
    fun computeCacheKey(): Long  {
        // Also runs from the property initializer, so every new instance measures once.
        return TextMeasureUtils.measureTextSize(
            resolvedStyle,
            density,
            fontFamilyResolver
        )
    }

    /**
     * Updates the inputs and recalculates [cacheKey] if any of them changed.
     */
    fun update(
        layoutDirection: LayoutDirection,
        density: DensityConverter,
        fontFamilyResolver: FontFamily.Resolver,
        resolvedStyle: TextStyle,
        typeface: Any,
    ) {
        // Inputs are compared with equals. layoutDirection and typeface also trigger a recompute,
        // though computeCacheKey reads neither.
        if (
            (layoutDirection != this.layoutDirection) ||
            (density != this.density) ||
            (fontFamilyResolver != this.fontFamilyResolver) ||
            (resolvedStyle != this.resolvedStyle) ||
            (typeface != this.typeface)
        ) {
            this.layoutDirection = layoutDirection
            this.density = density
            this.fontFamilyResolver = fontFamilyResolver
            this.resolvedStyle = resolvedStyle
            this.typeface = typeface

            // Recomputed only after all inputs are stored, so it reads the new values.
            cacheKey = computeCacheKey()
        }
    }
}
