/*
 * Holds Firebase performance and Crashlytics collection states, which default to
 * SDK-not-installed, plus a session sampling rate that defaults to 1.0.
 */
package unnamed

import com.google.firebase.sessions.DataCollectionState

data class DataCollectionStatus(
    val performance: DataCollectionState = DataCollectionState.COLLECTION_SDK_NOT_INSTALLED,
    val crashlytics: DataCollectionState = DataCollectionState.COLLECTION_SDK_NOT_INSTALLED,
    val sessionSamplingRate: Double = 1.0,
)
