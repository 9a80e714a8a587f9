package unnamed

import kotlin.math.max

/**
 * A growable list of ints backed by an array.
 */
internal class GrowableIntList(initialCapacity: Int = 16) : IntListBase(initialCapacity) {
    /**
     * Inserts an int [element] at index [index], shifting the following elements.
     */
    fun insert(index: Int, element: Int) {
        // Index may equal count, which appends; anything beyond count throws.
        if (index !in 0..count) {
            CollectionErrors.throwIndexOutOfBounds("Index must be between 0 and size")
        }
        // Grows first so the right-shifted tail still fits in storage.
        ensureCapacity(count + 1)
        val content = storage
        // Shifts the tail right by one; inserting at the end skips the copy.
        if (index != count) {
            content.copyInto(
                destination = content,
                destinationOffset = index + 1,
                startIndex = index,
                endIndex = count
            )
        }
        content[index] = element
        count++
    }

    /**
     * Adds the specified [element] to the end of this list.
     *
     * @return `true` because the list is always modified as the result of this operation.
     */
    fun add(element: Int): Boolean {
        ensureCapacity(count + 1)
        storage[count] = element
        count += 1
        return true
    }

    /**
     * Adds all [elements] to the list at [index].
     *
     * @return `true` if any elements were added, `false` otherwise.
     */
    fun addAll(index: Int, elements: IntArray): Boolean {
        // As in insert, index may equal count to append at the end.
        if (index !in 0..count) {
            CollectionErrors.throwIndexOutOfBounds("")
        }
        // An empty array neither grows nor shifts the list and returns false.
        if (elements.isEmpty()) {
            return false
        }
        ensureCapacity(count + elements.size)
        val content = storage
        // The tail moves right by elements.size, e.g. count 5, index 2 and 3 new items: slots 2..4
        // move to 5..7.
        if (index != count) {
            content.copyInto(
                destination = content,
                destinationOffset = index + elements.size,
                startIndex = index,
                endIndex = count
            )
        }
        elements.copyInto(
            destination = content,
            destinationOffset = index
        )
        count += elements.size
        return true
    }

    /**
     * Ensures that there is enough space to store [capacity] elements in the list.
     * The array grows by at least half of its size, so more space than requested
     * may be allocated.
     */
    fun ensureCapacity(capacity: Int) {
        val oldContent = storage
        val oldSize = oldContent.size
        if (oldSize < capacity) {
            // Example: size 10 needing 11 grows to 15; needing 20 grows to 20. For size 0 or 1,
            // the requested capacity wins.
            val newSize = max(capacity, oldSize * 3 / 2)
            storage = oldContent.copyOf(newSize)
        }
    }

    /**
     * Removes the first occurrence of the int [element] from the list.
     *
     * @return `true` if the list was changed by this operation, `false` if the list remains
     * unchanged.
     */
    fun remove(element: Int): Boolean {
        // Only the first match is removed; later duplicates stay.
        val index = indexOf(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    /**
     * Removes the element at the given [index] from the list.
     *
     * @return the element that has been removed.
     */
    fun removeAt(index: Int): Int {
        // Unlike insert, index must name an existing element, so count itself is rejected.
        if (index !in 0 until count) {
            CollectionErrors.throwIndexOutOfBounds("Index must be between 0 and size")
        }
        val content = storage
        val oldValue = content[index]
        // Shifts the tail left by one; removing the last element skips the copy, and the stale
        // slot falls outside count.
        if (index != count - 1) {
            content.copyInto(
                destination = content,
                destinationOffset = index,
                startIndex = index + 1,
                endIndex = count
            )
        }
        count--
        return oldValue
    }

    /**
     * Sets the value at index [index] to [element]. Other elements are not shifted.
     *
     * @return the previous value at [index]
     */
    operator fun set(index: Int, element: Int): Int {
        if (index !in 0 until count) {
            CollectionErrors.throwIndexOutOfBounds("Index must be between 0 and size")
        }
        val content = storage
        val oldValue = content[index]
        content[index] = element
        return oldValue
    }

    /**
     * Sorts the elements of the list in place.
     */
    fun sort() {
        // Sorts only the live range 0 until count; slots beyond count are untouched.
        if (count == 0) return
        storage.sort(0, count)
    }
}
