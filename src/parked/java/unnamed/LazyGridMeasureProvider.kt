/*
 * Turns lazy grid item indices into measured items. For each index it looks up the key and content
 * type from the item provider, measures the item through the measure scope under slot constraints,
 * and passes it all to the subclass's createItemWithPlaceables. Cross-axis sizes come from
 * resolvedSlots, whose positions and sizes arrays are indexed by slot.
 */
package unnamed

/**
 * A measurement and composition provider for the lazy grid.
 */
abstract class LazyGridMeasureProvider(
    private val isVertical: Boolean,
    private val itemProvider: LazyGridItemProvider,
    private val measureScope: LazyLayoutMeasureScope,
    private val resolvedSlots: PositionsAndSizes
) : LazyMeasureProvider<LazyGridMeasuredItem> {
    /**
     * A one-slot item takes that slot's size, and a wider one spans from its first slot's position
     * to its last slot's end. Example: positions [0,100,200], sizes [100,100,100], start 0, span 2
     * gives 100+100−0 = 200. That size is fixed as width when vertical, else as height.
     */
    fun getSlotSize(startIndex: Int, span: Int): Long {
        val end = startIndex + span - 1
        val size = when (span) {
            1 -> resolvedSlots.sizes[startIndex]
            else -> resolvedSlots.positions[end] + resolvedSlots.sizes[end] - resolvedSlots.positions[startIndex]
        }
        return if (isVertical) Constraints.fixedWidth(size) else Constraints.fixedHeight(size)
    }

    override fun createItem(index: Int, lane: Int, span: Int, constraints: Long): LazyGridMeasuredItem {
        return createItemWithPlaceables(
            index = index,
            lane = lane,
            span = span,
            key = itemProvider.getKey(index),
            contentType = itemProvider.getContentType(index),
            placeables = measureScope.measure(index, constraints),
            constraints = constraints,
        )
    }

    // The span packs the start slot in the high 32 bits and the end slot in the low 32 bits
    fun createItemForSpan(index: Int, span: Long): LazyGridMeasuredItem {
        val key = itemProvider.getKey(index)
        val contentType = itemProvider.getContentType(index)
        val start = (span shr 32).toInt()
        // Start is clamped to the last slot index and the width to the slots left after it. For
        // example, with 3 slots, start 5 and end 7 become lane 2, span 1.
        val firstAvailableSlot = resolvedSlots.sizes.size - 1
        val startIndex = start.coerceAtMost(firstAvailableSlot)
        val end = (span and 0xffffffffL).toInt()
        val spannedItemSpan = (end - start).coerceAtMost(resolvedSlots.sizes.size - startIndex)
        val constraints = getSlotSize(startIndex, spannedItemSpan)
        return createItemWithPlaceables(
            index = index,
            lane = startIndex,
            span = spannedItemSpan,
            key = key,
            contentType = contentType,
            placeables = measureScope.measure(index, constraints),
            constraints = constraints,
        )
    }

    fun getKeyIndexMap(): LazyLayoutKeyIndexMap = itemProvider.getKeyToIndexMap()

    abstract fun createItemWithPlaceables(
        index: Int,
        lane: Int,
        span: Int,
        key: Any,
        contentType: Any?,
        placeables: List<androidx.compose.ui.layout.m>,
        constraints: Long,
    ): LazyGridMeasuredItem
}
