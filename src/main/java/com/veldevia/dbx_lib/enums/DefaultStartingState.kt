package com.veldevia.dbx_lib.enums

import com.veldevia.dbx_lib.model.Driver

/**
 * The status a driver starts a shift in, as the feature hub and the settings screen set it. OFF
 * means the setting is not offered.
 */
enum class DefaultStartingState(val value: Int) {
    OFF(0),
    START_FREE(1),
    START_BUSY(2);

    fun getDriverStatus(): Driver.DriverStatus =
        if (this == START_BUSY) Driver.DriverStatus.Busy else Driver.DriverStatus.Free

    /** The name analytics reports as the source of a status switch ("start_free" …). */
    fun getSource(): String = name.lowercase()

    companion object {
        /** An unknown code gives START_FREE, the feature hub default. */
        fun fromValue(value: Int): DefaultStartingState = entries.firstOrNull { it.value == value } ?: START_FREE
    }
}
