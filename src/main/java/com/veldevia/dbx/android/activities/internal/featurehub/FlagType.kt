/*
 * Serializable flag categories passed to the flags activity as intent extras.
 */
package com.veldevia.dbx.android.activities.internal.featurehub

import java.io.Serializable

sealed class FlagType : Serializable {
    data object FeatureFlagType : FlagType()
}
