/*
 * Contract for one snackbar's message, optional action, duration and dismiss option.
 */
package unnamed

import androidx.compose.material3.SnackbarDuration

interface SnackbarData {

    val message: String

    val actionLabel: String?

    val duration: SnackbarDuration

    fun hasDismissAction(): Boolean

}
