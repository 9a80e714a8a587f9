/*
 * Pairs a resource id with a GIF flag, each exposed under two names.
 */
package unnamed

class ImageResource(val resourceId: Int = 0, val isGif: Boolean = false) {
    val source: Int get() = resourceId
    val isAnimated: Boolean get() = isGif
}
