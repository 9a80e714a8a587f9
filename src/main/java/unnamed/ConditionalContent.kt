package unnamed

import androidx.compose.runtime.Composable

/** Draws [content] only while [condition] holds. */
@Composable
fun ConditionalContent(condition: Boolean, content: @Composable () -> Unit) {
    if (condition) content()
}
