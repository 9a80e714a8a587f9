package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.veldevia.dbx_lib.utils.NativeText

/** A bottom sheet's buttons: each shown when it has a title; the primary one is handed true when tapped. */
data class DialogButtons(
    val primaryButtonTitle: NativeText? = null,
    val onPrimaryClick: (Boolean) -> Unit = {},
    val secondaryButtonTitle: NativeText? = null,
    val onSecondaryClick: () -> Unit = {}
)

/**
 * A sheet with a slider: [title], the slider over [range] at [value] (its [unit] beside it), the
 * [subtitle] and the [buttons]; each move is handed to [onValueChanged].
 */
data class SliderContent(
    val title: NativeText,
    val range: IntRange,
    val unit: NativeText,
    val value: MutableState<Int>,
    val buttons: DialogButtons,
    val subtitle: NativeText,
    val onValueChanged: (Int) -> Unit
)

/** A sheet with a message: [title] in [tint], the [subtitle] and the [bottomAction] buttons. */
data class MessageContent(
    val title: NativeText,
    val tint: Color,
    val subtitle: NativeText,
    val bottomAction: DialogButtons
)

/** Sheets that ask for something. */
sealed class SheetContent : BottomSheetContent {
    data class Slider(val content: SliderContent) : SheetContent()
}

/** Sheets that tell something. */
sealed class InfoSheetContent : BottomSheetContent {
    data class Message(val content: MessageContent) : InfoSheetContent()
}
