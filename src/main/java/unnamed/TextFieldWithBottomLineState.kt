package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A titled field with its error, whose bottom line shows when asked or when the field has one. */
class TextFieldWithBottomLineState(
    val titleAndErrorState: TextFieldWithTitleAndErrorState = TextFieldWithTitleAndErrorState(),
    val showBottomLine: Boolean = false,
    val leadingView: (@Composable (Modifier) -> Unit)? = null,
    val trailingView: (@Composable (Modifier) -> Unit)? = null,
)

typealias ErrorBottomLineState = TextFieldWithBottomLineState
