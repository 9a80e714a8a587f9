@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Arrays
import java.util.Collections
import kotlin.collections.CollectionsKt___CollectionsKt
import kotlin.collections.builders.ListBuilder

/**
 * Turns a list created by [createListBuilder] into a read-only list.
 */
@PublishedApi
internal fun <E> build(builder: List<E>): List<E> {
    // The cast throws ClassCastException for any list not made by createListBuilder.
    return (builder as ListBuilder<E>).M()
}

/**
 * Returns this array as an object array; it is copied unless it is a varargs array that already has that type.
 */
fun <T> Array<out T>.toAnyArray(isVarargs: Boolean): Array<out Any?> =
    if (isVarargs && this.javaClass == Array<Any?>::class.java)
        /**
         * The caller's varargs array is returned as is, so writes through the result reach it.
         */
        this
    else
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)

@PublishedApi
internal fun <E> createListBuilder(): MutableList<E> = ListBuilder<E>()

@PublishedApi
internal fun <E> createListBuilder(capacity: Int): MutableList<E> = ListBuilder<E>(capacity)

public fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)

/**
 * Returns a shuffled copy of this iterable.
 */
public fun <T> Iterable<T>.shuffledCopy(): List<T> {
    val list = CollectionsKt___CollectionsKt.e1(this)
    // Shuffles in place with a default random source, so the order differs between calls.
    Collections.shuffle(list)
    return list
}

/**
 * Puts null right after the copied elements when the array is larger than the collection.
 */
fun <T> nullTerminateArray(collectionSize: Int, array: Array<T?>): Array<T?> {
    // With collectionSize 3 and array length 5, only index 3 becomes null; an exact-size array is
    // left unchanged.
    if (collectionSize < array.size) {
        array[collectionSize] = null
    }
    return array
}
