package unnamed

/**
 * The properties of one driving analytics event (the driver's progress along a route), sent with
 * AnalyticsTracker.trackDrivingProps.
 */
class DrivingProps {
    val properties = LinkedHashMap<String, Any>()
}
