package unnamed

/**
 * A resource ID with a flag for GIF content, false by default.
 */
class ImageResource(val resourceId: Int, val isGif: Boolean = false)
