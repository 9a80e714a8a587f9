/*
 * A closed set of markers for feature-hub values, with five marking primitive types and four
 * marking specific features. Inside this class, names like Boolean refer to these objects, not to
 * the Kotlin types.
 */
package com.veldevia.dbx_lib.features.featurehub

internal sealed class FeatureHubState {

    data object Boolean : FeatureHubState()
    data object Int : FeatureHubState()
    data object Long : FeatureHubState()
    data object Float : FeatureHubState()
    data object String : FeatureHubState()

    data object DriverIdDisplayState : FeatureHubState()
    data object DefaultStartingState : FeatureHubState()
    data object BusyScreenVariant : FeatureHubState()
    data object GPSDisruptionFeatureState : FeatureHubState()
}
