/*
 * Shows a round 48dp locate button that fades in and out over 350 ms as the state's isVisible flag
 * changes, placed by the state's padding values. A click runs the onClick of whichever
 * LocateStates value is current. For LocateAndRoute it then swaps in a new state with showRoute
 * flipped, keeping visibility and both callbacks. The icon and its tint are read from the current
 * state on each recomposition. While the pressEffect callback reports a press, the icon shrinks
 * from 24dp to 18dp.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import unnamed.AppTheme
import unnamed.Easing

@Composable
fun LocateButton(state: LocateButtonState) {
    // One interaction source is passed to both pressEffect and clickable, so both see the same
    // presses.
    val interactionSource = remember { MutableInteractionSource() }
    // Only pressEffect's callback and the click handler write this; it controls the icon size
    // below.
    val isPressed = remember { mutableStateOf(false) }
    AnimatedVisibility(
        visible = state.locateStates.value.isVisible.value,
        enter = fadeIn(tween(350, easing = Easing.fadeEasing())),
        exit = fadeOut(tween(350, easing = Easing.fadeEasing()))
    ) {
        Box(
            modifier = Modifier
                .padding(
                    end = state.locatePaddingParams.value.end,
                    bottom = state.locatePaddingParams.value.bottom
                )
                .size(48.dp, 48.dp)
                .background(AppTheme.colors.background, RoundedCornerShape(40.dp))
                .clip(RoundedCornerShape(40.dp))
                .pressEffect(interactionSource, true, enabled = false, onPressChanged = { isPressed.value = it })
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Clears the pressed look before the action runs, so the icon goes back to
                    // 24dp after a click.
                    isPressed.value = false
                    when (state.locateStates.value) {
                        is LocateStates.Locate -> {
                            state.locateStates.value.onClick.invoke()
                        }
                        is LocateStates.Route -> {
                            state.locateStates.value.onClick.invoke()
                        }
                        is LocateStates.LocateAndRoute -> {
                            // The cast is needed because MutableState.value is an interface
                            // property, which Kotlin will not smart-cast after the is check.
                            val current = state.locateStates.value as LocateStates.LocateAndRoute
                            // The action runs before the swap, so it uses the old mode; for
                            // example, with showRoute false the current onClick runs first and the
                            // new state then has showRoute true.
                            current.onClick.invoke()
                            // Switches the button to the other mode after running the current action
                            state.locateStates.value = LocateStates.LocateAndRoute(
                                current.isVisible.value,
                                !current.showRoute,
                                current.onLocate,
                                current.onRoute
                            )
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The icon is read from the state here, so a state replaced in the click handler
            // redraws with the new mode's image.
            Image(
                painter = painterResource(state.locateStates.value.icon),
                contentDescription = "",
                modifier = Modifier.size(
                    if (isPressed.value) 18.dp else 24.dp,
                    if (isPressed.value) 18.dp else 24.dp
                ),
                colorFilter = ColorFilter.tint(
                    when (state.locateStates.value.imageTint) {
                        LocateStates.LocateStateImageTint.IconInteractive -> AppTheme.colors.iconInteractive
                        LocateStates.LocateStateImageTint.IconPrimary -> AppTheme.colors.iconPrimary
                    }
                )
            )
        }
    }
}
