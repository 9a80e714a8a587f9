/*
 * Keeps a stack of ints in an array, with size marking the top. Push grows the array by doubling,
 * while clear and pop only move size and leave the old values in place.
 */
package unnamed

import kotlin.math.min

class IntStack {
    /**
     * Starts with 10 slots, and grow doubles it: the eleventh push turns 10 slots into 20.
     */
    private var elements = IntArray(10)
    private var size = 0

    fun clear() {
        size = 0
    }

    fun indexOf(element: Int): Int {
        for (i in 0 until min(this.elements.size, this.size)) {
            if (this.elements[i] == element) {
                return i
            }
        }
        return -1
    }

    fun peek(): Int {
        return this.elements[this.size - 1]
    }

    operator fun get(index: Int): Int {
        return this.elements[index]
    }

    fun peekSecond(): Int {
        return this.elements[this.size - 2]
    }

    /**
     * Returns defaultElement instead of reading index -1 when the stack is empty.
     */
    fun peekOrDefault(defaultElement: Int): Int {
        val index = this.size - 1
        return if (index < 0) defaultElement else this.elements[index]
    }

    /**
     * Precondition: the stack is not empty, since nothing checks size before it is decremented.
     */
    fun pop(): Int {
        this.size--
        return this.elements[this.size]
    }

    fun push(value: Int) {
        val array = if (this.size >= this.elements.size) this.grow() else this.elements
        array[this.size++] = value
    }

    private fun grow(): IntArray {
        this.elements = this.elements.copyOf(this.elements.size * 2)
        return this.elements
    }
}
