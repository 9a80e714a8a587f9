package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.model.ContinuousEtaResponseBody
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Filters continuous ETA responses so only those that should notify the driver are emitted.
 */
object ShouldNotifyDriverFilter : FilterPredicate<ContinuousEtaResponseBody?> {
    /**
     * A null body throws NullPointerException instead of returning false.
     */
    fun notifiesDriver(body: ContinuousEtaResponseBody?): Boolean = body!!.shouldNotifyDriver()

    override fun test(t: ContinuousEtaResponseBody?): Boolean =
        notifiesDriver(t)
}
