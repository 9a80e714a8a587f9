package unnamed

import com.veldevia.dbx_lib.utils.NativeText

/**
 * The optional secondary line of a list row.
 */
class SecondaryLine(
    val value: NativeText,
    val icon: Int? = null,
    val onClick: (() -> Unit)? = null,
)
