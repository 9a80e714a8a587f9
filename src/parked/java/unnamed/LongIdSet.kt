/*
 * Wraps a JG1 built from an optional long array and hands its contents back as a fresh array.
 */
package unnamed

import java.util.Arrays

class LongIdSet(arr: LongArray?) {
    private val idSet: JG1 = if (arr != null) {
        // The input is copied first, so JG1 works on its own array rather than the caller's.
        val newArr = Arrays.copyOf(arr, arr.size)
        val hashes = newArr
        val newSet = JG1(hashes.size)
        newSet.e(newSet.b, hashes)
        newSet
    } else {
        JG1()
    }

    fun add(id: Long) {
        idSet.d(id)
    }

    fun toArray(): LongArray? {
        val idSetSize = idSet.b
        // Returns null rather than an empty array when b is zero; otherwise copies the first b
        // entries of a.
        if (idSetSize == 0) {
            return null
        }
        val jArr = LongArray(idSetSize)
        val jArr2 = idSet.a
        for (i in 0 until idSetSize) {
            jArr[i] = jArr2[i]
        }
        return jArr
    }
}
