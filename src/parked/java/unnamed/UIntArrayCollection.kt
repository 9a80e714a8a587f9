/*
 * Presents an IntArray as a Collection of UInt, keeping each value's bit pattern as an Int and
 * converting on every read and write. Indexing, membership and iteration all go straight to the
 * wrapped storage array. A change made through set is therefore visible through storage, and the
 * reverse also holds.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
@ExperimentalUnsignedTypes
value class UIntArrayCollection(
    val storage: IntArray
) : Collection<UInt> {
    /**
     * Creates a collection of size elements, all zero.
     */
    public constructor(size: Int) : this(IntArray(size))

    public operator fun get(index: Int): UInt = storage[index].toUInt()

    public operator fun set(index: Int, value: UInt) {
        // toInt keeps the bits, so 4294967295u is stored as -1 and get turns it back into
        // 4294967295u.
        storage[index] = value.toInt()
    }

    public override val size: Int get() = storage.size

    public override operator fun contains(element: UInt): Boolean = storage.contains(element.toInt())

    public override fun containsAll(elements: Collection<UInt>): Boolean =
        (elements as Collection<*>).all { it is UInt && storage.contains(it.toInt()) }

    public override fun isEmpty(): Boolean = storage.isEmpty()

    public override operator fun iterator(): Iterator<UInt> = UIntIterator(storage)

    override fun toString(): String = "UIntArray(storage=${storage.contentToString()})"

    private class UIntIterator(private val array: IntArray) : Iterator<UInt> {
        private var index: Int = 0

        internal fun nextStorageValue(): Int =
            if (index < array.size) array[index++]
            else throw NoSuchElementException(index.toString())

        public override fun hasNext(): Boolean = index < array.size

        public override fun next(): UInt = nextStorageValue().toUInt()
    }

}
