package unnamed

import android.view.Window

/**
 * Provider of the Window object.
 */
interface WindowProvider {
    /**
     * The Window that corresponds to this view.
     */
    fun getWindow(): Window
}
