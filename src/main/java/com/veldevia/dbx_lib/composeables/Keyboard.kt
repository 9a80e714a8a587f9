/*
 * Drives focus and the software keyboard from a shared KeyboardState. Each change of visibility
 * restarts the effect, which either requests focus and then shows the keyboard, or frees focus and
 * hides it.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.veldevia.dbx_lib.composeables.alignedrider.Visibility
import kotlinx.coroutines.delay
import unnamed.KeyboardState

@Composable
fun ShowHideKeyboard(
    state: MutableState<KeyboardState>,
) {
    LaunchedEffect(state.value.visibility.value) {
        when (state.value.visibility.value) {
            Visibility.Visible -> {
                state.value.focusRequester.requestFocus()
                // The pause lets the focus request settle before show. If visibility changes
                // during it, the effect is cancelled.
                delay(100)
                state.value.keyboardController?.show()
            }

            Visibility.Hidden -> {
                state.value.focusRequester.freeFocus()
                state.value.keyboardController?.hide()
            }
        }
    }
}
