package unnamed

/** What is drawn over a ride screen's map. */
sealed class MapOverlayState {
    data object Empty : MapOverlayState()
}
