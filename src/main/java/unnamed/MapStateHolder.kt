package unnamed

/** What a ride screen's map shows. */
sealed class MapStateHolder {
    data object Empty : MapStateHolder()

    /** The map is shown, drawn from [controller] (its markers, polylines, camera and padding). */
    data class Ready(val controller: MapState) : MapStateHolder()
}
