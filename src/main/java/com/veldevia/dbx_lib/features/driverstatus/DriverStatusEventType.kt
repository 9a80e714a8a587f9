package com.veldevia.dbx_lib.features.driverstatus

/**
 * Kind of a driver status event.
 */
enum class DriverStatusEventType
