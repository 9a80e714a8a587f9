/*
 * Merges the items pinned as sticky with the positioned items whose index lies in the visible
 * range, and returns one list ordered by index.
 */
package unnamed

import kotlin.collections.toMutableList

object StickyItems {

    val indexComparator: Comparator<MeasuredItem> = Comparator { first, second -> compareByIndex(first, second) }

    fun compareByIndex(first: MeasuredItem, second: MeasuredItem): Int {
        return first.index.compareTo(second.index)
    }

    // Returns the sticking items plus the positioned items inside the visible range, sorted by index.
    fun <T : MeasuredItem> mergeStickyItems(
        firstVisibleIndex: Int,
        lastVisibleIndex: Int,
        positionedItems: List<T>,
        stickingItems: List<T>
    ): List<T> {
        // An empty positioned list returns nothing, even when there are sticking items.
        if (positionedItems.isEmpty()) {
            return emptyList()
        }
        // The result is built on a copy, so the caller's sticking list is never changed. An item
        // that is both sticking and visible ends up in the list twice.
        val stickingItemsByVisibility = stickingItems.toMutableList()
        val size = positionedItems.size
        var i = 0
        while (i < size) {
            val item = positionedItems[i]
            val index = item.index
            // Both bounds are inclusive. For example, a range of 3..5 keeps items with index 3, 4
            // and 5.
            if (firstVisibleIndex <= index && index <= lastVisibleIndex) {
                stickingItemsByVisibility.add(item)
            }
            i++
        }
        stickingItemsByVisibility.sortWith(indexComparator)
        return stickingItemsByVisibility
    }
}
