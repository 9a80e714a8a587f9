/*
 * Immutable data holder pairing a flag's key with its typed value and state.
 */
package unnamed

import com.veldevia.dbx_lib.features.featurehub.FeatureHubState

internal data class FeatureHubFlag<T>(
    val key: String,
    val value: FeatureHubValue<T>,
    val type: FeatureHubState
) {
}
