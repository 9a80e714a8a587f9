/*
 * Holds one logging tag made by TagLogger.tagWithPrefix.
 */
package unnamed

object BatteryNotLowTrackerTags {
    val TAG = TagLogger.tagWithPrefix("BatteryNotLowTracker")
}
