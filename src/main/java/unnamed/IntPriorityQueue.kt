/*
 * Treats a MutableIntList as a binary max-heap: push sifts a value up, peek reads index 0, and
 * pollFirst removes the largest value and any copies of it. priorityQueueOf returns the given list
 * unchanged, so that list must already be in heap order.
 */
package unnamed

import androidx.collection.MutableIntList
import androidx.collection.mutableIntListOf

public fun MutableIntList.push(value: Int) {
    // A value equal to the root or to the last slot is dropped, but an equal value elsewhere can
    // still be added.
    if (this.isNotEmpty() && (this[0] == value || this[this.size - 1] == value)) return
    var ci = this.size
    this.add(value)
    while (ci > 0) {
        // Parent slot of ci: for ci = 4, (5 ushr 1) - 1 = 1.
        val pi = ((ci + 1) ushr 1) - 1
        val pe = this[pi]
        if (value <= pe) break
        this[ci] = pe
        ci = pi
    }
    this[ci] = value
}

public fun MutableIntList.isQueueNotEmpty(): Boolean = this.size != 0

public fun MutableIntList.peek(): Int = this.first()

public fun MutableIntList.pollFirst(): Int {
    val size: Int = this.size
    val top: Int = this[0]
    // Repeats remove-and-sift until the root differs from top, so every copy of the maximum goes
    // in one call.
    while (this.isNotEmpty() && this[0] == top) {
        this[0] = this.last()
        this.removeAt(this.size - 1)

        val s: Int = this.size
        val half = s ushr 1 // divide by 2
        var pi = 0
        while (pi < half) {
            var parentValue = this[pi]
            var ci = (pi + 1) * 2 - 1
            var ce = this[ci]
            val ci2 = ci + 1
            if (ci2 < s) {
                val rightEl = this[ci2]
                if (rightEl > ce) {
                    ci = ci2
                    ce = rightEl
                }
            }
            if (ce <= parentValue) break
            this[pi] = ce
            this[ci] = parentValue
            pi = ci
        }
    }
    return top
}

public fun identity(list: MutableIntList): MutableIntList = list
public fun priorityQueueOf(maxValues: MutableIntList = mutableIntListOf()): MutableIntList =
    identity(maxValues)
