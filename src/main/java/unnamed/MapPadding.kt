package unnamed

/**
 * Map padding in pixels, side by side as GoogleMap.setPadding takes them.
 */
data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
