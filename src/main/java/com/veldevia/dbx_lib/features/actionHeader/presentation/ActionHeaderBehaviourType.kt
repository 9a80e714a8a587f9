package com.veldevia.dbx_lib.features.actionHeader.presentation

/**
 * What the action header of a trip shows the driver: driving to or waiting at a pickup, driving
 * to a drop off, or driving to / waiting at the depot or a flip point. value is the code a header
 * snapshot carries.
 */
enum class ActionHeaderBehaviourType(val value: Int) {
    DriveToPickup(0),
    AtPickup(1),
    DriveToDropOff(2),
    AtDepot(3),
    DriveToDepot(4),
    DriveToFlipPoint(5);

    companion object {
        /** The type of a code; null for a code no type has. */
        @JvmStatic
        fun fromValue(value: Int): ActionHeaderBehaviourType? = values().firstOrNull { it.value == value }
    }
}
