/*
 * Declares the read-only start and end indices, size and placeholder count of a typed range.
 */
package unnamed

interface ItemRange<T : Any> {
    val endIndex: Int
    val placeholderCount: Int
    val size: Int
    val startIndex: Int
}
