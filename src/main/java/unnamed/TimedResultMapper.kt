/*
 * Flattens the nested result that DelayedResultFunction builds from two chained withLatestTriple
 * calls into one flat Quadruple, whose order ResultConsumer then unpacks.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import kotlin.Triple

object TimedResultMapper : Function<
    Triple<Triple<Unit, Boolean, DriverReactionData>, Boolean, EstimatedTimeArrival>,
    Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>> {
    /**
     * Drops the Unit value. Example: ((m, true, r), false, eta) becomes (true, r, false, eta).
     */
    override fun apply(it: Triple<Triple<Unit, Boolean, DriverReactionData>, Boolean, EstimatedTimeArrival>): Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival> {
        // Slot order must match ResultConsumer's destructuring; the two Booleans sit in slots one
        // and three, so swapping them would compile but pass the wrong flags.
        return Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>(
            it.first.second,
            it.first.third,
            it.second,
            it.third,
        )
    }
}
