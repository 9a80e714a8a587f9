package unnamed

import com.veldevia.dbx_lib.utils.NativeText

/**
 * A dialog's call-to-action buttons: the primary and secondary texts (null: no button), whether
 * they start stacked in a column, whether the secondary shows as plain text, and the click, told
 * true for the primary button and false for the secondary.
 */
data class DialogCtaState(
    val primaryText: NativeText?,
    val secondaryText: NativeText?,
    val stackButtons: Boolean = false,
    val showSecondaryAsText: Boolean = false,
    val onButtonClick: (Boolean) -> Unit,
)
