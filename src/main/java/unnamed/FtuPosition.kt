/*
 * Holds a rectangle by origin and size. For example, x=10 and width=40 give centerX 30.
 */
package unnamed

data class FtuPosition(
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0
) {
    val centerX: Int get() = (width / 2) + x
    val bottom: Int get() = y + height
}
