package unnamed

import com.veldevia.dbx_lib.utils.NativeText

/**
 * Holds a link text and a callback that receives a String.
 */
data class DialogLinkState(
    val link: NativeText,
    val callback: (String) -> Unit,
) {
    /** The callback, under the name the dialog's link calls it by. */
    val onClick: (String) -> Unit get() = callback
}
