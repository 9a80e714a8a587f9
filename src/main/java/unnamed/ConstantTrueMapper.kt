/*
 * Maps any triple of AcceptParams, Boolean and EstimatedTimeArrival to true, ignoring all three
 * components.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object ConstantTrueMapper : Function<Triple<AcceptParams, Boolean, EstimatedTimeArrival>, Boolean> {

    override fun apply(it: Triple<AcceptParams, Boolean, EstimatedTimeArrival>): Boolean = true
}
