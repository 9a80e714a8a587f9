/*
 * Holds a call-to-action button's look as Compose states, so each field can be swapped at runtime
 * and readers recompose. Defaults are 51dp height, 12dp corner radius, primary button colour and
 * subtitle text style, and no start padding.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.gettdesign.util.GettColorAsState
import com.veldevia.gettdesign.util.GettTextStyleAsState

data class  CtaStyle(
    val height: MutableState<Dp> = mutableStateOf(51.dp),
    val radius: MutableState<Dp> = mutableStateOf(12.dp),
    val color: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.ButtonPrimaryMain),
    val textStyle: MutableState<GettTextStyleAsState> = mutableStateOf(GettTextStyleAsState.SubtitlePrimary),
    val startPadding: MutableState<Dp> = mutableStateOf(0.dp),
)
