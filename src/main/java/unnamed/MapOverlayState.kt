package unnamed

import androidx.compose.runtime.MutableState

/** What is drawn over a ride screen's map. */
sealed class MapOverlayState {
    data object Empty : MapOverlayState()

    /** The map's buttons (the locate button) are shown over it. */
    data class Visible(val buttons: MutableState<MapButtons>) : MapOverlayState()
}
