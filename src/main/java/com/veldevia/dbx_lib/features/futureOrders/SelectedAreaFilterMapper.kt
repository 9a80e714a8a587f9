/*
 * Rx mapping function that narrows area filter data to only its selected area filters.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.AreaFilter
import unnamed.AreaFilterData
import io.reactivex.rxjava3.functions.Function

internal object SelectedAreaFilterMapper : Function<AreaFilterData, AreaFilterData> {
    /**
     * Builds a new object with the same type and a new list, so the input's list is left
     * unmodified and its order is kept.
     */
    override fun apply(areaData: AreaFilterData) =
        AreaFilterData(
            areaData.type,
            areaData.areaFilters.filter(AreaFilter::isSelected).toMutableList(),
        )
}
