package com.veldevia.dbx_lib.features.airpot_zone

/**
 * What the airport queue screen's main button does.
 */
enum class MainAction {
    CONNECT_RIDER,
    NAVIGATE_TO_AIRPORT,
    WILLING_TO_PAY
}
