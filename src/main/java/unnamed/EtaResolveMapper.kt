package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaResolveMapper : Function<EstimatedTimeArrival, EstimatedTimeArrival> {

    // With several legs, the second leg's ETA is used
    override fun apply(it: EstimatedTimeArrival): EstimatedTimeArrival =
        if (it.hasMultipleLegs()) {
            // Index 1 means the second element, so legs must hold at least two entries here.
            it.legs[1]
        } else {
            it
        }
}
