/*
 * Declares a generic currentValue extension on androidx.compose.runtime.f for implementers to
 * provide.
 */
package unnamed

interface CurrentValueReader {

    val <T> androidx.compose.runtime.f<T>.currentValue: T
}
