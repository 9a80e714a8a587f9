package com.veldevia.dbx_lib.features.driverstatus

/**
 * Kind of a driver status event: nothing to report, the server turned the switch down, or the
 * switch request failed on the network.
 */
enum class DriverStatusEventType {
    NONE,
    SWITCH_STATUS_REJECTED_BY_SERVER,
    GENERAL_NETWORK_ERROR
}
