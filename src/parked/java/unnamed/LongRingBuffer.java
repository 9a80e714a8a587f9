/*
 * FIFO queue of primitive longs in a circular array whose length is a power of two, so indices
 * wrap with a bit mask instead of a modulo. add appends at tail and doubles the array when it is
 * full; first and removeFirst read at head. head and tail can point at the same slot both when the
 * queue is empty and when it is full, so size alone tells these cases apart.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class LongRingBuffer {
    public LongRingBuffer() {
        this(16);
    }

    public LongRingBuffer(int capacity) {
        // The upper bound 2^30 keeps the round-up below from passing the int range: 2^30 + 1 would
        // round to 2^31, which overflows.
        Checks.checkArgument(capacity >= 0 && capacity <= 1073741824);
        if (capacity == 0) {
            capacity = 1;
        }

        // Round up to a power of two so indices can be wrapped with the mask.
        if (Integer.bitCount(capacity) != 1) {
            // Example: a capacity of 10 gives highestOneBit(9) = 8, shifted to 16. A capacity of 0
            // was turned into 1 above, which is already a power of two.
            capacity = Integer.highestOneBit(capacity - 1) << 1;
        }

        this.head = 0;
        // tail starts at -1 so the first add lands on (−1 + 1) & mask = 0.
        this.tail = -1;
        this.size = 0;
        long[] buffer = new long[capacity];
        this.elements = buffer;
        this.mask = buffer.length - 1;
    }

    /**
     * Only the indices reset; old values stay in the array but are unreachable.
     */
    public void clear() {
        this.head = 0;
        this.tail = -1;
        this.size = 0;
    }

    /**
     * Runs only when the array is full. Copying head to the end and then 0 to head puts the oldest
     * element first: with capacity 4 and head 2, slots 2, 3, 0, 1 move to 0, 1, 2, 3, and tail
     * becomes size − 1 = 3. Doubling past 2^30 gives a negative 2^31, which throws
     * IllegalStateException.
     */
    public final void grow() {
        long[] oldElements = this.elements;
        int newCapacity = oldElements.length << 1;
        if (newCapacity >= 0) {
            long[] newElements = new long[newCapacity];
            int oldLength = oldElements.length;
            int start = this.head;
            int headCount = oldLength - start;
            System.arraycopy(oldElements, start, newElements, 0, headCount);
            System.arraycopy(this.elements, 0, newElements, headCount, this.head);
            this.head = 0;
            this.tail = this.size - 1;
            this.elements = newElements;
            this.mask = newElements.length - 1;
        } else {
            throw new IllegalStateException();
        }
    }

    public long first() {
        if ((long)this.size != 0L) {
            return this.elements[this.head];
        } else {
            throw new NoSuchElementException();
        }
    }

    public boolean isEmpty() {
        boolean empty;
        if (this.size == 0) {
            empty = true;
        } else {
            empty = false;
        }

        return empty;
    }

    public void add(long value) {
        long[] current = this.elements;
        if ((long)this.size == (long)current.length) {
            this.grow();
        }

        int next = this.tail + 1;
        this.tail = next;
        // Wraps the index: with mask 15, a tail of 15 becomes 16 & 15 = 0.
        this.tail = next & this.mask;
        this.elements[this.tail] = value;
        this.size = this.size + 1;
    }

    public long removeFirst() {
        int count = this.size;
        if ((long)count != 0L) {
            long[] buffer = this.elements;
            int start = this.head;
            long value = buffer[start];
            // + binds tighter than &, so this reads (start + 1) & mask and wraps head the same way
            // add wraps tail.
            this.head = this.mask & start + 1;
            this.size = count - 1;

            return value;
        } else {
            throw new NoSuchElementException();
        }
    }

    public int head;
    public int tail;
    public int size;
    public long[] elements;
    /**
     * Always the array length minus one; grow recomputes it after doubling.
     */
    public int mask;
}
