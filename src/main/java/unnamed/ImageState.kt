package unnamed

import androidx.compose.ui.unit.Dp
import com.veldevia.dbx_lib.composeables.ImageTint

/** An icon shown on a button: its drawable (none when null), size and tint. */
data class ImageState(
    val resId: Int?,
    val size: Dp,
    val tint: ImageTint,
)
