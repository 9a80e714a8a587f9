/*
 * Groups two mutable Compose states: annotated text entries and text parameters.
 */
package unnamed

import androidx.compose.runtime.MutableState

data class MultiColorTextState(
    val textsAndColors: MutableState<List<AnnotatedText>>,
    val params: MutableState<TextParams>
)
