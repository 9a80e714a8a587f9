package com.veldevia.dbx.android.activities.futureorders

import com.veldevia.dbx_lib.model.Restriction

/**
 * Restriction helpers shared by the future orders list and details screens.
 */
class SharedFutureOrderUtils {

    /**
     * Analytics property listing the restriction types that apply to the list, in list order.
     */
    fun getRestrictionsAnalyticsParam(restrictions: List<Restriction>): Pair<String, Any> =
        Pair("restrictions", restrictions.map { it.type })
}
