/*
 * Groups the click handlers for the auto-accept distance and ride-type filters.
 */
package unnamed

data class SettingsAutoAcceptCallbacks(
    val onAutoAcceptDistanceFilterClick: (Int) -> Unit,
    val onAutoAcceptRideTypeFilterClick: (Int) -> Unit
)
