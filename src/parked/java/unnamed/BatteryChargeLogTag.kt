/*
 * Holds one log tag built by LogTags.tagWithPrefix from a fixed suffix.
 */
package unnamed

object BatteryChargeLogTag {
    val TAG: String = LogTags.tagWithPrefix("BatteryChrgTracker")
}
