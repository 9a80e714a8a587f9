/*
 * Immutable value holder: nullable title and subtitle, a color int, two boolean flags and an
 * optional RecalculateType.
 */
package unnamed

import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType

data class RecalculateData(
    val title: String?,
    val subTitle: String?,
    val color: Int,
    val showButton: Boolean,
    val showCancelledFlag: Boolean,
    val recalculateType: RecalculateType?
)
