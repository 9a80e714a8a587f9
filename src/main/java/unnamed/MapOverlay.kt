package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Draws what [state] puts over a map: for Visible, the locate button at the bottom end (its padding
 * from the button's params), spinning while the map or the button is loading.
 */
@Composable
fun MapOverlay(modifier: Modifier, state: MapOverlayState) {
    when (state) {
        MapOverlayState.Empty -> Unit
        is MapOverlayState.Visible -> Box(modifier = modifier) {
            val buttons = state.buttons.value
            val locate = buttons.locateButton.locateState.value
            val padding = buttons.locateButton.locatePaddingParams.value
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = padding.end, bottom = padding.bottom)
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(AppTheme.colors.background)
                    .semantics { contentDescription = "locate" }
                    .clickable { locate.onClick() },
                contentAlignment = Alignment.Center
            ) {
                if (buttons.isLoading.value || locate.isLoading.value) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }
        }
    }
}

/** [MapOverlay] under the name `MapOnRoute`'s map content calls it by. */
@Composable
fun mapViewOverlay(modifier: Modifier, state: MapOverlayState) = MapOverlay(modifier, state)
