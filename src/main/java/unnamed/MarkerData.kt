package unnamed

/** A marker as the map view draws it: the offer screen's MarkerState. */
typealias MarkerData = MarkerState
