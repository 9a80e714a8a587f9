/*
 * Uses an ArrayList as a stack whose top is the last element: push appends, while peek and pop
 * read or remove index size - 1, so both throw on an empty list.
 */
@file:JvmName("ArrayListStackKt")

package unnamed

fun <T> ArrayList<T>.addElement(value: T): Boolean {
    return add(value)
}

fun <T> ArrayList<T>.removeLastElement(): T {
    return removeAt(size - 1)
}

fun <T> ArrayList<T>.getLastElement(): T {
    return get(size - 1)
}

fun peekLast(list: ArrayList<Any?>): Any? {
    return list.getLastElement()
}

fun popLast(list: ArrayList<Any?>): Any? {
    return list.removeLastElement()
}

fun pushLast(list: ArrayList<Any?>, obj: Any?): Boolean {
    return list.addElement(obj)
}
