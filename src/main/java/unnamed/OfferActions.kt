package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.Order

/**
 * What the offer screen does with each answer about its offer: the event is reported, and the
 * screen shows the outcome's message (statusMessageSubject: a positive count closes the offer a few
 * seconds later) or closes at once.
 */
object OfferActions {

    /** Another driver got the offer (or the driver reacted too late). */
    fun handleOfferTaken(viewModel: OfferViewModel, acceptParams: OfferInfo) {
        val message = viewModel.mediaRepository.getText(MediaTexts.OfferWithdrawn)
        with(acceptParams.reactionData) {
            viewModel.offerEventsSender.sendOfferTaken(didReact, acceptParams.isActive, reactedInTime, acceptParams.eta.durationMinutes, message)
        }
        viewModel.statusMessageSubject.onNext(message to 1)
    }

    /** The offer ran out before the driver answered. */
    fun handleOfferExpired(viewModel: OfferViewModel, acceptParams: OfferInfo) {
        with(acceptParams.reactionData) {
            viewModel.offerEventsSender.sendOfferExpired(didReact, acceptParams.isActive, reactedInTime, acceptParams.eta.durationMinutes)
        }
        viewModel.statusMessageSubject.onNext(viewModel.mediaRepository.getText(MediaTexts.OfferIgnore) to 1)
    }

    /** The rider cancelled the order while it was offered. */
    fun handleOfferCancelled(viewModel: OfferViewModel, acceptParams: OfferInfo) {
        val message = viewModel.mediaRepository.getText(MediaTexts.OfferUserCancel)
        with(acceptParams.reactionData) {
            viewModel.offerEventsSender.sendOfferCancelled(didReact, acceptParams.isActive, reactedInTime, acceptParams.eta.durationMinutes)
        }
        viewModel.statusMessageSubject.onNext(message to 1)
    }

    /** The server confirmed the driver's accept: the order is the driver's and the offer closes. */
    fun handleOfferConfirmed(viewModel: OfferViewModel, acceptParams: OfferInfo) {
        viewModel.offerEventsSender.sendOfferConfirmed(acceptParams.isActive, acceptParams.eta.durationMinutes)
        viewModel.finishOffer()
    }

    /** The offer timed out on the device (OrderLocalTimeOut): reported, and the offer closes. */
    fun handleOfferAccepted(
        viewModel: OfferViewModel,
        isAdr: Boolean,
        reactionData: DriverReactionData,
        isAutoAccept: Boolean,
        eta: EstimatedTimeArrival,
    ) {
        viewModel.offerEventsSender.sendOfferTimedOut(true, reactionData.didReact, isAutoAccept, reactionData.reactedInTime, eta.durationMinutes)
        viewModel.finishOffer()
    }

    /**
     * The system rejected the offer: while it was still pending (or after the driver's accept) it is
     * reported as timed out and handled as taken when the driver had accepted, else as expired.
     */
    fun handleOfferStatusChange(viewModel: OfferViewModel, status: Order.OrderStatus?, statusData: OfferInfo) {
        with(statusData.reactionData) {
            viewModel.offerEventsSender.sendOfferTimedOut(false, didReact, statusData.isActive, reactedInTime, statusData.eta.durationMinutes)
        }
        if (statusData.reactionData.didReact || statusData.status == Order.OrderStatus.Accepted) {
            handleOfferTaken(viewModel, statusData)
        } else if (status == Order.OrderStatus.Pending || status == null) {
            handleOfferExpired(viewModel, statusData)
        }
    }

    /** No answer came for the offer in time after it was accepted or auto-accepted: it closes. */
    fun handleUpcomingTimer(
        viewModel: OfferViewModel,
        isAdr: Boolean,
        reactionData: DriverReactionData,
        isAutoAccept: Boolean,
        eta: EstimatedTimeArrival,
    ) {
        viewModel.offerEventsSender.sendOfferExpired(reactionData.didReact, isAutoAccept, reactionData.reactedInTime, eta.durationMinutes)
        viewModel.finishOffer()
    }
}
