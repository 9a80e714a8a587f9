/*
 * Show, hide and clear operations that a view implements for callers.
 */
package unnamed

interface ViewCallbacks {
    fun show()

    fun hide()

    fun clear()
}
