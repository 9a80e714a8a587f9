package unnamed

/** What a ride screen's map shows. */
sealed class MapStateHolder {
    data object Empty : MapStateHolder()

    /** The map is shown, drawn from [controller] (its markers, polylines, camera and padding). */
    data class Ready(val controller: MapState) : MapStateHolder() {
        /** [controller] under the name `MapOnRoute` reads it by. */
        val state: MapState get() = controller
    }
}

/** The shown map's holder under the name `MapOnRoute` matches it by. */
typealias MapStateData = MapStateHolder.Ready
