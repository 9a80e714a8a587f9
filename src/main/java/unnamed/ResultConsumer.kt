/*
 * Unpacks each four-value result and passes its parts, with the held OfferViewModel, to
 * OfferActions.handleUpcomingTimer; DelayedResultFunction attaches it with doOnNext.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

class ResultConsumer(
    private val viewModel: OfferViewModel
) : Consumer<Quadruple<Boolean, DriverReactionData, Boolean, out EstimatedTimeArrival>> {
    override fun accept(quadruple: Quadruple<Boolean, DriverReactionData, Boolean, out EstimatedTimeArrival>) {
        // Binding is positional: the second value is the DriverReactionData, bound as button, and
        // the last is the ETA.
        val (accepted, button, rotated, eta) = quadruple

        OfferActions.handleUpcomingTimer(
            viewModel,
            accepted,
            button,
            rotated,
            eta
        )
    }
}
