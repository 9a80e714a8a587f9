/*
 * Helpers over a flat IntArray where each group takes five ints starting at address*5: the key, a
 * flag word, the parent anchor, a size count and the data anchor. The flag word holds isNode at
 * bit 30, hasDataKey at 29, hasData at 28, needs-update at 27, a mark at 26, and info bits below
 * those. Functions over a list of Anchor share one binary search that reads a negative location as
 * an offset from an effective size. The short-named functions forward to the versions ending in At
 * or Sorted.
 */
package unnamed

import java.util.ArrayList
import java.util.ConcurrentModificationException

internal val EmptyLongArray = LongArray(0)

internal fun IntArray.dataIndex(address: Int): Int {
    return dataIndexAt(address)
}

internal fun ArrayList<Anchor>.getOrNullAt(index: Int, effectiveSize: Int): Anchor? {
    return getOrNullSorted(index, effectiveSize)
}

/**
 * nodeSize reads slot 3, which is the same int that setNodeSize writes and groupSize returns.
 */
internal fun IntArray.nodeSize(group: Int) = groupSize(group)

internal fun IntArray.initGroup(
    address: Int,
    key: Int,
    isNode: Boolean,
    hasDataKey: Boolean,
    hasData: Boolean,
    parentAnchor: Int,
    dataAnchor: Int
) =
    initGroupAt(address, key, isNode, hasDataKey, hasData, parentAnchor, dataAnchor)

internal fun ArrayList<Anchor>.findInsertionIndex(index: Int, effectiveSize: Int): Int {
    return findInsertionIndexSorted(index, effectiveSize)
}

internal fun IntArray.nodeIndexOf(group: Int) = nodeIndexOfAt(group)

/**
 * Unlike findInsertionIndex, this returns the raw search result, which is negative when no anchor
 * matches.
 */
internal fun ArrayList<Anchor>.sortedIndexOf(location: Int, effectiveSize: Int): Int {
    return binarySearchLocation(location, effectiveSize)
}

internal fun IntArray.dataEndIndex(address: Int) = dataEndIndexAt(address)

internal fun IntArray.setContainsMark(group: Int, value: Boolean) =
    setContainsMarkAt(group, value)

internal fun IntArray.setNodeSize(group: Int, value: Int) =
    setNodeSizeAt(group, value)

internal fun IntArray.setNeedsUpdate(group: Int, value: Boolean) =
    setNeedsUpdateAt(group, value)

internal fun IntArray.setNodeInfoBits(group: Int, value: Int) =
    setNodeInfoBitsAt(group, value)

internal fun IntArray.dataIndexAt(address: Int): Int {
    // The data anchor plus one slot for each group-info flag set from bit 29 upwards.
    return if (address * 5 >= size) size else
        this[address * 5 + 4] +
                (this[address * 5 + 1] shr 29).countOneBits()
}

internal fun ArrayList<Anchor>.getOrNullSorted(location: Int, effectiveSize: Int): Anchor? {
    val index = binarySearchLocation(location, effectiveSize)
    return if (index >= 0) this[index] else null
}

internal fun IntArray.groupSize(group: Int) = this[group * 5 + 3]

internal fun IntArray.initGroupAt(
    address: Int,
    key: Int,
    isNode: Boolean,
    hasDataKey: Boolean,
    hasData: Boolean,
    parentAnchor: Int,
    dataAnchor: Int
) {
    // Only bits 28 to 30 are set here, so the needs-update bit, the mark and the low info bits all
    // start cleared, and slot 3 starts at 0.
    val groupInfo = (if (isNode) 1 shl 30 else 0) or
            (if (hasDataKey) 1 shl 29 else 0) or
            (if (hasData) 1 shl 28 else 0)
    val dataIndex = dataAnchor
    val slotAddress = address * 5
    this[slotAddress] = key
    this[slotAddress + 1] = groupInfo
    this[slotAddress + 2] = parentAnchor
    this[slotAddress + 3] = 0
    this[slotAddress + 4] = dataIndex
}

/**
 * Turns a miss into its insertion point, so a result of -3 becomes 2.
 */
internal fun ArrayList<Anchor>.findInsertionIndexSorted(location: Int, effectiveSize: Int): Int {
    var index = binarySearchLocation(location, effectiveSize)
    if (index < 0) index = -(index + 1)
    return index
}

/**
 * Adds the popcount of the flags from bit 30 up, so a node group with anchor 40 gives 41.
 */
internal fun IntArray.nodeIndexOfAt(address: Int) =
    this[address * 5 + 4] +
            (this[address * 5 + 1] shr 30).countOneBits()

/**
 * The list must be sorted ascending by effective location. The loop bounds use the list size, and
 * effectiveSize serves only to convert negative locations.
 */
internal fun ArrayList<Anchor>.binarySearchLocation(location: Int, effectiveSize: Int): Int {
    var low = 0
    var high = this.size - 1
    while (low <= high) {
        // ushr keeps the midpoint correct even when low+high overflows Int.
        val mid = (low + high).ushr(1)
        // A negative location counts back from the end: with effectiveSize 100, a location of -3
        // compares as 97.
        val midLocation = this[mid].location.let { if (it < 0) effectiveSize + it else it }
        when {
            midLocation < location -> low = mid + 1
            midLocation > location -> high = mid - 1
            else -> return mid // Key found
        }
    }
    // A miss at insertion point low is encoded as -(low+1), so every miss is negative, including
    // one at index 0.
    return -(low + 1)
}

/**
 * Adds the popcount of the flags from bit 28 up, so with all three flags set, anchor 40 gives 43.
 */
internal fun IntArray.dataEndIndexAt(group: Int) =
    this[group * 5 + 4] +
            (this[group * 5 + 1] shr 28).countOneBits()

fun throwConcurrentModification(): Nothing =
    throw ConcurrentModificationException()

internal fun IntArray.setContainsMarkAt(address: Int, value: Boolean) {
    val slot = address * 5 + 1
    // Infix and and or are applied left to right, so bit 26 is cleared first and then set only
    // when value is true.
    this[slot] = this[slot] and (1 shl 26).inv() or
            (if (value) 1 shl 26 else 0)
}

internal fun IntArray.setNodeSizeAt(address: Int, value: Int) {
    this[address * 5 + 3] = value
}

internal fun IntArray.setNeedsUpdateAt(address: Int, value: Boolean) {
    val slot = address * 5 + 1
    this[slot] = this[slot] and (1 shl 27).inv() or
            (if (value) 1 shl 27 else 0)
}

internal fun IntArray.setNodeInfoBitsAt(address: Int, value: Int) {
    val slot = address * 5 + 1
    // Keeps bit 26 and every bit above it, then ORs value into the rest.
    this[slot] = value or (this[slot] and (-1 shl 26))
}
