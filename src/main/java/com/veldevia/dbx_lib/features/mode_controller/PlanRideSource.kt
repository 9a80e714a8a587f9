package com.veldevia.dbx_lib.features.mode_controller

/**
 * The screen a plan ride toggle came from; value is the name sent with the analytics events.
 */
enum class PlanRideSource(val value: String) {
    MAIN_SCREEN("main_screen"),
    SETTINGS_SCREEN("settings_screen");

    val analyticsName: String get() = value
}
