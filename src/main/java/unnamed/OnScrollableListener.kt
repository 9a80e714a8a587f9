package unnamed

/**
 * Receives whether the scroll view's content is taller than the view.
 */
interface OnScrollableListener {
    fun onScrollableChanged(isScrollable: Boolean)
}
