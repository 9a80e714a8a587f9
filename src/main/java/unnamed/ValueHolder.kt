/*
 * Exposes one read-only value, and out T allows covariant use.
 */
package unnamed

interface ValueHolder<out T> {
    val value: T
}
