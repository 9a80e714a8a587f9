/*
 * Forwards disallow-intercept requests to a settable PointerInteropFilter. A request made while no
 * filter is set is dropped, not kept for later.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInteropFilter

class PointerFilterCallback : (Boolean) -> Unit {

    private var pointerInteropFilter: PointerInteropFilter? = null

    override fun invoke(disallowIntercept: Boolean) {
        pointerInteropFilter?.disallowIntercept = disallowIntercept
    }

    fun setPointerInteropFilter(pointerInteropFilter: PointerInteropFilter?) {
        this.pointerInteropFilter = pointerInteropFilter
    }
}
