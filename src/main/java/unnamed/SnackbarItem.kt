/*
 * Describes one snackbar: message, optional action label, duration, dismiss and action callbacks.
 */
package unnamed

import androidx.compose.material.SnackbarDuration

interface SnackbarItem {
    val actionLabel: String?
    val message: String
    val duration: SnackbarDuration

    fun dismiss()
    fun performAction()
}
