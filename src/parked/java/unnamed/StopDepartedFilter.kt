package unnamed

object StopDepartedFilter : a42<MultipleRideRepository.StopDetails> {
    /**
     * Passes only DEPARTED stops. ARRIVED and all other statuses are dropped.
     */
    override fun d(it: MultipleRideRepository.StopDetails): kotlin.Boolean {
        return it.stopStatus == com.veldevia.dbx_lib.model.Stop.StopStatus.DEPARTED
    }
}
