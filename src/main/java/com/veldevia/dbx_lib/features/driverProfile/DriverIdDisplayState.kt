package com.veldevia.dbx_lib.features.driverProfile

/**
 * Which driver id the profile shows, as the feature hub flag driver_id_display_state sets it.
 */
enum class DriverIdDisplayState(val value: Int) {
    OLD_DRIVER_ID(0),
    UNIFIED_DRIVER_ID(1);

    companion object {
        /** An unknown code gives OLD_DRIVER_ID, the feature hub default. */
        fun fromValue(value: Int): DriverIdDisplayState = entries.firstOrNull { it.value == value } ?: OLD_DRIVER_ID
    }
}
