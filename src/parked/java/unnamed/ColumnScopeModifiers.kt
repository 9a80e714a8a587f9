package unnamed

import androidx.compose.ui.Modifier

/**
 * Modifiers for the direct children of a column.
 */
interface ColumnScopeModifiers {
    /**
     * Sizes the element in proportion to its [weight] relative to its weighted siblings.
     *
     * @param weight The size of the element is proportional to this value.
     * @param fill When `true`, the element will occupy the whole space allocated to it.
     * When `false`, the element is allowed to be smaller.
     */
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier

    /**
     * Aligns the element within the column.
     *
     * @param alignment The alignment of the element.
     */
    fun Modifier.align(alignment: ChildAlignment.HorizontalAlignment): Modifier
}
