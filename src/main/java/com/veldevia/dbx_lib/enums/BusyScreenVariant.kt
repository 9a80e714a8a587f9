package com.veldevia.dbx_lib.enums

/**
 * What the main screen shows while the driver is busy: the default panel or the map.
 */
enum class BusyScreenVariant(val value: Int) {
    DEFAULT(0),
    MAP(1);

    companion object {
        fun fromValue(value: Int): BusyScreenVariant = entries.firstOrNull { it.value == value } ?: DEFAULT
    }
}
