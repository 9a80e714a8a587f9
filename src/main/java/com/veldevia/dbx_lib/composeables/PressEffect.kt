package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale

/**
 * Follows the presses of [interactionSource]: tells [onPressChanged] of each change when
 * [notifyPress], and shrinks the element a little while pressed when [enabled].
 */
fun Modifier.pressEffect(
    interactionSource: InteractionSource,
    notifyPress: Boolean,
    enabled: Boolean,
    onPressChanged: (Boolean) -> Unit
): Modifier = composed {
    val pressed by interactionSource.collectIsPressedAsState()
    if (notifyPress) {
        LaunchedEffect(pressed) { onPressChanged(pressed) }
    }
    if (enabled) scale(if (pressed) 0.95f else 1f) else this
}
