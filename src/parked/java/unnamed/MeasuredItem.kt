/*
 * Contract for a measured layout item: its index, key, sizes on both axes, lane and span, plus
 * placement through position.
 */
package unnamed

// Item measured and read for placement
interface MeasuredItem {
    val index: Int
    val key: Any
    val span: Int
    var isPlaced: Boolean
    val mainAxisSize: Int
    val crossAxisSize: Int
    val placeableSize: Long
    val isVertical: Boolean
    val lane: Int

    fun position(mainAxisOffset: Int, crossAxisOffset: Int, layoutWidth: Int, layoutHeight: Int)

    fun contentType(index: Int): Any?

    fun itemSize(index: Int): Long
}
