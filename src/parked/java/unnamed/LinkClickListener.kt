/*
 * Single-method callback, usable as a lambda, invoked with a clicked link.
 */
package unnamed

fun interface LinkClickListener {
    fun onLinkClick(link: androidx.compose.ui.text.d)
}
