package unnamed

/**
 * Receives the scroll position as a percentage of the scrollable range.
 */
interface OnScrollChangedListener {
    fun onScrollChanged(percentage: Int)
}
