package unnamed

import com.veldevia.dbx_lib.utils.NativeText

/** Text (and an optional icon) at a settings row's end; a click on it runs onClick. */
data class ListItemTrailing(
    val text: NativeText,
    val drawableId: Int? = null,
    val onClick: (() -> Unit)?,
)
