package com.veldevia.dbx.android.activities.settings

import com.veldevia.dbx_lib.model.Driver
import unnamed.DriverStateSharedPref
import unnamed.PlanRidePresenter

// What the settings screen reads as properties, under the functions that hold it.

val PlanRidePresenter.isFeatureEnabled: Boolean get() = isFeatureEnabled()

val PlanRidePresenter.isAttemptsExceeded: Boolean get() = isAttemptsExceeded()

val DriverStateSharedPref.driverStatus: Driver.DriverStatus get() = getDriverStatus()
