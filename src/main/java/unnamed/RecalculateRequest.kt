package unnamed

import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType

/**
 * What the recalculation dialog is asked to show: the leg, whether the ride was cancelled, and
 * optional title and subtitle texts (empty for the defaults).
 */
data class RecalculateRequest(
    val recalculateType: RecalculateType,
    val showCancelledFlag: Boolean,
    val title: String,
    val subTitle: String
)
