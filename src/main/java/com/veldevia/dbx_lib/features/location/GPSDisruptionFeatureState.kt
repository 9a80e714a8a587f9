package com.veldevia.dbx_lib.features.location

/**
 * Whether GPS disruption handling is on, and whether it may then fall back to mock locations.
 */
enum class GPSDisruptionFeatureState(val value: Int) {
    OFF(0),
    ON_WITHOUT_MOCK_LOCATION_ENABLED(1),
    ON_WITH_MOCK_LOCATION_ENABLED(2);

    companion object {
        /** An unknown code gives ON_WITH_MOCK_LOCATION_ENABLED, the feature hub default. */
        fun fromValue(value: Int): GPSDisruptionFeatureState =
            entries.firstOrNull { it.value == value } ?: ON_WITH_MOCK_LOCATION_ENABLED
    }
}
