package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.veldevia.dbx_lib.composeables.alignedrider.Visibility
import unnamed.KeyboardFocusState

/** True from a completed press (a click) on the source until the next press starts. */
@Composable
fun InteractionSource.collectIsClickedAsState(): State<Boolean> {
    val clicked = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        interactions.collect { interaction ->
            if (interaction is PressInteraction.Press) clicked.value = false
            else if (interaction is PressInteraction.Release) clicked.value = true
        }
    }
    return clicked
}

/** Focuses the field and shows the keyboard when its visibility asks for it, else hides it. */
@Composable
fun showHideKeyboard(state: MutableState<KeyboardFocusState>) {
    val focus = state.value
    LaunchedEffect(focus.keyboardVisibility.value) {
        if (focus.keyboardVisibility.value == Visibility.Visible) {
            focus.focusRequester.requestFocus()
            focus.keyboardController?.show()
        } else {
            focus.keyboardController?.hide()
        }
    }
}
