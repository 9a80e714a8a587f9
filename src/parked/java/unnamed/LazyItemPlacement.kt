package unnamed

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Placement information of an item in a lazy layout.
 */
interface LazyItemPlacement {

    /**
     * The offset of the item in the lazy layout
     */
    val offset: IntOffset

    /**
     * The occupied size of the item in the lazy layout
     */
    val size: IntSize

    /**
     * index of the item in the lazy layout
     */
    val index: Int

    /**
     * The span of the item in the lazy layout
     */
    val span: Int

    /**
     * lane of the item in the lazy layout
     */
    val lane: Int
}
