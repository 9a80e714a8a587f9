package unnamed

object NotArrivedWithAddedTimeFilter : a42<MultipleRideRepository.StopDetails> {
    override fun d(it: MultipleRideRepository.StopDetails): kotlin.Boolean {
        // Drops only stops that are both ARRIVED and have added time. For example, an ARRIVED stop
        // with added time gives false.
        return it.stopStatus != com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED || !it.hasAddedTime()
    }
}
