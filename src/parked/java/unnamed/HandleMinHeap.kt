/*
 * Keeps heap order in values, and each slot's handle at the same index in handles. For a live
 * handle, links holds its current slot; for a free handle, links holds the next free handle, so
 * one array serves as both the index and the free list headed by freeHead. Every move goes through
 * swap, which keeps handles and links in step, so remove can find a value by handle after any
 * number of sifts.
 */
package unnamed

/**
 * Binary min-heap of long values. Every inserted value gets a handle
 * that stays valid until the value is removed through it.
 */
class HandleMinHeap {
    var values = LongArrays.create(16)
    var handles = IntArray(16)
    /**
     * Entry i starts out pointing to i + 1, so the unused handles form a chain; entry 15 points to
     * 16, which equals the length and triggers growth.
     */
    var links = IntArray(16) { it + 1 }
    var freeHead = 0
    var size = 0

    fun add(value: Long): Int {
        ensureCapacity(size + 1)
        val index = size++
        val handle = allocHandle()
        values[index] = value
        handles[index] = handle
        links[handle] = index
        siftUp(index)
        return handle
    }

    /**
     * The heap order keeps the minimum at slot 0.
     */
    fun peekOrDefault(default: Long): Long = if (size > 0) values[0] else default

    fun remove(handle: Int) {
        val removeIndex = links[handle]
        val lastIndex = size - 1
        swap(removeIndex, lastIndex)
        size = lastIndex
        // The value moved in from the last slot may be smaller than its new parent or larger than
        // a child, so both sifts run; at most one of them moves it.
        siftUp(removeIndex)
        siftDown(removeIndex)
        freeHandle(handle)
    }

    fun allocHandle(): Int {
        // freeHead reaches links.size only when every handle is taken. The new entries continue
        // the i + 1 chain, so old capacity 16 yields handle 16, which points to 17.
        if (freeHead >= links.size) {
            val oldCap = links.size
            val newCap = oldCap * 2
            val newLinks = IntArray(newCap) { it + 1 }
            links.copyInto(newLinks)
            links = newLinks
        }
        val h = freeHead
        freeHead = links[h]
        return h
    }

    fun freeHandle(handle: Int) {
        links[handle] = freeHead
        freeHead = handle
    }

    fun ensureCapacity(minCapacity: Int) {
        if (minCapacity <= values.size) return
        // One doubling is enough because add asks for only one slot beyond size.
        val newCap = values.size * 2
        val newValues = LongArrays.create(newCap)
        val newHandles = IntArray(newCap)
        values.copyInto(newValues)
        handles.copyInto(newHandles)
        values = newValues
        handles = newHandles
    }

    fun swap(i: Int, j: Int) {
        val v = values
        val h = handles
        val l = links
        val tmpV = v[i]
        v[i] = v[j]
        v[j] = tmpV
        val ti = h[i]
        val tj = h[j]
        h[i] = tj
        h[j] = ti
        // links is rewritten from the swapped handles so that each handle follows its value to its
        // new slot.
        l[tj] = i
        l[ti] = j
    }

    fun siftUp(index: Int) {
        var childIndex = index
        val arr = values
        val target = arr[childIndex]
        while (childIndex > 0) {
            // This equals (c - 1) / 2: children 3 and 4 both map to parent 1.
            val parentIndex = ((childIndex + 1) ushr 1) - 1
            if (arr[parentIndex] <= target) break
            swap(parentIndex, childIndex)
            childIndex = parentIndex
        }
    }

    fun siftDown(index: Int) {
        var parentIndex = index
        val arr = values
        val half = size ushr 1
        while (parentIndex < half) {
            // childIndex is the right child 2p + 2 and pairIndex the left 2p + 1. The loop bound p
            // < size / 2 ensures the left child exists. The right child is taken only when it
            // exists and is strictly smaller.
            var childIndex = (parentIndex + 1) shl 1
            val pairIndex = childIndex - 1
            if (childIndex < size && arr[childIndex] < arr[pairIndex]) {
                if (arr[childIndex] < arr[parentIndex]) {
                    swap(childIndex, parentIndex)
                    parentIndex = childIndex
                    continue
                }
                return
            }
            if (arr[pairIndex] < arr[parentIndex]) {
                swap(pairIndex, parentIndex)
                parentIndex = pairIndex
                continue
            }
            return
        }
    }
}
