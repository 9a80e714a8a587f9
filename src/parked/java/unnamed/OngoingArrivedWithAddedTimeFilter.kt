package unnamed

object OngoingArrivedWithAddedTimeFilter : a42<MultipleRideRepository.StopDetails> {
    override fun d(it: MultipleRideRepository.StopDetails): kotlin.Boolean {
        // All three conditions must hold. Any stop type other than ON_GOING fails.
        return it.stopType == com.veldevia.dbx_lib.model.Stop.StopType.ON_GOING && it.stopStatus == com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED && it.hasAddedTime()
    }
}
