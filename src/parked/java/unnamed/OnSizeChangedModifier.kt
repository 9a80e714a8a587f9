/*
 * Reports size changes to a callback, firing only when a remeasure delivers a size different from
 * the stored one.
 */
package unnamed

import androidx.compose.ui.b

class OnSizeChangedModifier(
    var onSizeChanged: (size: PackedSize) -> Unit,
) : b.c(), LayoutAwareNode {
    
    // Int.MIN_VALUE in both halves marks that no size has been reported yet
    private var size: PackedSize = PackedSize((Int.MIN_VALUE.toLong() shl 32) or (Int.MIN_VALUE.toLong() and 0xFFFFFFFFL))

    fun updateOnSizeChanged(onSizeChanged: (size: PackedSize) -> Unit) {
        this.onSizeChanged = onSizeChanged
        // Resetting to the sentinel makes the next remeasure report to the new callback even if
        // the size is unchanged.
        this.size = PackedSize((Int.MIN_VALUE.toLong() shl 32) or (Int.MIN_VALUE.toLong() and 0xFFFFFFFFL))
    }

    val autoInvalidate: Boolean = true

    override fun l2(): Boolean = autoInvalidate

    override fun onRemeasured(size: PackedSize) {
        if (this.size != size) {
            onSizeChanged.invoke(size)
            this.size = size
        }
    }
}
