/*
 * Pairs an item's index with its key, which may be null.
 */
package unnamed

internal data class ItemPosition(
    val index: Int,
    val key: Any?,
)
