package unnamed

import com.veldevia.dbx_lib.utils.NativeText

/**
 * Holds a link text and a callback that receives a String.
 */
data class DialogLinkState(
    val link: NativeText,
    val callback: (String) -> Unit,
)
