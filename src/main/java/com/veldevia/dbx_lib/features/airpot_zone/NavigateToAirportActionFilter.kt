/*
 * True only for MainAction.NAVIGATE_TO_AIRPORT; every other action fails.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object NavigateToAirportActionFilter {
    fun isNavigateToAirport(action: MainAction): Boolean =
        action == MainAction.NAVIGATE_TO_AIRPORT
}
