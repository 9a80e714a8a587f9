package unnamed

/** A point the driver picks on the map, as BottomDrawerMainActivity's onGpsPointSelected receives it. */
class GpsPoint
