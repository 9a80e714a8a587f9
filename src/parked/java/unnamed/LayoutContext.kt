package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Represents size constraints and density used by a layout.
 */
interface LayoutContext {
    val density: DensityConverter
    val layoutDirection: LayoutDirection
    /**
     * Constraints are held as a raw Long rather than an object.
     */
    val constraints: Long
}
