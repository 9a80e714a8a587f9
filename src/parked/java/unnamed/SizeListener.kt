package unnamed

/**
 * The size arrives as a single Long, not separate width and height.
 */
interface SizeListener : androidx.compose.ui.b.b_2 {
    fun updateSize(size: Long)
}
