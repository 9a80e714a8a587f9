package unnamed

object StopArrivedFilter : a42<MultipleRideRepository.StopDetails> {
    /**
     * Passes only ARRIVED stops, regardless of stop type or added time.
     */
    override fun d(it: MultipleRideRepository.StopDetails): kotlin.Boolean {
        return it.stopStatus == com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED
    }
}
