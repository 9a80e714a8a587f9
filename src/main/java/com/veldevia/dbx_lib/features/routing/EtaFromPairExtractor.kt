/*
 * Drops the continuous response body from each pair and passes on only the ETA stored in the
 * second element.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.ContinuousEtaResponseBody
import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Extracts the EstimatedTimeArrival component from a pair of continuous body and ETA.
 */
object EtaFromPairExtractor :
    MapFunction<Pair<ContinuousEtaResponseBody, EstimatedTimeArrival>, EstimatedTimeArrival> {
    /**
     * Both elements have non-null types, so no null check is needed here; the body is discarded
     * unread.
     */
    fun extractEta(mutablePair: Pair<ContinuousEtaResponseBody, EstimatedTimeArrival>): EstimatedTimeArrival =
        mutablePair.second

    override fun apply(t: Pair<ContinuousEtaResponseBody, EstimatedTimeArrival>): EstimatedTimeArrival =
        extractEta(t)
}
