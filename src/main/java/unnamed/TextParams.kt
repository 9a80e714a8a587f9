package unnamed

import androidx.compose.ui.text.style.TextAlign
import com.veldevia.gettdesign.util.GettTextStyleAsState

/** The text style and alignment a [MultiColorTextState] is drawn with. */
data class TextParams(
    val textStyle: GettTextStyleAsState,
    val textAlign: TextAlign,
)
