/*
 * A single-method interface receiving paging ViewportHint values, usable as a Kotlin lambda.
 */
package unnamed

import androidx.paging.ViewportHint

/** Receives viewport hints. */
fun interface ViewportHintListener {
    fun onViewportHint(viewportHint: ViewportHint)
}
