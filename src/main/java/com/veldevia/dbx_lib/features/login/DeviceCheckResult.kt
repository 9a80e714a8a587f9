package com.veldevia.dbx_lib.features.login

/** The outcome of the startup's device checks; only one comes out per check. */
enum class DeviceCheckResult {
    VALID,
    ROOTED,
    REPACKAGED,
    XPOSED,
    MISSING_PLAY_SERVICES,
    MALICIOUS
}
