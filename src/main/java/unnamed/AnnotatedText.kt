package unnamed

import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState

/** One run of a [MultiColorTextState]: its text and the colour token it is drawn in. */
data class AnnotatedText(
    val text: NativeText,
    val colorToken: GettColorAsState,
)
