/*
 * Estimates item size as the integer mean of item sizes plus the spacing.
 */
package unnamed

inline fun ItemsLayoutInfo.computeAverageSize(): Int {
    val list =
        items()
    var sum =
        0

    list.forEach {
        sum += it.size
    }

    return (sum / list.size) + spacing()
}
