/*
 * Swaps two positions in place for GrowableIntList and MutableList, holding the first value in a
 * temporary.
 */
package unnamed

fun GrowableIntList.swapWith(index1: Int, index2: Int) {
    val temp = get(index1)
    set(index1, get(index2))
    set(index2, temp)
}

fun <T> MutableList<T>.swapElements(index1: Int, index2: Int) {
    val temp = this[index1]
    this[index1] = this[index2]
    this[index2] = temp
}
