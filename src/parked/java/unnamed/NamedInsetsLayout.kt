/*
 * Compose window insets whose values sit in a mutable state holder that setInsets replaces. The
 * four overrides read top, left, bottom and right from the current value on each call.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.LayoutDirection

class NamedInsetsLayout(
    insets: InsetsValues,
    val name: String
) : WindowInsets {

    val insetsState: MutableState<InsetsValues> = StateFactory.mutableStateOf(insets)

    val insets: InsetsValues
        get() = insetsState.value

    override fun a(density: DensityConverter): Int = insets.top

    /**
     * Layout direction is ignored, so left never swaps with right.
     */
    override fun b(
        density: DensityConverter,
        layoutDirection: LayoutDirection
    ): Int = insets.left

    override fun c(density: DensityConverter): Int = insets.bottom

    override fun d(
        density: DensityConverter,
        layoutDirection: LayoutDirection
    ): Int = insets.right

    /**
     * Equality compares the current inset values and ignores the names.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NamedInsetsLayout) return false
        return insets == other.insets
    }

    fun setInsets(l: InsetsValues) {
        insetsState.value = l
    }

    /**
     * Hashes by name alone, which stays the same when setInsets replaces the values.
     */
    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String =
        "$name(" +
            "left=${insets.left}, " +
            "top=${insets.top}, " +
            "right=${insets.right}, " +
            "bottom=${insets.bottom})"
}
