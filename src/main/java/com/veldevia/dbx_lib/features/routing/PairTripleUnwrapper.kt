/*
 * Discards the first element of a pair, which may be any value or null, and emits the location
 * triple held in the second element.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Unwraps the location triple nested inside a pair.
 */
object PairTripleUnwrapper :
    MapFunction<Pair<Any?, Triple<TitledLocation, List<Location?>?, TitledLocation?>>, Triple<TitledLocation, List<Location?>?, TitledLocation?>> {
    fun unwrapTriple(mutablePair: Pair<Any?, Triple<TitledLocation, List<Location?>?, TitledLocation?>>): Triple<TitledLocation, List<Location?>?, TitledLocation?> {
        // The triple is passed on as the same instance, and the leading value is never inspected.
        return mutablePair.second
    }

    override fun apply(t: Pair<Any?, Triple<TitledLocation, List<Location?>?, TitledLocation?>>): Triple<TitledLocation, List<Location?>?, TitledLocation?> =
        unwrapTriple(t)
}
