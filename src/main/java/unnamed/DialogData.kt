package unnamed

import java.io.Serializable

/**
 * What DialogHelper shows: an alert asks (positive and negative buttons), an info dialog tells (one button).
 * requestCode comes back to the screen with the answer.
 */
data class DialogData(
    val title: String,
    val message: String,
    val positiveButtonText: String,
    val negativeButtonText: String? = null,
    val cancelable: Boolean = true,
    val requestCode: Int? = null,
    val type: DialogType = DialogType.AlertDialog
) : Serializable {
    enum class DialogType { AlertDialog, InfoDialog }
}
