package unnamed

import com.veldevia.dbx_lib.features.featurehub.FeatureHubState

/**
 * As a data class, equals, hashCode and copy cover key, value and type together.
 */
data class FeatureHubFlag<T>(
    val key: String,
    val value: FlagValue<T>,
    val type: FeatureHubState
) {
}
