/*
 * Compose UI for a map overlay. For Visible state, MapViewOverlay passes the current data to
 * MapViewOverlayData; for Hidden it emits nothing. MapViewOverlayData fills the available space,
 * takes clicks only while the data reports shown, and places an expand/collapse toggle and a route
 * button in its bottom-end corner. Each button is wrapped in StyledAnimatedVisibility and is shown
 * or hidden by a flag from its own state, not from the overlay data. The toggle is left out
 * entirely when its state is null.
 */
@file:JvmName("MapViewOverlayKt")

package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.ExpandCollapseToggle
import com.veldevia.dbx_lib.composeables.LocateButton
import com.veldevia.dbx_lib.composeables.LocateButtonState

@Composable
fun ExpandCollapseButton(
    modifier: Modifier = Modifier,
    state: ExpandCollapseState?
) {
    if (state != null) {
        StyledAnimatedVisibility(state.visibility().value, modifier) {
            Box(modifier = Modifier.wrapContentSize().padding(16.dp)) {
                ExpandCollapseToggle(state = state)
            }
        }
    }
}

@Composable
fun MapViewOverlay(
    modifier: Modifier = Modifier,
    state: MapViewState
) {
    when (state) {
        is MapViewState.Visible -> {
            MapViewOverlayData(modifier, state.data().value)
        }
        MapViewState.Hidden -> {
        }
        else -> {
            // Any MapViewState other than Visible or Hidden throws here, so a new subtype needs
            // its own branch.
            throw NoWhenBranchMatchedException()
        }
    }
}

@Composable
fun MapViewOverlayData(
    modifier: Modifier,
    data: MapOverlayData
) {
    val shown: Boolean = data.shown().value
    // While shown, the whole overlay area takes clicks.
    val boxModifier: Modifier = if (shown) {
        // When not shown, the box has no click handler. The lambda reads onClick().value at tap
        // time, so it runs the handler current when the tap happens, not the one seen at
        // composition.
        modifier.fillMaxSize().clickable(
            enabled = data.shown().value,
            onClick = { data.onClick().value.invoke() }
        )
    } else {
        modifier.fillMaxSize()
    }
    Box(modifier = boxModifier) {
        AnimatedVisibility(
            visible = data.animated().value,
            enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            exit = fadeOut(animationSpec = tween(durationMillis = 200))
        ) {
        }
        // Both buttons align to BottomEnd in the same Box and therefore share that corner; the
        // route button, composed later, is drawn above the toggle.
        ExpandCollapseButton(
            modifier = Modifier.align(Alignment.BottomEnd),
            state = data.expandCollapseState()
        )
        RouteButton(
            modifier = Modifier.align(Alignment.BottomEnd),
            button = data.routeButtonState()
        )
    }
}

@Composable
fun RouteButton(
    modifier: Modifier = Modifier,
    button: LocateButtonState
) {
    // Visibility is read through two layers: locateStates().value, then visible().value on that
    // result.
    StyledAnimatedVisibility(button.locateStates().value.visible().value, modifier) {
        Box(modifier = Modifier.wrapContentSize()) {
            LocateButton(button)
        }
    }
}
