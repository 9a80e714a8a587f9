package unnamed

import com.veldevia.dbx_lib.model.AreaFilter

/**
 * The area filters of one restriction type, as chosen in the filter sheet.
 */
data class AreaFilterData(
    val type: String,
    val filters: MutableList<AreaFilter>
)
