/*
 * A single-method interface mapping an index to an IndexedItem, so a lambda can implement it.
 */
package unnamed

fun interface ItemProvider2 {
    fun get(index: Int): IndexedItem
}
