package unnamed

import android.location.Location

/** When the location was taken, in epoch milliseconds; 0 without a location. */
fun Location?.toEpochMillis(): Long = this?.time ?: 0L
